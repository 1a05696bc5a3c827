/*
 * Supplies the short-video limits from a bundled JSON asset. parseItem stores the parsed
 * ShortVideoConfig in a field and returns null. getShortVideoConfig calls getItem only to reach
 * parseItem, then returns that field.
 */
package com.tencent.livemaster.config.shortvideo;

import com.tencent.ibg.voov.livecore.configcenter.base.BaseJsonObjectConfigManager;
import com.tencent.ibg.voov.livecore.configcenter.base.ConfigItem;

import org.json.JSONObject;

public class ShortVideoConfigResource extends BaseJsonObjectConfigManager implements ShortVideoConfigProvider {
    /**
     * Set only inside parseItem, and only when that call gets non-null JSON.
     */
    private ShortVideoConfig shortVideoConfig;

    @Override
    public String getConfigPath() {
        return "ShortVideoConfig";
    }

    @Override
    public String getConfigKey() {
        return "1011";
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
    protected String getAssetPath() {
        return "configresource/json/shortvideoconfig/shortvideoconfig.json";
    }

    @Override
    protected ConfigItem parseItem(JSONObject json) {
        if (json != null) {
            shortVideoConfig = new ShortVideoConfig(json);
        }
        // Returns null on purpose, because the result is kept in the field above. A null json
        // leaves the previous value in place.
        return null;
    }

    @Override
    public ShortVideoConfig getShortVideoConfig() {
        // The returned item is ignored; this call serves only to reach parseItem. The method
        // returns null until parseItem has run with non-null JSON.
        getItem();
        return shortVideoConfig;
    }
}
