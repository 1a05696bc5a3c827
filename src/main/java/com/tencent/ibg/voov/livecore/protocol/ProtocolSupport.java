/*
 * Singleton that records which command and subcommand pairs are supported and caches the API base
 * URL. Each pair is stored as a decimal "cmd_sub" string, and isSupported builds its lookup key
 * the same way. For example, addSupportedKeys(0x3100, 0x1) stores "12544_1".
 */
package com.tencent.ibg.voov.livecore.protocol;

import android.text.TextUtils;

import com.tencent.ibg.voov.livecore.env.EnvManager;

import java.util.HashSet;

public class ProtocolSupport {

    private static class InstanceHolder {
        private static final ProtocolSupport INSTANCE = new ProtocolSupport();
    }

    public static ProtocolSupport getInstance() {
        return InstanceHolder.INSTANCE;
    }

    HashSet<String> supportedKeys = new HashSet<>();
    HashSet<String> extraKeys = new HashSet<>();
    private String baseUrl;

    public ProtocolSupport() {
        registerDefaults();
    }

    /**
     * Runs from the constructor, so the defaults are present before getInstance returns.
     */
    public void registerDefaults() {
        addSupportedKeys(0x017a, 0x0002, 0x0005);
        addSupportedKeys(0x0301, 0x0039, 0x0047);
        addSupportedKeys(0x043f, 0xb);
        addSupportedKeys(0x3100, 0x1);
        addSupportedKeys(0x3101, 0x2, 0x3, 0x4);
        addSupportedKeys(0x4000, 0x1);
        addSupportedKeys(0xfe0f, 0xa, 0xb, 0x1, 0x2);
        addSupportedKeys(0xff04, 0xb, 0xd);
        addSupportedKeys(0xff05, 0xa);
        addSupportedKeys(0xff07, 0x1, 0x2, 0x3, 0x4);
        addSupportedKeys(0xff08, 0x1, 0x2, 0x3, 0x4, 0x5, 0x6, 0x7, 0x8);
        addSupportedKeys(0xff10, 0x6);
        addSupportedKeys(0x218, 0x1);
        addSupportedKeys(0x401, 0x1);
        addSupportedKeys(0xff11, 0x1);

    }

    // keys are stored as "cmd_subCommand"
    public void addSupportedKeys(int cmd, int... values) {
        for (int value : values) {
            supportedKeys.add(String.format("%d_%d", cmd, value));
        }
    }

    public boolean isSupported(int cmd, int subCommand) {
        return supportedKeys.contains(String.format("%d_%d", cmd, subCommand));
    }

    /**
     * Empty body, so messages routed here by the requesters are dropped.
     */
    public void logMessage(String message) {
    }

    public String getBaseUrl() {
        // Null or empty is fetched again; once set, the value is kept even if the environment
        // config changes later.
        if (TextUtils.isEmpty(baseUrl)) {
            baseUrl = EnvManager.getCurrentConfig().getApiHost();
        }
        return baseUrl;
    }
}
