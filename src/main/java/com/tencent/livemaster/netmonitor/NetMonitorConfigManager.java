/*
 * Gives the JSON config base the network monitor's bundled asset path, config path "NET_MONITOR",
 * key "2006" and version 1. Each parsed JSON object is kept whole as a string in
 * NetMonitorConfigData. The three update-status callbacks do nothing.
 */
package com.tencent.livemaster.netmonitor;

import com.tencent.ibg.voov.livecore.configcenter.base.BaseJsonObjectConfigManager;
import com.tencent.ibg.voov.livecore.configcenter.base.ConfigItem;

import org.json.JSONObject;

public class NetMonitorConfigManager extends BaseJsonObjectConfigManager implements NetMonitorConfig {


    @Override
    protected String getAssetPath() {
        return "configresource/json/netdetection/netmonitorconfig.json";
    }

    @Override
    protected ConfigItem parseItem(JSONObject data) {
        // Null input gives a null item rather than a wrapper around nothing.
        return data == null ? null : new NetMonitorConfigData(data.toString());
    }

    @Override
    public String getConfigPath() {
        return "NET_MONITOR";
    }

    @Override
    public String getConfigKey() {
        return "2006";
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
}
