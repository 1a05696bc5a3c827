package com.tencent.ibg.voov.livecore.live.media;

/**
 * Minimal push contract: set a url, start, query state.
 */
public interface MediaPusher {

    void setPushUrl(String pushUrl);

    void start();

    boolean isPushing();
}
