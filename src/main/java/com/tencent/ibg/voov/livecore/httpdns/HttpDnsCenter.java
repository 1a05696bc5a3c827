/*
 * Serves the HttpDNS settings module, registering itself with the config provider under key 2009
 * when constructed. getAssetPath names a JSON file in the app's assets, and parseItem turns a JSON
 * object into an HttpDnsConfig. The base class decides when getItem has a value, and
 * getHttpDnsConfig returns null unless that item is an HttpDnsConfig. The no-update and failure
 * callbacks do nothing.
 */
package com.tencent.ibg.voov.livecore.httpdns;

import com.tencent.ibg.voov.livecore.configcenter.base.BaseJsonObjectConfigManager;
import com.tencent.ibg.voov.livecore.configcenter.base.ConfigItem;
import com.tencent.ibg.voov.livecore.configcenter.ConfigCenter;
import com.tencent.ibg.voov.livecore.live.LiveServiceLocator;

import org.json.JSONObject;

public class HttpDnsCenter extends BaseJsonObjectConfigManager implements HttpDnsProvider {
    @Override
    public String getConfigPath() {
        return "HttpDNS";
    }

    @Override
    public String getConfigKey() {
        return "2009";
    }

    @Override
    public int getVersion() {
        return 1;
    }

    @Override
    public void onConfigUpdated(String version, String content) {
        super.onConfigUpdated(version, content);
    }

    @Override
    public void onConfigNoUpdate(String key) {

    }

    @Override
    public void onUpdateFailed(String failReason) {

    }

    @Override
    protected String getAssetPath() {
        return "configresource/json/httpdns/httpdnsconfig.json";
    }

    @Override
    protected ConfigItem parseItem(JSONObject jsonObject) {
        return new HttpDnsConfig(jsonObject);
    }

    @Override
    public void onPartialUpdateFailed(String failReason) {

    }

    public HttpDnsCenter() {
        // Uses the same key string that getConfigKey returns.
        LiveServiceLocator.getConfigProvider().registerModule("2009", this);
    }

    @Override
    public HttpDnsConfig getHttpDnsConfig() {
        ConfigItem config = getItem();
        // instanceof is false for a null item too, so an unloaded config also yields null.
        if (config instanceof HttpDnsConfig) {
            return (HttpDnsConfig) config;
        }
        return null;
    }
}
