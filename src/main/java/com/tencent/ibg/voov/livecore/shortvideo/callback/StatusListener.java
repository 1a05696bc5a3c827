/*
 * Callback contract that reports a video URL, a cover URL and an integer status, or an error
 * message.
 */
package com.tencent.ibg.voov.livecore.shortvideo.callback;

public interface StatusListener {
    void onStatus(String videoURL, String coverURL, int status);
    void onError(String msg);
}
