/*
 * Keeps when this run started and whether it was opened with a launch parameter.
 */
package com.tencent.livemaster.business.home.tabs.shortvideopage.logic;

import com.tencent.ibg.tcbusiness.log.Logger;

public class AppInfoServiceImpl implements AppInfoService {
    private static final String TAG = "AppInfoService";
    private long startTime;
    private boolean launchedByParam;

    @Override
    public void start() {
        startTime = System.currentTimeMillis();
        // The launch flag is logged as it stands at this call, so setLaunchedByParam must come
        // first for its value to show here.
        Logger.info(TAG, "app started at " + startTime + ", launched by param: " + launchedByParam);
    }

    @Override
    public void setLaunchedByParam(boolean launchedByParam) {
        this.launchedByParam = launchedByParam;
    }
}
