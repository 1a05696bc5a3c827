/*
 * Marks the device config module as a config-center participant with no extra methods.
 */
package com.tencent.livemaster.deviceconfig;

import com.tencent.ibg.voov.livecore.configcenter.ConfigCenter;

public interface DeviceConfigService extends ConfigCenter {

}
