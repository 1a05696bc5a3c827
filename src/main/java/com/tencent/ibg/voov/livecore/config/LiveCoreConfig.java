package com.tencent.ibg.voov.livecore.config;

import com.tencent.ibg.voov.livecore.env.EnvManager;

/**
 * The app's identity in the current environment: its name (the WNS app name) and its payment
 * offer id (the Midas app id).
 */
public class LiveCoreConfig {

    private static final LiveCoreConfig INSTANCE = new LiveCoreConfig();

    public static class AppInfo {
        public String appName;
    }

    public static LiveCoreConfig getCurrentConfig() {
        return INSTANCE;
    }

    public AppInfo getAppInfo() {
        AppInfo info = new AppInfo();
        info.appName = EnvManager.getCurrentConfig().getWnsConfig().name;
        return info;
    }

    public int getOfferId() {
        return EnvManager.getCurrentConfig().getMidasAppId();
    }
}
