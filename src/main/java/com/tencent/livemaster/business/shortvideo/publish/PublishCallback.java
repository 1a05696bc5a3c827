/*
 * Receives an upload's progress, its error code and text, a cancel, or the final video id and
 * URLs.
 */
package com.tencent.livemaster.business.shortvideo.publish;

public interface PublishCallback {

    void onProgress(int progress);

    void onError(int code, String desc);

    void onCancel();

    void onSuccess(String videoId, String coverUrl, String videoUrl);
}
