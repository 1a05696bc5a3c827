/*
 * Feeds pages of the latest short videos to the shared manager. preload stores a filter string
 * from the page info, and each requestList sends that string with the page index, key and size to
 * the tag operations API. Success, error and failure are passed unchanged to the caller's
 * callback.
 */
package com.tencent.livemaster.business.shortvideo.preload;

import com.tencent.ibg.voov.livecore.base.BaseListTimeStampParams;
import com.tencent.ibg.voov.livecore.base.RequestTag;
import com.tencent.ibg.voov.livecore.shortvideo.manager.PreloadPageInfo;
import com.tencent.ibg.voov.livecore.shortvideo.manager.impl.BaseShortVideoManager;
import com.tencent.ibg.voov.livecore.shortvideo.manager.impl.request.ShortVideoRequester;
import com.tencent.livemaster.business.account.ServiceLocator;

import java.util.ArrayList;

public class FeedPreloader extends BaseShortVideoManager {
    /**
     * The simple class name serves as the request tag instead of the instance.
     */
    private final String TAG = FeedPreloader.class.getSimpleName();
    /**
     * Starts empty, so a request made before preload sends an empty string rather than null;
     * preload overwrites it with the page info's album id.
     */
    private String filterType = "";

    @Override
    public void preload(PreloadPageInfo pageInfo) {
        this.filterType = pageInfo.getAlbumId();
    }

    @Override
    public void requestList(int pageIndex, String pageKey, int pageSize, int filterType, final ShortVideoRequester.ListCallback callback) {
        // this.filterType is the stored string; the int parameter with the same name is not
        // forwarded.
        ServiceLocator.getTagOpsApi().requestLatestShortVideoPage(RequestTag.fromObject(TAG), this.filterType, pageIndex, pageKey, pageSize,
                new ShortVideoRequester.ListCallback() {
                    @Override
                    public void onSuccess(ArrayList initList, int requestCount, BaseListTimeStampParams baseListTimeStampParams) {
                        callback.onSuccess(initList, requestCount, baseListTimeStampParams);
                    }

                    @Override
                    public void onError(String msg, int errCode) {
                        callback.onError(msg, errCode);
                    }

                    @Override
                    public void onFailure(int resultCode) {
                        callback.onFailure(resultCode);
                    }
                });
    }
}
