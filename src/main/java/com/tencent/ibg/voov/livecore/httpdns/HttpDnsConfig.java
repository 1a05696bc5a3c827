/*
 * Holds one switch read from the httpdns_toggle key. The field starts true, but the constructor
 * overwrites it with JsonUtil.getFlag's result on every construction.
 */
package com.tencent.ibg.voov.livecore.httpdns;

import com.tencent.ibg.tcutils.util.JsonUtil;
import com.tencent.ibg.voov.livecore.configcenter.base.ConfigItem;

import org.json.JSONObject;

public class HttpDnsConfig extends ConfigItem {
    private boolean httpDnsToggle = true;

    public HttpDnsConfig(JSONObject jsonObject) {
        setHttpDnsToggle(JsonUtil.getFlag(jsonObject, "httpdns_toggle"));
    }

    public boolean getHttpDnsToggle() {
        return httpDnsToggle;
    }

    public void setHttpDnsToggle(boolean httpDnsToggle) {
        this.httpDnsToggle = httpDnsToggle;
    }
}
