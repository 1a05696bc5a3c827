package com.tencent.ibg.voov.livecore.configcenter;

/**
 * Per-item config contract: key and version identify the item, and the callbacks report each
 * update outcome.
 */
public interface ConfigCenter {

    void onConfigUpdated(String configKey, String localPath);

    void onConfigFailed(int reason, String message);

    void onConfigNoUpdate(String configKey);

    void updateConfig(String localPath);

    String getConfigKey();

    int getVersion();

    String getConfigPath();

    String getLocalPath();

    void onUpdateFailed(String configKey);

    void onPartialUpdateFailed(String configKey);
}
