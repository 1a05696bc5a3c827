package com.tencent.livemaster.business.home.tabs.shortvideopage.logic;

/**
 * How this run of the app was started.
 */
public interface AppInfoService {
    /** Marks the start of this run. */
    void start();

    /** Set when the app was opened with a launch parameter (a push, a link or another app). */
    void setLaunchedByParam(boolean launchedByParam);
}
