/*
 * Adds a typed getter for the start-live page settings to the JsonConfig contract.
 */
package com.tencent.livemaster.config.startlive;

import com.tencent.ibg.voov.livecore.configcenter.base.JsonConfig;

public interface StartLiveConfigProvider extends JsonConfig {
    /**
     * 获取开播页面配置
     */
    StartLiveConfig getStartLiveConfig();
}
