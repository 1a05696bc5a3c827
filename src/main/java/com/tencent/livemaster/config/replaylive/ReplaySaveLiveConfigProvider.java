/*
 * Adds a typed getter for the replay-save settings to the JsonConfig contract.
 */
package com.tencent.livemaster.config.replaylive;

import com.tencent.ibg.voov.livecore.configcenter.base.JsonConfig;

public interface ReplaySaveLiveConfigProvider extends JsonConfig {

    ReplaySaveLiveConfig getSaveReplayLiveConfig();

}
