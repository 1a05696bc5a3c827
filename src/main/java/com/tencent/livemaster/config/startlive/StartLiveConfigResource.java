/*
 * Supplies the start-live page settings from a bundled JSON asset. parseItem always wraps the JSON
 * in a StartLiveConfig, and the getter returns that item with a type check.
 */
package com.tencent.livemaster.config.startlive;

import com.tencent.ibg.voov.livecore.configcenter.base.BaseJsonObjectConfigManager;
import com.tencent.ibg.voov.livecore.configcenter.base.ConfigItem;

import org.json.JSONObject;

public class StartLiveConfigResource extends BaseJsonObjectConfigManager implements StartLiveConfigProvider {

    @Override
    protected String getAssetPath() {
        return "configresource/json/startliveconfig/startliveconfig.json";
    }

    @Override
    protected ConfigItem parseItem(JSONObject json) {
        // Even null JSON yields a StartLiveConfig; its constructor then leaves every field at its
        // default.
        return new StartLiveConfig(json);
    }

    @Override
    public String getConfigPath() {
        return "STARTLIVE";
    }

    @Override
    public String getConfigKey() {
        return "3001";
    }

    @Override
    public int getVersion() {
        return 1;
    }

    @Override
    public void onConfigNoUpdate(String description) {

    }

    @Override
    public void onUpdateFailed(String description) {

    }

    @Override
    public void onPartialUpdateFailed(String description) {

    }

    @Override
    public StartLiveConfig getStartLiveConfig() {
        ConfigItem item = getItem();
        // Null only when getItem returns nothing or an object of another type.
        return item instanceof StartLiveConfig ? (StartLiveConfig) item : null;
    }
}
