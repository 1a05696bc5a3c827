/*
 * Supplies beauty settings: parseItem wraps a JSON object in a BeautyConfig, and getBeautyConfig
 * returns the item held by the base manager. The path, key, version and asset path select which
 * config is loaded, and the three update callbacks do nothing.
 */
package com.tencent.livemaster.business.beauty.config;

import com.tencent.ibg.voov.livecore.configcenter.base.BaseJsonObjectConfigManager;
import com.tencent.ibg.voov.livecore.configcenter.base.ConfigItem;

import org.json.JSONObject;

public class BeautyConfigManager extends BaseJsonObjectConfigManager implements BeautyConfigProvider {

    @Override
    protected ConfigItem parseItem(JSONObject jsonObject) {
        return new BeautyConfig(jsonObject);
    }

    @Override
    public BeautyConfig getBeautyConfig() {
        // Returns null both when no item is held yet and when the held item is not a BeautyConfig,
        // so callers must check for null.
        ConfigItem item = getItem();
        if (item instanceof BeautyConfig){
            return (BeautyConfig)item;
        }else {
            return null;
        }
    }

    @Override
    public String getConfigPath() {
        return "BEAUTY_CONFIG";
    }

    @Override
    public String getConfigKey() {
        return "1017";
    }

    @Override
    public int getVersion() {
        return 1;
    }

    @Override
    public void onConfigNoUpdate(String filePath) {

    }

    @Override
    public void onUpdateFailed(String filePath) {

    }

    @Override
    public void onPartialUpdateFailed(String filePath) {

    }

    @Override
    protected String getAssetPath(){
        return "configresource/json/beautyconfig/beauty_config.json";
    }
}
