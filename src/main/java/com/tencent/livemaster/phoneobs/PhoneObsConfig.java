/*
 * Lets callers get the phone OBS video and audio settings from config.
 */
package com.tencent.livemaster.phoneobs;

import com.tencent.ibg.voov.livecore.configcenter.base.JsonConfig;

public interface PhoneObsConfig extends JsonConfig {
    PhoneObsSettings getPhoneObsSettings();
}
