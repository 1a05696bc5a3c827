package com.tencent.livemaster.debugconfig;

import com.tencent.ibg.voov.livecore.configcenter.base.JsonConfig;

/**
 * Config service exposing the parsed debug item plus a locally stored debug switch.
 */
public interface DebugConfigService extends JsonConfig {
    DebugConfig getDebugConfig();

    boolean isRcmDebugEnabled();

    /**
     * True when the config's debug entrance is on; false while no config is loaded.
     */
    boolean isDebugMode();
}
