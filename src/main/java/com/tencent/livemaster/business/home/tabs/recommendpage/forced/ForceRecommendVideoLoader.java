/*
 * Keeps one shared cache of recommended short videos, optionally headed by a single video fetched
 * by entrance id. requestForceRecommendVideo stores that video when its query succeeds;
 * loadRecommendVideos fetches a list and, on success, prepends the stored video and forwards the
 * list to the registered callback. fillCachedVideos registers that callback and replays a finished
 * cache at once, and release drops the callback, cache and stored video and cancels both services'
 * requests under this object's tag.
 */
package com.tencent.livemaster.business.home.tabs.recommendpage.forced;

import com.tencent.ibg.tcbusiness.log.Logger;
import com.tencent.ibg.tcutils.util.CollectionUtil;
import com.tencent.ibg.voov.livecore.base.BaseListTimeStampParams;
import com.tencent.ibg.voov.livecore.base.RequestTag;
import com.tencent.livemaster.business.account.ServiceLocator;
import com.tencent.livemaster.business.home.model.VOOVShortVideoEntranceInfo;
import com.tencent.livemaster.business.shortvideo.common.ShortVideoRequestApi;
import com.tencent.livemaster.business.home.tabs.shortvideopage.data.ShortVideoDataSource;
import com.tencent.util.location.LocationPrefs;

import java.util.ArrayList;

public class ForceRecommendVideoLoader implements ShortVideoDataSource.ShortVideoListCallback, ShortVideoRequestApi.EntranceInfoCallback {

    private ShortVideoDataSource.ShortVideoListCallback callback;
    private ArrayList<VOOVShortVideoEntranceInfo> cachedVideos = new ArrayList<>();
    private VOOVShortVideoEntranceInfo forceRecommendVideo;

    private int pageIndex;
    private BaseListTimeStampParams timeStampParams;
    private boolean loading;

    @Override
    public void onSuccess(VOOVShortVideoEntranceInfo result) {

        forceRecommendVideo = result;
        Logger.info("SPLASH_AD", "setForceRecommendVideo onRequestShortVideoInfoSuccess " + result.getId());
    }

    @Override
    public void onFailed(String s, int i, String errMsg) {
        Logger.wtf("SPLASH_AD", "setForceRecommendVideo onRequestShortVideoInfoFailed " + s + " errMsg:" + errMsg);
    }

    @Override
    public void onTimeout(String errorMsg) {
        Logger.wtf("SPLASH_AD", "setForceRecommendVideo onRequestShortVideoInfoTimeout " + errorMsg);
    }

    /**
     * Holder idiom: the instance is created on the first getInstance call, and JVM class
     * initialisation makes that creation happen once.
     */
    private static class InstanceHolder {
        private static final ForceRecommendVideoLoader INSTANCE = new ForceRecommendVideoLoader();
    }

    public static ForceRecommendVideoLoader getInstance() {
        return ForceRecommendVideoLoader.InstanceHolder.INSTANCE;
    }

    /**
     * Requests up to 10 recommended videos from the start of the list at the default location;
     * loading stays true until one of the three list callbacks runs.
     */
    public void loadRecommendVideos() {
        loading = true;
        ServiceLocator.getShortVideoPageService()
                .loadRecommendList(RequestTag.fromObject(this),
                        LocationPrefs.getDefaultLocation(),
                        0,
                        "",
                        0,
                        10,
                        this);
    }

    @Override
    public void onSuccess(ArrayList<VOOVShortVideoEntranceInfo> result, int position, BaseListTimeStampParams timeStampParams) {
        // The service's list itself is kept and the forced video inserted at its front, so that
        // video only appears if its query finished before this reply.
        cachedVideos = result;
        if (forceRecommendVideo != null)
            cachedVideos.add(0, forceRecommendVideo);
        pageIndex = position;
        this.timeStampParams = timeStampParams;
        loading = false;
        if (callback != null)
            callback.onSuccess(cachedVideos, position, timeStampParams);
    }

    @Override
    public void onFailure(String info, int index) {
        loading = false;
        if (callback != null)
            callback.onFailure(info, index);
    }

    @Override
    public void onError(int retcode) {
        loading = false;
        if (callback != null)
            callback.onError(retcode);
    }


    public boolean isLoading() {
        return loading;
    }

    /**
     * Returns true and delivers synchronously only when no load is running and the cache has
     * items; otherwise the callback is kept and receives the next list, failure or error from
     * loadRecommendVideos.
     */
    public boolean fillCachedVideos(ShortVideoDataSource.ShortVideoListCallback callback) {
        this.callback = callback;
        if (!loading && !CollectionUtil.isNullOrEmpty(cachedVideos)) {
            callback.onSuccess(cachedVideos,
                    pageIndex,
                    timeStampParams);
            return true;
        }
        return false;
    }

    /**
     * Both services are cancelled because the forced-video query and the list load are sent under
     * this same tag.
     */
    public void release() {
        callback = null;
        cachedVideos.clear();
        forceRecommendVideo = null;

        ServiceLocator.getShortVideoCommonService()
                .cancelByTag(RequestTag.fromObject(this));
        ServiceLocator.getShortVideoPageService()
                .cancelByTag(RequestTag.fromObject(this));
    }

    public void requestForceRecommendVideo(String entranceId, String extraInfo) {

        Logger.info("SPLASH_AD", "setForceRecommendVideo " + entranceId);

        ServiceLocator.getShortVideoCommonService().queryEntrance(RequestTag.fromObject(this), entranceId, this);
    }
}
