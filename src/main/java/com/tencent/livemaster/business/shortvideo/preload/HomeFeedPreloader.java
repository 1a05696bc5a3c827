/*
 * Loads pages of the recommendation feed through the short-video page service and adapts that
 * service's callback to the list callback the shared manager expects. It keeps no state, so
 * preload has nothing to record and each request depends only on its own arguments.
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

public class HomeFeedPreloader extends BaseShortVideoManager {

    @Override
    public void preload(PreloadPageInfo pageInfo) {
        // do nothing
    }

    @Override
    public void requestList(final int pageIndex, String pageKey, int pageSize, int filterType, final ShortVideoRequester.ListCallback callback) {
        // filterType is not forwarded; the service gets the tag, page index, key, size and a fixed
        // 10 after the size.
        ServiceLocator.getShortVideoPageService().loadRecommendListFrom(RequestTag.fromObject(this), pageIndex, pageKey,
                pageSize, 10, new ShortVideoDataSource.ShortVideoListCallback() {
                    @Override
                    public void onSuccess(ArrayList<VOOVShortVideoEntranceInfo> initList, int requestPos, BaseListTimeStampParams params) {
                        // requestPos from the service fills the count slot of the manager's
                        // callback.
                        callback.onSuccess(initList, requestPos, params);
                    }

                    @Override
                    public void onFailure(String content, int pos) {
                        // The names cross over here: the source's onFailure carries a message and
                        // position and maps to onError, while its onError carries only a code and
                        // maps to onFailure.
                        callback.onError(content, pos);
                    }

                    @Override
                    public void onError(int resultCode) {
                        callback.onFailure(resultCode);
                    }
                });
    }
}
