/*
 * Supplies the "me" page settings from the config center's JSON, with a bundled asset path for the
 * base manager to use. parseItem turns the JSON into a MePageConfig, and getConfig hands back the
 * current item typed as that class.
 */
package com.tencent.livemaster.mepage;

import com.tencent.ibg.voov.livecore.configcenter.base.BaseJsonObjectConfigManager;
import com.tencent.ibg.voov.livecore.configcenter.base.ConfigItem;

import org.json.JSONObject;

public class MePageConfigManager extends BaseJsonObjectConfigManager implements MePageProvider {

    @Override
    protected String getAssetPath() {
        return "configresource/json/mepageconfig/mepageconfig.json";
    }

    @Override
    protected ConfigItem parseItem(JSONObject data) {
        return new MePageConfig(data);
    }

    @Override
    public String getConfigPath() {
        return "MEPAGE";
    }

    @Override
    public String getConfigKey() {
        return "2000";
    }

    @Override
    public int getVersion() {
        return 1;
    }

    @Override
    public void onConfigNoUpdate(String configKey) {

    }

    @Override
    public void onUpdateFailed(String configKey) {

    }

    @Override
    public void onPartialUpdateFailed(String configKey) {

    }

    @Override
    public MePageConfig getConfig() {
        MePageConfig config = null;
        ConfigItem item = getItem();
        // Returns null when the base manager holds no item or one of another type, so callers must
        // check before reading flags.
        if (item instanceof  MePageConfig) {
            config = (MePageConfig)item;
        }
        return config;
    }
}
