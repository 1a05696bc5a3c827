package com.tencent.ibg.voov.livecore.configcenter.logic;

/**
 * Downloads one config module's file to a destination path.
 */
public interface ConfigDownloadRequester {

    void downloadConfig(String moduleKey, String downloadPath, String destinationPath, ConfigTaskListener configTaskListener);
}
