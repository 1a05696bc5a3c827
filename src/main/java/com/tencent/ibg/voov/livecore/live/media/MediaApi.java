/*
 * Declares the media session and report calls that HeartbeatScheduler drives and MediaReporter
 * carries out, each reporting to an optional callback.
 */
package com.tencent.ibg.voov.livecore.live.media;

import com.tencent.ibg.voov.livecore.base.RequestListener2;

public interface MediaApi {

    /**
     * Failure and timeout methods come from RequestListener2; this adds the success case.
     */
    interface MediaCallback extends RequestListener2 {
        void onSuccess();
    }

    void startMedia(int videoWidth, int videoHeight, MediaCallback callback);

    void resumeMedia(MediaCallback callback);

    void sendHello(MediaCallback callback);

    void pauseMedia(MediaCallback callback);

    void stopMedia(MediaCallback callback);

    void reportLag(MediaCallback callback);

    void reportEvent(int videoId, int seqNum, int eventCode, String eventDesc, MediaCallback callback);

    void reportStatus(MediaStatus mediaStatus, MediaCallback callback);
}
