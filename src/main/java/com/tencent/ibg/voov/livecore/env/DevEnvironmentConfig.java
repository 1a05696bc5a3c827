/*
 * Builds a fixed EnvConfig through the parent's setters, and EnvManager uses it when a protocol
 * asset cannot be opened. Domains, midasEnv and every other field not set here stay null or 0.
 */
package com.tencent.ibg.voov.livecore.env;

public class DevEnvironmentConfig extends EnvConfig {
    public DevEnvironmentConfig() {
        setProtocolName("开发环境");
        setDirServer(new Endpoint("203.0.113.1", 80));
        setProxyServer(new Endpoint("203.0.113.2", 8001));
        setMidasAppId(0);
        setUploadUrl("http://upload.example/cgi-bin/picupload");
        setWnsConfig(new WnsConfig(0, "VOOV", "203.0.113.3:80", true,
                "voov.account32.auth.WechatUidInfoDev", "voov.devnode.noauth.datareport", true, "voov.account.noauth.phone_captcha"));
        setWxConfig(new WxConfig("YOUR_WX_APP_ID"));
    }

}
