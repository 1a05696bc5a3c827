package com.tencent.ibg.voov.livecore.configcenter.logic;

/**
 * Told how a config file download ended.
 */
public interface ConfigTaskListener {

    void handleDownloadSuccess(String path);

    void handleDownloadFailure();
}
