/*
 * Supplies the config base with the office account settings: config path "OFFICE_ACCOUNT", key
 * "1014", version 1 and a bundled asset file. Each JSON object the base loads becomes an
 * OfficeAccountInfo, which getOfficeAccountInfo hands back from the base's current item. The
 * status callbacks do nothing, and onConfigUpdated only delegates to the base.
 */
package com.tencent.livemaster.officeaccount;

import com.tencent.ibg.voov.livecore.configcenter.base.BaseJsonObjectConfigManager;
import com.tencent.ibg.voov.livecore.configcenter.base.ConfigItem;

import org.json.JSONObject;

public class OfficeAccountConfigManager extends BaseJsonObjectConfigManager implements OfficeAccountConfig {


    @Override
    public String getConfigPath() {
        return "OFFICE_ACCOUNT";
    }

    @Override
    public String getConfigKey() {
        return "1014";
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
    public void onConfigUpdated(String sConfigKey, String sConfigValue) {
        super.onConfigUpdated(sConfigKey, sConfigValue);
    }

    @Override
    protected String getAssetPath() {
        return "configresource/json/officeaccount/officeaccountconfig.json";
    }

    @Override
    protected ConfigItem parseItem(JSONObject data) {
        // The data is passed on without a null check.
        return new OfficeAccountInfo(data);
    }

    @Override
    public OfficeAccountInfo getOfficeAccountInfo() {
        ConfigItem configItem = getItem();
        // Returns null when no item is loaded, because instanceof is false for null. It also
        // returns null when the item is of another type.
        return configItem instanceof OfficeAccountInfo? (OfficeAccountInfo)configItem: null;
    }
}
