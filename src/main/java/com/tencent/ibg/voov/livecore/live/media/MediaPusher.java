package com.tencent.ibg.voov.livecore.live.media;

/**
 * Minimal push contract: set a url, stop, query state.
 */
public interface MediaPusher {

    void setPushUrl(String pushUrl);

    void stopPush();

    boolean isPushing();
}
