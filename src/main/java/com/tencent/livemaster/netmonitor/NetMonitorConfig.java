/*
 * Adds no members to JsonConfig; it only names the network monitor config type.
 */
package com.tencent.livemaster.netmonitor;

import com.tencent.ibg.voov.livecore.configcenter.base.JsonConfig;

public interface NetMonitorConfig extends JsonConfig {
}
