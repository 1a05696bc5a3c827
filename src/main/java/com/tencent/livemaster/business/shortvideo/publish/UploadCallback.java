package com.tencent.livemaster.business.shortvideo.publish;

/**
 * Told how the publish of one video goes: its progress and how it ends.
 */
public interface UploadCallback {

    void onPublishSuccess(String fileId, String videoURL, String coverURL);

    void onPublishProgress(int progress);

    void onPublishFailed(int code, String msg);

    void onPublishTimeout();
}
