/*
 * Declares a configuration module: its key, version and paths, the call that applies a downloaded
 * signature, and callbacks for updated, failed, partially failed or unneeded updates.
 */
package com.tencent.ibg.voov.livecore.configcenter;

public interface ConfigCenter {

    void onConfigUpdated(String version, String content);

    void onConfigFailed(int reason, String message);

    void onConfigNoUpdate(String configKey);

    void updateConfig(String signature);

    String getConfigKey();

    int getVersion();

    String getConfigPath();

    String getLocalPath();

    void onUpdateFailed(String configKey);

    void onPartialUpdateFailed(String configKey);
}
