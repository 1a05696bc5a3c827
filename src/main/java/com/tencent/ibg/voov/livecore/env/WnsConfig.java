/*
 * Holds one environment's wns settings: app id, name, test address, three command names and the
 * debug and AES flags. The JSON constructor accepts null and then leaves every field at its Java
 * default. A present object gives empty strings, 0 and false for missing keys.
 */
package com.tencent.ibg.voov.livecore.env;

import org.json.JSONObject;

public class WnsConfig {
    public int appId;
    public String name;
    public String testIp;
    public String wnsCmd;
    public String wnsReportCmd;
    public boolean debug;
    public boolean useAes;
    public String wnsPhoneCmd;  // 验证码登录的cmd

    public WnsConfig() {
    }

    public WnsConfig(JSONObject jsonObject) {
        if (jsonObject != null) {
            appId = jsonObject.optInt("app_id");
            name = jsonObject.optString("name", "");
            wnsCmd = jsonObject.optString("wns_cmd", "");
            wnsReportCmd = jsonObject.optString("wns_report_cmd", "");
            testIp = jsonObject.optString("test_ip", "");
            debug = jsonObject.optBoolean("is_debug", false);
            useAes = jsonObject.optBoolean("use_aes", false);
            wnsPhoneCmd = jsonObject.optString("wns_phone_cmd", "");
        }
    }

    /**
     * The parameter order differs from the field order: debug is fourth, then wnsCmd and
     * wnsReportCmd, then useAes. Positional calls such as DevEnvironmentConfig's must follow this
     * signature.
     */
    public WnsConfig(int appId, String name, String testIp, boolean debug, String wnsCmd, String wnsReportCmd, boolean useAes, String wnsPhoneCmd) {
        this.appId = appId;
        this.name = name;
        this.testIp = testIp;
        this.wnsReportCmd = wnsReportCmd;
        this.debug = debug;
        this.useAes = useAes;
        this.wnsCmd = wnsCmd;
        this.wnsPhoneCmd = wnsPhoneCmd;
    }
}
