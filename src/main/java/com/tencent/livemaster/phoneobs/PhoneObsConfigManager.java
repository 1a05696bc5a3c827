/*
 * Serves phone OBS settings under config path "phone_obs_config", key "1010" and version 1. It
 * registers itself with the config center when it is built. parseItem builds no item. Instead,
 * getPhoneObsSettings builds PhoneObsSettings from the base's raw JSON object on first use and
 * caches it.
 */
package com.tencent.livemaster.phoneobs;

import com.tencent.ibg.voov.livecore.configcenter.base.BaseJsonObjectConfigManager;
import com.tencent.ibg.voov.livecore.configcenter.base.ConfigItem;
import com.tencent.livemaster.business.account.ServiceLocator;

import org.json.JSONObject;

public class PhoneObsConfigManager extends BaseJsonObjectConfigManager implements PhoneObsConfig {

    private PhoneObsSettings settings;

    public PhoneObsConfigManager() {
        // Each new instance registers under its own key, so creating a second instance registers
        // again.
        ServiceLocator.getConfigCenterService().registerModule(getConfigKey(), this);
    }

    @Override
    public String getConfigPath() {
        return "phone_obs_config";
    }

    @Override
    public String getConfigKey() {
        return "1010";
    }

    @Override
    public int getVersion() {
        return 1;
    }

    @Override
    public void onConfigNoUpdate(String sConfigKey) {

    }

    @Override
    public void onUpdateFailed(String sConfigKey) {

    }

    @Override
    public void onPartialUpdateFailed(String sConfigKey) {

    }

    @Override
    protected String getAssetPath() {
        return "configresource/json/phoneobs/phoneobsconfig.json";
    }

    @Override
    protected ConfigItem parseItem(JSONObject data) {
        // No ConfigItem is made because the settings are read straight from getJsonObject.
        return null;
    }

    @Override
    public PhoneObsSettings getPhoneObsSettings() {
        // The first result is kept. Nothing in this class resets settings, so it reflects the JSON
        // as it was on the first call.
        if (settings == null) {
            settings = new PhoneObsSettings(getJsonObject());
        }
        return settings;
    }
}
