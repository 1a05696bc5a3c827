package com.tencent.mtt.hippy;

/**
 * Stand-in for the Hippy script engine SDK (not published): told when engine start-up ends.
 */
public interface HippyEngineEventListener {
    void onEngineInitialized(boolean success);
}
