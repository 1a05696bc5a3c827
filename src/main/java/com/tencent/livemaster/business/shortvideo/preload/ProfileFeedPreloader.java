/*
 * Pages a short-video list by calling the page service's loadRecommendList with an empty first
 * argument and adapting its callback to the manager's list callback. No state is kept: preload is
 * empty, and each request uses only its own arguments.
 */
package com.tencent.livemaster.business.shortvideo.preload;

import com.tencent.ibg.voov.livecore.base.BaseListTimeStampParams;
import com.tencent.ibg.voov.livecore.base.RequestTag;
import com.tencent.ibg.voov.livecore.shortvideo.manager.PreloadPageInfo;
import com.tencent.ibg.voov.livecore.shortvideo.manager.impl.BaseShortVideoManager;
import com.tencent.ibg.voov.livecore.shortvideo.manager.impl.request.ShortVideoRequester;
import com.tencent.livemaster.business.account.ServiceLocator;
import com.tencent.livemaster.business.home.model.VOOVShortVideoEntranceInfo;
import com.tencent.livemaster.business.home.tabs.shortvideopage.data.ShortVideoDataSource;

import java.util.ArrayList;

public class ProfileFeedPreloader extends BaseShortVideoManager {
    private final String TAG = ProfileFeedPreloader.class.getSimpleName();

    @Override
    public void preload(PreloadPageInfo pageInfo) {
        // do nothing
    }

    @Override
    public void requestList(final int curIndex, String curPageKey, int pageSize, int srcType, final ShortVideoRequester.ListCallback callback) {
        // The empty string fills the service's first argument, srcType is not forwarded, and a
        // fixed 10 follows pageSize.
        ServiceLocator.getShortVideoPageService().loadRecommendList(RequestTag.fromObject(this), "", curIndex, curPageKey,
                pageSize, 10, new ShortVideoDataSource.ShortVideoListCallback() {
                    @Override
                    public void onSuccess(ArrayList<VOOVShortVideoEntranceInfo> initList, int newIndex, BaseListTimeStampParams baseListTimeStampParams) {
                        // newIndex from the service becomes the count argument of the manager's
                        // onSuccess.
                        callback.onSuccess(initList, newIndex, baseListTimeStampParams);
                    }

                    @Override
                    public void onFailure(String s, int position) {
                        // The failure that carries a message becomes onError with the reported
                        // position, and the code-only error below becomes onFailure, the reverse
                        // of the source's method names.
                        callback.onError(s, position);
                    }

                    @Override
                    public void onError(int resultCode) {
                        callback.onFailure(resultCode);
                    }
                });

    }
}
