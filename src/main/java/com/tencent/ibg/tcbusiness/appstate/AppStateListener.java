package com.tencent.ibg.tcbusiness.appstate;

/**
 * Fired only when the cached foreground state actually changes.
 */
public interface AppStateListener {
    /**
     * callback while App foreground changed
     *
     * @param isForeground is App foreground
     */
    void onAppStateChange(boolean isForeground);
}
