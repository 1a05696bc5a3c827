/*
 * Fetches a feed page through the common short-video service and turns the returned holders into
 * models the shared manager can play. preload stores an id, and requestList sends it with the
 * index, key and size. On success, the summary of each ShortVideoItem is converted to an
 * SVSummaryModel and wrapped in an SVBaseModel before the list goes to the caller. Both failure
 * paths report the requested index.
 */
package com.tencent.livemaster.business.shortvideo.preload;

import com.tencent.ibg.voov.livecore.base.BaseListTimeStampParams;
import com.tencent.ibg.voov.livecore.base.PageKeyHolder;
import com.tencent.ibg.voov.livecore.base.RequestTag;
import com.tencent.ibg.voov.livecore.shortvideo.manager.PreloadPageInfo;
import com.tencent.ibg.voov.livecore.shortvideo.manager.impl.BaseShortVideoManager;
import com.tencent.ibg.voov.livecore.shortvideo.manager.impl.request.ShortVideoRequester;
import com.tencent.ibg.voov.livecore.shortvideo.model.SVBaseModel;
import com.tencent.ibg.voov.livecore.shortvideo.model.SVSummaryModel;
import com.tencent.livemaster.business.account.ServiceLocator;
import com.tencent.livemaster.business.shortvideo.common.ShortVideoRequestApi;
import com.tencent.livemaster.business.shortvideo.common.model.ShortVideoItem;
import com.tencent.livemaster.business.shortvideo.util.ShortVideoSummaryConverter;

import java.util.ArrayList;

public class ProfileOpusPreloader extends BaseShortVideoManager {
    /**
     * Taken from getPageSize of the page info; it stays 0 until preload runs.
     */
    private long userId;

    @Override
    public void preload(PreloadPageInfo pageInfo) {
        userId = pageInfo.getPageSize();
    }

    @Override
    public void requestList(final int curIndex, String curPageKey, int pageSize, int srcType, final ShortVideoRequester.ListCallback callback) {
        ServiceLocator.getShortVideoCommonService().requestFeedPage(
                RequestTag.fromObject(this),
                (int)userId, curIndex, curPageKey, pageSize,
                new ShortVideoRequestApi.FeedCallback() {
                    @Override
                    public void onSuccess(ArrayList<PageKeyHolder> items, int newIndex, BaseListTimeStampParams timeStamp) {
                        ArrayList<SVBaseModel> baseModels = new ArrayList<>();
                        // Holders of any other type are skipped, so the delivered list can be
                        // shorter than items: three holders with one that is not a ShortVideoItem
                        // give two models.
                        for (PageKeyHolder pageKeyHolder : items) {
                            if (pageKeyHolder instanceof ShortVideoItem) {
                                ShortVideoItem shortVideoItem = (ShortVideoItem)pageKeyHolder;
                                SVSummaryModel svSummaryModel = ShortVideoSummaryConverter.toSummaryModel(shortVideoItem.getSummary());
                                baseModels.add(new SVBaseModel(svSummaryModel));
                            }
                        }
                        // newIndex and the timestamp pass on as the service returned them; an
                        // empty items list gives an empty model list.
                        callback.onSuccess(baseModels, newIndex, timeStamp);
                    }

                    @Override
                    public void onFailed(String errMsg) {
                        // The failure message is paired with the requested index, because the
                        // service supplies no position.
                        callback.onError(errMsg, curIndex);
                    }

                    @Override
                    public void onFailure() {
                        // The service's failure has no arguments, so the requested index is sent
                        // back.
                        callback.onFailure(curIndex);
                    }
                }, "PROFILEPAGE-OPUS");
    }
}
