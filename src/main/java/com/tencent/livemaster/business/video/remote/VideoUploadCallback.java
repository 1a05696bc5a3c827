/*
 * Receives the result of saving a replay's cover and title: the id, the resulting cover URL and
 * the title, or a bare failure.
 */
package com.tencent.livemaster.business.video.remote;

public interface VideoUploadCallback {
    void onUploadReplayVideoInfoSuccess(int videoId, String url, String title);

    void onUploadReplayVideoInfoFailed();
}
