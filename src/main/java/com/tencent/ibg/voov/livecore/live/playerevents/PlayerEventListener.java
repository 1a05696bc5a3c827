/*
 * Callback contract for player state changes, text messages and error descriptions.
 */
package com.tencent.ibg.voov.livecore.live.playerevents;

public interface PlayerEventListener {
    void onStateChanged(int state);
    void onMessage(String message);
    void onError(String description);
}
