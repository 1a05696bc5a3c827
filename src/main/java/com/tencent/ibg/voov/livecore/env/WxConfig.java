/*
 * Holds one app id string; the JSON constructor leaves it null for a null object and empty for a
 * missing key.
 */
package com.tencent.ibg.voov.livecore.env;

import org.json.JSONObject;

public class WxConfig {
    public String appId;

    public WxConfig(JSONObject jsonObject) {
        if (jsonObject != null) {
            appId = jsonObject.optString("app_id", "");
        }
    }

    public WxConfig() {
    }

    public WxConfig(String appId) {
        this.appId = appId;
    }
}
