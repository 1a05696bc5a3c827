// Stand-in for Tencent's LiteAV SDK configuration (com.tencent.liteav.config), not published.
package com.tencent.liteav.config;

public class ConfigManager {
    private static final ConfigManager INSTANCE = new ConfigManager();

    public static ConfigManager getInstance() {
        return INSTANCE;
    }

    public boolean useAlternateTimeBase() {
        return false;
    }
}
