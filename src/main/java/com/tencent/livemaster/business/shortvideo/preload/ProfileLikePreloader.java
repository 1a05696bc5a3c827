/*
 * Pages a liked-video list through the common short-video service. preload captures a long value
 * from the page info. Each requestList sends that value with the call's index, key and size and a
 * fixed label string, then maps the service's success, failure and timeout onto the list callback.
 */
package com.tencent.livemaster.business.shortvideo.preload;

import com.tencent.ibg.voov.livecore.base.BaseListTimeStampParams;
import com.tencent.ibg.voov.livecore.base.PageKeyParams;
import com.tencent.ibg.voov.livecore.base.RequestTag;
import com.tencent.ibg.voov.livecore.shortvideo.manager.PreloadPageInfo;
import com.tencent.ibg.voov.livecore.shortvideo.manager.impl.BaseShortVideoManager;
import com.tencent.ibg.voov.livecore.shortvideo.manager.impl.request.ShortVideoRequester;
import com.tencent.livemaster.business.account.ServiceLocator;
import com.tencent.livemaster.business.shortvideo.common.ShortVideoRequestApi;

import java.util.ArrayList;

public class ProfileLikePreloader extends BaseShortVideoManager {
    /**
     * Filled from PreloadPageInfo.getPageSize and sent as the first value after the tag; it is
     * separate from the int pageSize parameter of requestList.
     */
    private long pageSize;

    @Override
    public void preload(PreloadPageInfo pageInfo) {
        pageSize = pageInfo.getPageSize();
    }

    @Override
    public void requestList(final int curIndex, String curPageKey, int pageSize, int srcType, final ShortVideoRequester.ListCallback callback) {
        ServiceLocator.getShortVideoCommonService().requestLikeList(
                RequestTag.fromObject(this),
                this.pageSize, curIndex, curPageKey, pageSize,
                new ShortVideoRequestApi.CommentCallback() {
                    @Override
                    public void onSuccess(ArrayList<PageKeyParams> items, int newIndex, BaseListTimeStampParams timeStamp) {
                        callback.onSuccess(items, newIndex, timeStamp);
                    }

                    @Override
                    public void onFailed(String errMsg) {
                        // The service gives no position on failure, so the index that was
                        // requested is reported back.
                        callback.onError(errMsg, curIndex);
                    }

                    @Override
                    public void onTimeout() {
                        // A timeout is reported as onFailure with the same requested index.
                        callback.onFailure(curIndex);
                    }
                },
                "PROFILEPAGE-LIKE"
        );
    }
}
