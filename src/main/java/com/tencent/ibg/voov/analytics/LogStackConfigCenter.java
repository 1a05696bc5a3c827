/*
 * Supplies the log-stack tag list from the config center under path "LogStackConfig" and key
 * "2008": each config JSON object parses into a LogStackTagConfig, and getLogConfig caches that
 * item until the next successful update.
 */
package com.tencent.ibg.voov.analytics;

import com.tencent.ibg.voov.livecore.configcenter.base.BaseJsonObjectConfigManager;
import com.tencent.ibg.voov.livecore.configcenter.base.ConfigItem;

import org.json.JSONObject;

public class LogStackConfigCenter extends BaseJsonObjectConfigManager implements LogStackConfigApi{


    private LogStackTagConfig mConfig;

    @Override
    protected String getAssetPath() {
        return null;
    }

    @Override
    protected ConfigItem parseItem(JSONObject config) {
        return new LogStackTagConfig(config);
    }

    @Override
    public String getConfigPath() {
        return "LogStackConfig";
    }

    @Override
    public String getConfigKey() {
        return "2008";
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
    public void onConfigUpdated(String content, String configKey) {
        super.onConfigUpdated(content, configKey);
        // Drops the cached item after the base class takes the new content, so the next
        // getLogConfig reads the fresh tags instead of the old ones.
        mConfig = null;
    }

    @Override
    public void onPartialUpdateFailed(String configKey) {

    }

    @Override
    public LogStackTagConfig getLogConfig() {
        if(mConfig == null){
            ConfigItem config = getItem();
            // If the item is missing or of another type, the cache stays null, so null is returned
            // and the lookup runs again on the next call.
            if(config instanceof LogStackTagConfig)
                mConfig = (LogStackTagConfig)config;
        }

        return mConfig;
    }
}
