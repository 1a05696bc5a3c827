/*
 * Pages through a feed of rooms and short videos for the room-switch screen, choosing one of seven
 * backend requests by the source type it was built with. The constructor sends the first page with
 * arguments 0, an empty id and timestamp 0. Each later requestNextPage passes 1 together with the
 * last page's item id and timestamp as a cursor. Every success callback goes through
 * appendResults, which stores the new cursor and end flag, turns RoomDescriptor items into
 * RoomSwitchInfo and hands them to the listener. Every failure or timeout clears the loading flag
 * and calls requestNextPage again. A call made while a request is in flight is remembered and
 * replayed once a page arrives.
 */
package com.tencent.livemaster.business.live.roomswitch;

import com.tencent.ibg.voov.livecore.base.BaseListTimeStampParams;
import com.tencent.ibg.voov.livecore.base.PageKeyParams;
import com.tencent.ibg.voov.livecore.base.RequestTag;
import com.tencent.ibg.voov.livecore.live.room.RoomDescriptor;
import com.tencent.ibg.voov.livecore.shortvideo.model.ShortVideoMediaSource;
import com.tencent.livemaster.business.account.ServiceLocator;
import com.tencent.livemaster.business.home.model.VOOVShortVideoEntranceInfo;
import com.tencent.livemaster.business.home.tabs.shortvideopage.data.ShortVideoDataSource;
import com.tencent.livemaster.business.shortvideo.common.ShortVideoRequestApi;
import com.tencent.livemaster.business.shortvideo.music.logic.MusicRequestService;
import com.tencent.livemaster.business.tag.logic.TagDataService;
import com.tencent.util.location.LocationPrefs;

import java.util.ArrayList;
import java.util.List;

/**
 * 按来源分页拉取房间列表
 */
