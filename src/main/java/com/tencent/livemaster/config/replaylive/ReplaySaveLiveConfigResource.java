/*
 * Supplies the replay-save settings. It registers itself with the config center when constructed
 * and points to a bundled asset path. It does not keep a parsed item: each getSaveReplayLiveConfig
 * call reads the signature data for this key and version and builds a fresh ReplaySaveLiveConfig.
 */
package com.tencent.livemaster.config.replaylive;

import com.tencent.ibg.tcutils.util.JsonUtil;
import com.tencent.ibg.voov.livecore.configcenter.base.BaseJsonObjectConfigManager;
import com.tencent.ibg.voov.livecore.configcenter.base.ConfigItem;
import com.tencent.ibg.voov.livecore.configcenter.logic.ConfigPaths;
import com.tencent.livemaster.business.account.ServiceLocator;

import org.json.JSONObject;

public class ReplaySaveLiveConfigResource extends BaseJsonObjectConfigManager implements ReplaySaveLiveConfigProvider {

    public ReplaySaveLiveConfigResource() {
        // Every constructed instance registers itself under getConfigKey, so creating more than
        // one registers each.
        ServiceLocator.getConfigCenterService().registerModule(getConfigKey(), this);
    }

    @Override
    protected String getAssetPath() {
        return "configresource/json/savereplaylive";
    }

    @Override
    protected ConfigItem parseItem(JSONObject jsonObject) {
        // No item is kept; the settings are read in getSaveReplayLiveConfig instead.
        return null;
    }

    @Override
    public String getConfigPath() {
        return "SaveReplayLive";
    }

    @Override
    public String getConfigKey() {
        return "2005";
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
    public ReplaySaveLiveConfig getSaveReplayLiveConfig() {
        // Nothing is cached. Each call builds a new object from what ConfigPaths returns at that
        // moment.
        JSONObject jsonData = JsonUtil.parseJsonObject(ConfigPaths.getSignatureData(getVersion(), getConfigKey()));
        return new ReplaySaveLiveConfig(jsonData);
    }
}
