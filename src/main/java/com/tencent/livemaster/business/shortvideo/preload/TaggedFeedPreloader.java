/*
 * Pages a tag's featured short videos. preload stores a tag id and an entrance type from the page
 * info, and requestList sends both with the index, key and size to the tag operations API, passing
 * every outcome through unchanged.
 */
package com.tencent.livemaster.business.shortvideo.preload;

import com.tencent.ibg.voov.livecore.base.BaseListTimeStampParams;
import com.tencent.ibg.voov.livecore.base.RequestTag;
import com.tencent.ibg.voov.livecore.shortvideo.manager.PreloadPageInfo;
import com.tencent.ibg.voov.livecore.shortvideo.manager.impl.BaseShortVideoManager;
import com.tencent.ibg.voov.livecore.shortvideo.manager.impl.request.ShortVideoRequester;
import com.tencent.livemaster.business.account.ServiceLocator;

import java.util.ArrayList;

public class TaggedFeedPreloader extends BaseShortVideoManager {
    private final String TAG = TaggedFeedPreloader.class.getSimpleName();
    /**
     * Empty until preload runs, so an earlier request sends an empty tag id.
     */
    private String tagId = "";
    /**
     * Stored as a long from getPageType and cast to int at request time; it is 0 before preload.
     */
    private long entranceType = 0;

    @Override
    public void preload(PreloadPageInfo pageInfo) {
        this.tagId = pageInfo.getAlbumId();
        this.entranceType = pageInfo.getPageType();
    }

    @Override
    public void requestList(int pageIndex, String pageKey, int pageSize, int filterType, final ShortVideoRequester.ListCallback callback) {
        // The class name is the request tag, and the filterType parameter is not forwarded.
        ServiceLocator.getTagOpsApi().requestFeaturedShortVideoPage(RequestTag.fromObject(TAG), tagId, (int)entranceType, pageIndex, pageKey, pageSize,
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
