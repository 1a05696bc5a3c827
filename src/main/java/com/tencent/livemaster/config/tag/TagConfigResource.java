/*
 * Supplies the tag regex settings. On construction it registers itself with the config center. It
 * builds the TagConfig lazily from getJsonObject, and each config update drops the cached copy.
 * parseItem returns null, because the data is read through getJsonObject instead.
 */
package com.tencent.livemaster.config.tag;

import com.tencent.ibg.voov.livecore.configcenter.base.BaseJsonObjectConfigManager;
import com.tencent.ibg.voov.livecore.configcenter.base.ConfigItem;
import com.tencent.livemaster.business.account.ServiceLocator;

import org.json.JSONObject;

public class TagConfigResource extends BaseJsonObjectConfigManager implements TagConfigProvider {
    private TagConfig tagConfig;

    public TagConfigResource() {
        // Registers under the literal "3002", the same value getConfigKey returns. Changing one
        // without the other registers under a different key.
        ServiceLocator.getConfigCenterService().registerModule("3002", this);
    }

    @Override
    public TagConfig getTagConfig() {
        // Built once from getJsonObject and then reused until a config update clears it.
        if (tagConfig == null) {
            tagConfig = new TagConfig(getJsonObject());
        }
        return tagConfig;
    }

    @Override
    public void onConfigUpdated(String version, String content) {
        // The base class handles the update first. The cache is cleared afterwards, so the next
        // getTagConfig rebuilds from getJsonObject.
        super.onConfigUpdated(version, content);
        tagConfig = null;
    }

    @Override
    protected String getAssetPath() {
        return "configresource/json/tag/tagconfig.json";
    }

    @Override
    protected ConfigItem parseItem(JSONObject json) {
        // No item is kept; getTagConfig reads the JSON directly instead.
        return null;
    }

    @Override
    public String getConfigPath() {
        return "Tag";
    }

    @Override
    public String getConfigKey() {
        return "3002";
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
}
