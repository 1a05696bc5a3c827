/*
 * Supplies pages of one album's short videos to the shared short-video manager. preload records
 * the album id, and each later requestList asks the album service for that album's page and turns
 * its three outcomes into calls on the list callback. preload must run before requestList, or
 * albumId is still null when it is passed to the service. Detail requests go to the base class
 * unchanged.
 */
package com.tencent.livemaster.business.shortvideo.preload;

import com.tencent.ibg.voov.livecore.base.BaseListTimeStampParams;
import com.tencent.ibg.voov.livecore.base.RequestTag;
import com.tencent.ibg.voov.livecore.shortvideo.manager.PreloadPageInfo;
import com.tencent.ibg.voov.livecore.shortvideo.manager.impl.BaseShortVideoManager;
import com.tencent.ibg.voov.livecore.shortvideo.manager.impl.request.ShortVideoRequester;
import com.tencent.ibg.voov.livecore.shortvideo.model.SVAlbumInfo;
import com.tencent.livemaster.business.account.ServiceLocator;
import com.tencent.livemaster.business.album.AlbumApi;
import com.tencent.livemaster.business.home.model.VOOVShortVideoEntranceInfo;

import java.util.ArrayList;

public class AlbumFeedPreloader extends BaseShortVideoManager {
    /**
     * Set only by preload and read by every later requestList, so a new preload moves all later
     * pages to another album.
     */
    private String albumId;

    @Override
    public void preload(PreloadPageInfo pageInfo) {
        // The page info's video id is what gets stored as the album id.
        this.albumId = pageInfo.getVideoId();
    }

    @Override
    public void requestDetail(String videoId, String pageKey, int pageIndex, ShortVideoRequester.DetailCallback callback) {
        super.requestDetail(videoId, pageKey, pageIndex, callback);
    }

    @Override
    public void requestList(final int pageIndex, String pageKey, int pageSize, int filterType, final ShortVideoRequester.ListCallback callback) {
        // The request tag is built from this instance, and only the album id and page index are
        // forwarded; pageKey, pageSize and filterType are not sent.
        ServiceLocator.getAlbumService().fetchAlbumShortVideos(RequestTag.fromObject(this), albumId, pageIndex,
                new AlbumApi.AlbumListCallback() {
                    @Override
                    public void onAlbumShortVideoListSuccess(SVAlbumInfo info, ArrayList<VOOVShortVideoEntranceInfo> initList, int requestCount, BaseListTimeStampParams timeStampParams) {
                        // Success forwards the list and timestamps with a fixed 2 in the count
                        // slot, so requestCount and the album info are not passed on.
                        callback.onSuccess(initList, 2, timeStampParams);
                    }

                    @Override
                    public void onAlbumShortVideoListFailed(int code) {
                        // The numeric failure code is turned into the message string, and the
                        // requested page index fills the second argument.
                        callback.onError(String.valueOf(code), pageIndex);
                    }

                    @Override
                    public void onAlbumShortVideoListTimeout() {
                        // A timeout reports only the page index that was requested.
                        callback.onFailure(pageIndex);
                    }
                }
        );
    }
}
