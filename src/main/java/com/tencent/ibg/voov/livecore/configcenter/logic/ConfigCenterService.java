package com.tencent.ibg.voov.livecore.configcenter.logic;

import com.tencent.ibg.voov.livecore.configcenter.ConfigCenter;

import java.util.Map;

/**
 * The config center: modules register under their bid, and updates are queried for all of them
 * or for one.
 */
public interface ConfigCenterService extends ConfigUpdateObserver {

    Map<String, ConfigCenter> getCallbacks();

    void registerModule(String bid, ConfigCenter module);

    void startUpdate();

    void triggerUpdate(String bid);

    void clearAllConfigs();
}