public class RoomSwitchListLoader implements ShortVideoDataSource.ShortVideoListCallback,
        ShortVideoRequestApi.FeatureSubCallback, ShortVideoRequestApi.SubVideoCallback, ShortVideoRequestApi.EntranceCallback, MusicRequestService.MusicShortVideoCallback, TagDataService.TagVideoListCallback {
    /**
     * The cursor from the latest successful response. It stays null until the first page succeeds,
     * and while it is null requestNextPage restarts from the first page.
     */
    private BaseListTimeStampParams lastParams;
    /**
     * Holds LocationPrefs.getDefaultLocation() and is passed as the first request argument for
     * sources 0, 1, 2 and 5.
     */
    private String uid = "";
    /**
     * Starts at 0, is overwritten by the four-argument feature callback, and is sent only with
     * source 2 requests.
     */
    private int featureType = 0;
    /**
     * Becomes false once a response's params report the data end; it stays true when the params
     * are null.
     */
    private boolean hasMore = true;
    /**
     * The search key returned by the music callback, sent back unchanged with the next music
     * request.
     */
    private String musicKey = "";
    private String musicId = "";
    // 是否正在加载
    private boolean loading = false;
    /**
     * Set when requestNextPage arrives during a load; appendResults clears it and sends the
     * deferred request.
     */
    private boolean pendingRefresh = false;
    /**
     * Codes 0 to 6 each pick a request. Any other value sends nothing yet leaves loading true, so
     * later requestNextPage calls only set pendingRefresh.
     */
    private final int sourceType;
    private String tag;
    private LoadMoreListener listener;

    public RoomSwitchListLoader(RoomSwitchPreloadSource src, LoadMoreListener listener) {
        this.sourceType = src.getSourceType();
        this.tag = src.getTag();
        this.musicId = src.getMusicId();
        this.listener = listener;
        this.uid = LocationPrefs.getDefaultLocation();
        // The listener is stored before this call because responses reach it through
        // appendResults.
        requestFirstPage();
    }

    private void requestFirstPage() {
        // Set before dispatch so that overlapping requestNextPage calls are deferred instead of
        // sending a second request.
        loading = true;

        switch (sourceType) {
            case 0:
                ServiceLocator.getShortVideoCommonService().requestFeatureSubVideos(RequestTag.fromObject(this), uid, 0, "", 0, this);
                break;
            case 1:
                ServiceLocator.getShortVideoCommonService().requestEntranceInfo(RequestTag.fromObject(this), uid, 0, "", 0, this);
                break;
            case 2:
                ServiceLocator.getShortVideoCommonService().requestSubShortVideos(RequestTag.fromObject(this), uid, 0, "", 0, featureType, this);
                break;
            case 6:
                // For the first music page, the item id argument is null rather than the empty
                // string used by the other sources.
                ServiceLocator.getMusicService().getMusicShortVideos(RequestTag.fromObject(this), musicId, musicKey, 0, null, 0, this);
                break;
            case 5:
                // Only the recommend list passes an explicit page size, 10.
                ServiceLocator.getShortVideoPageService().loadRecommendList(RequestTag.fromObject(this), uid, 0, "", 0, 10, this);
                break;
            case 3:
                ServiceLocator.getTagOpsApi().requestFeaturedShortVideoList(RequestTag.fromObject(this), tag, 0, "", 0, this);
                break;
            case 4:
                ServiceLocator.getTagOpsApi().requestLatestShortVideoList(RequestTag.fromObject(this), tag, 0, "", 0, this);
                break;
        }
    }

    public void requestNextPage() {
        if (loading) {
            // 保存等待状态
            pendingRefresh = true;
            return;
        }
        // No successful page yet, for example because the first request failed, so the first page
        // is requested again.
        if (lastParams == null) {
            requestFirstPage();
            return;
        }

        // When the feed has ended, the call does nothing and the listener is not notified.
        if (hasMore) {
            loading = true;

            switch (sourceType) {
                case 0:
                    ServiceLocator.getShortVideoCommonService().requestFeatureSubVideos(RequestTag.fromObject(this), uid, 1, lastParams.getItemId(), lastParams.getItemTs(), this);
                    break;
                case 1:
                    ServiceLocator.getShortVideoCommonService().requestEntranceInfo(RequestTag.fromObject(this), uid, 1, lastParams.getItemId(), lastParams.getItemTs(), this);
                    break;
                case 2:
                    ServiceLocator.getShortVideoCommonService().requestSubShortVideos(RequestTag.fromObject(this), uid, 1, lastParams.getItemId(), lastParams.getItemTs(), featureType, this);
                    break;
                case 6:
                    ServiceLocator.getMusicService().getMusicShortVideos(RequestTag.fromObject(this), musicId, musicKey, 1, lastParams.getItemId(), lastParams.getItemTs(), this);
                    break;
                case 5:
                    ServiceLocator.getShortVideoPageService().loadRecommendList(RequestTag.fromObject(this), uid, 1, lastParams.getItemId(), lastParams.getItemTs(), 10, this);
                    break;
                case 3:
                    ServiceLocator.getTagOpsApi().requestFeaturedShortVideoList(RequestTag.fromObject(this), tag, 1, lastParams.getItemId(), lastParams.getItemTs(), this);
                    break;
                case 4:
                    ServiceLocator.getTagOpsApi().requestLatestShortVideoList(RequestTag.fromObject(this), tag, 1, lastParams.getItemId(), lastParams.getItemTs(), this);
            }
        }
    }

    @Override
    public void onRequestFeatureSubShortVideoSuccess(ArrayList<PageKeyParams> videoInfoList, int pullTimes, BaseListTimeStampParams params, int featureType) {
        // Stored so that later source 2 requests send the feature type the server returned.
        this.featureType = featureType;
        appendResults(videoInfoList, params);
    }

    @Override
    public void onRequestFeatureSubShortVideoSuccess(ArrayList<PageKeyParams> videoInfoList, int pullTimes, BaseListTimeStampParams params) {
        appendResults(videoInfoList, params);
    }

    @Override
    public void onRequestFeatureSubShortVideoFailed(String reason) {
        resumeAfterFailure();
    }

    @Override
    public void onRequestFeatureSubShortVideoTimeout() {
        resumeAfterFailure();
    }

    @Override
    public void onVideoListSuccess(ArrayList<PageKeyParams> videoInfoList, int pullTimes, BaseListTimeStampParams params) {
        appendResults(videoInfoList, params);
    }

    @Override
    public void onVideoListTimeout() {
        resumeAfterFailure();
    }

    /**
     * loading is cleared first so that requestNextPage does not just defer. With no cursor this
     * resends the first page; otherwise it fetches the next page if hasMore is true. A failed
     * request is therefore resent at once.
     */
    private void resumeAfterFailure() {
        loading = false;
        requestNextPage();
    }

    private <T extends PageKeyParams> void appendResults(ArrayList<T> videoList,
                                                         BaseListTimeStampParams params) {
        loading = false;
        lastParams = params;
        // For example, if params.isDataEnd() returns true, hasMore becomes false and later
        // requestNextPage calls do nothing.
        hasMore = lastParams != null ? !lastParams.isDataEnd() : true;
        List<RoomSwitchInfo> listItems = new ArrayList<>();
        // Items that are not RoomDescriptor are dropped. Items that are also ShortVideoMediaSource
        // get their play URL and video size copied into extras.
        for (T info : videoList) {
            if (info instanceof RoomDescriptor) {
                RoomSwitchInfo item = new RoomSwitchInfo((RoomDescriptor) info);
                if (info instanceof ShortVideoMediaSource) {
                    item.setPlayInfo((ShortVideoMediaSource) info);
                }
                listItems.add(item);
            }
        }
        // An empty batch is not delivered, but the cursor above has still advanced.
        if (!listItems.isEmpty()) {
            listener.onLoadMore(listItems);
        }

        // The deferred request is replayed after lastParams and hasMore are updated, so it uses
        // the new cursor.
        if (pendingRefresh) {
            pendingRefresh = false;
            requestNextPage();
        }
    }

    @Override
    public void onSuccess(ArrayList<VOOVShortVideoEntranceInfo> dataList, int pullTimes, BaseListTimeStampParams params) {
        appendResults(dataList, params);
    }

    /**
     * This and the other failure, error and timeout callbacks all route to resumeAfterFailure.
     */
    @Override
    public void onFailed(String reason) {
        resumeAfterFailure();
    }

    @Override
    public void onTimeout() {
        resumeAfterFailure();
    }

    @Override
    public void onRequestMusicShortVideoSuccess(ArrayList<VOOVShortVideoEntranceInfo> videoInfoList,
                                                int pullTimes, BaseListTimeStampParams params,
                                                String searchKey) {
        // The returned key is kept so the next music page can echo it.
        this.musicKey = searchKey;
        appendResults(videoInfoList, params);
    }

    @Override
    public void onFailure(String errType, int responseCode) {
        resumeAfterFailure();
    }

    @Override
    public void onError(int responseCode) {
        resumeAfterFailure();
    }

    @Override
    public void onRequestMusicShortVideoFailure(String reason) {
        resumeAfterFailure();
    }

    @Override
    public void onRequestMusicShortVideoTimeout() {
        resumeAfterFailure();
    }

    /**
     * The listener is cleared first. Requests are then cancelled on all four services under this
     * object's tag, whichever source it used.
     */
    public void release() {
        listener = null;
        ServiceLocator.getShortVideoCommonService().cancelByTag(RequestTag.fromObject(this));
        ServiceLocator.getTagOpsApi().cancelByTag(RequestTag.fromObject(this));
        ServiceLocator.getShortVideoPageService().cancelByTag(RequestTag.fromObject(this));
        ServiceLocator.getMusicService().cancelByTag(RequestTag.fromObject(this));
    }

    /**
     * Receives only non-empty batches, one per successful page.
     */
    interface LoadMoreListener {
        void onLoadMore(List<RoomSwitchInfo> items);
    }

}
