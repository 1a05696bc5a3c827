/*
 * Loads a paged list of short videos and single-video details through a list manager, passing
 * results back to a ListCallback. loadList asks for the first page while no timestamp params are
 * stored, and asks for later pages with the item id and timestamp from the last successful
 * response, stopping once that response marks the end of the data. The loading flag blocks
 * overlapping list requests; it is cleared on every list success, error or failure. Status and
 * error events for a video id start a detail request whose result arrives as a single model or as
 * a failure.
 */
package com.tencent.ibg.voov.livecore.shortvideo.presenter;

import android.text.TextUtils;

import com.tencent.ibg.tcbusiness.log.Logger;
import com.tencent.ibg.voov.livecore.base.BaseListTimeStampParams;
import com.tencent.ibg.voov.livecore.shortvideo.log.TimeLogger;
import com.tencent.ibg.voov.livecore.shortvideo.manager.ShortVideoManager;
import com.tencent.ibg.voov.livecore.shortvideo.manager.impl.request.ShortVideoRequester;
import com.tencent.ibg.voov.livecore.shortvideo.model.SVBaseModel;

import java.util.ArrayList;

public class ShortVideoListPresenter<T extends SVBaseModel> implements ShortVideoPresenter, ShortVideoRequester.ListCallback<T>, ShortVideoRequester.DetailCallback<T> {

    private ShortVideoManager listManager;
    private ListCallback<T> callback;

    private BaseListTimeStampParams timeStampParams;
    /**
     * Set just before a list request and cleared in each list response handler; while it is true,
     * loadList returns at once.
     */
    private boolean loading = false;

    public interface SvInfoCallback {
        void loadSvInfoFailed(String videoId, int errCode, String errMsg);
    }

    public interface ListCallback<T extends SVBaseModel> extends SvInfoCallback{
        void loadSVList(ArrayList<T> result, int errCode);
        void loadSingleSV(T data);
    }

    public ShortVideoListPresenter(ListCallback<T> callback) {
        this.callback = callback;
    }

    @Override
    public void setListManager(ShortVideoManager listManager) {
        this.listManager = listManager;
    }

    @Override
    public void setTimeStampParams(BaseListTimeStampParams timeStampParams) {
        this.timeStampParams = timeStampParams;
    }

    @Override
    public void onError(String videoId) {
        // Requests the video's details with a null status string and status -1; empty ids and a
        // missing manager are ignored.
        if (listManager != null && !TextUtils.isEmpty(videoId)) {
            listManager.requestDetail(videoId, null, -1, this);
        }
    }

    @Override
    public void onStatus(String videoID, String s,  int status) {
        if (listManager != null && !TextUtils.isEmpty(videoID)) {
            listManager.requestDetail(videoID, s, status, this);
        }
    }

    @Override
    public void loadList() {
        if (loading) {
            return;
        }

        // With no manager, the callback gets a null list right away and the loading flag is left
        // untouched.
        if (listManager == null) {
            callback.loadSVList(null, 0);
        } else {
            if (timeStampParams == null) {
                loading = true;
                TimeLogger.start("SV_LIST_REQUEST");
                // First page: direction 0, empty item id, timestamp 0, page size 10.
                listManager.requestList(0, "", 0, 10, this);
            } else {
                // Once the end of the data is reached, no request is made and the callback is not
                // called.
                if (!timeStampParams.isDataEnd()) {
                    loading = true;
                    TimeLogger.start("SV_LIST_REQUEST");
                    // Next page: direction 1, continuing after the last item id and timestamp
                    // returned.
                    listManager.requestList(1, timeStampParams.getItemId(), timeStampParams.getItemTs(), 10, this);
                }
            }
        }
    }

    @Override
    public void refresh() {
        // Clearing the params makes the loadList call below fetch the first page; a request
        // already in flight still blocks it.
        this.timeStampParams = null;
        loadList();
    }

    @Override
    public void release() {
        if (listManager != null) {
            listManager.cancelRequests();
        }
    }

    @Override
    public void onSuccess(ArrayList<T> list, int loadDirection, BaseListTimeStampParams timeStampParams) {
        TimeLogger.end("SV_LIST_REQUEST", "load success!" + "  model size : " + list.size());
        // The new params decide where the next loadList call continues.
        this.timeStampParams = timeStampParams;
        loading = false;
        if (callback != null) {
            callback.loadSVList(list, loadDirection);
        }
    }

    @Override
    public void onError(String msg, int loadDirection) {
        TimeLogger.end("SV_LIST_REQUEST", "load fail!");
        loading = false;
        if (callback != null) {
            callback.loadSVList(null,loadDirection);
        }
    }

    @Override
    public void onFailure(int netError) {
        TimeLogger.end("SV_LIST_REQUEST", "load timeout!");
        loading = false;
        if (callback != null) {
            // A network failure always reports direction 0 with a null list.
            callback.loadSVList(null, 0);
        }
    }

    @Override
    public void onSuccess(T model) {
        if (callback != null) {
            callback.loadSingleSV(model);
        }
    }

    @Override
    public void onError(String videoId, int errCode, String errMsg){
        Logger.wtf("SV_DETAIL", "videoId : " + videoId + "  errCode : " + errCode + " errMsg : " + errMsg);
        if (callback != null) {
            callback.loadSvInfoFailed(videoId, errCode, errMsg);
        }
    }

    @Override
    public void onNotFound(String videoId) {
        // A missing video is reported as error code -1 with the message "timeout".
        callback.loadSvInfoFailed(videoId, -1, "timeout");
    }
}
