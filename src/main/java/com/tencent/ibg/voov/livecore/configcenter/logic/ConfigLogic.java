package com.tencent.ibg.voov.livecore.configcenter.logic;

import com.tencent.ibg.voov.livecore.configcenter.ConfigCenter;

import java.util.Map;

/**
 * Asks the server which of the given modules have a newer config and reports each module to the
 * observer.
 */
public interface ConfigLogic {

    void queryConfigs(Map<String, ConfigCenter> modules, ConfigUpdateObserver observer);
}
