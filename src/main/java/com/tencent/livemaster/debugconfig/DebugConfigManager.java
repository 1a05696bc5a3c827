/*
 * Loads the debug config through the JSON config base class, which is seeded from a bundled asset
 * path, and turns each parsed object into a DebugConfig. Callers use isDebugMode, which returns
 * false until a DebugConfig item is present. The second debug switch is read from local storage
 * instead, so it works without any loaded config.
 */
package com.tencent.livemaster.debugconfig;

import com.tencent.ibg.voov.livecore.configcenter.base.BaseJsonObjectConfigManager;
import com.tencent.ibg.voov.livecore.configcenter.base.ConfigItem;
import com.tencent.ibg.voov.livecore.qtx.utils.StoreManager;

import org.json.JSONObject;

public class DebugConfigManager extends BaseJsonObjectConfigManager implements DebugConfigService {

    @Override
    protected String getAssetPath() {
        return "configresource/json/debugconfig/config.json";
    }

    @Override
    protected ConfigItem parseItem(JSONObject jsonObject) {
        return new DebugConfig(jsonObject);
    }

    @Override
    public DebugConfig getDebugConfig() {
        // instanceof is false for null, so this returns null both before any item exists and when
        // the base class holds a different ConfigItem type.
        return (getItem() instanceof DebugConfig) ? (DebugConfig) getItem() : null;
    }

    @Override
    public boolean isDebugMode() {
        DebugConfig config = getDebugConfig();
        return config != null && config.getDebugEntrance();
    }

    @Override
    public boolean isRcmDebugEnabled() {
        // Read from the local key-value store with a default of false, independent of the bundled
        // or downloaded config.
        return StoreManager.getBoolean("KEY_RCM_DEBUG_CONFIG", false);
    }

    @Override
    public String getConfigPath() {
        return "TOOLKIT";
    }

    @Override
    public String getConfigKey() {
        return "2001";
    }

    @Override
    public int getVersion() {
        return 1;
    }

    @Override
    public void onConfigNoUpdate(String key) {

    }

    @Override
    public void onUpdateFailed(String key) {

    }

    @Override
    public void onPartialUpdateFailed(String key) {

    }

}
