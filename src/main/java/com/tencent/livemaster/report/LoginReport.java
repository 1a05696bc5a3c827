/*
 * Reports login-flow events: each call sends one analytics event carrying device, network, version
 * and user fields, then maps the event type onto one Facebook App Events event. The type is set
 * through a chainable setter before reportLoginEvent is called. The Facebook events all share a
 * base bundle with install and first-login flags and a build version read from manifest meta-data,
 * and most of them add the raw type as a "type" parameter.
 */
package com.tencent.livemaster.report;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.text.TextUtils;

import com.facebook.appevents.AppEventsLogger;
import com.tencent.ibg.tcutils.AppContext;
import com.tencent.ibg.tcutils.util.DeviceInfo;
import com.tencent.ibg.tcutils.util.NetworkUtil;
import com.tencent.ibg.voov.livecore.qtx.utils.DeviceIdUtil;
import com.tencent.ibg.voov.livecore.qtx.utils.StoreManager;
import com.tencent.livemaster.business.report.AnalyticsEventBuilder;
import com.tencent.livemaster.business.account.ServiceLocator;

/**
 * 登录打点上报
 */

public class LoginReport {

    /**
     * Event name both sent as "event_type" and used to pick the Facebook event; a null or empty
     * value suppresses all reporting.
     */
    private String eventType;

    /**
     * Returns this so a call reads new LoginReport().setEventType(t).reportLoginEvent().
     */
    public LoginReport setEventType(String eventType) {
        this.eventType = eventType;
        return this;
    }

    public void reportLoginEvent() {
        if (!TextUtils.isEmpty(eventType)) {
            // Sent immediately with sendNow; "first_login" defaults to 1 when IS_FIRST_LOGIN has
            // never been stored.
            new AnalyticsEventBuilder()
                    .setEventKey("login_page_event")
                    .putAttribute("new_install", DeviceInfo.isFirstInstall((Context) AppContext.getApplication()) ? 1 : 0)
                    .putAttribute("first_login", StoreManager.getInt("IS_FIRST_LOGIN", 1))
                    .putAttribute("login_device_id", DeviceIdUtil.getDeviceId(AppContext.getApplication()))
                    .putAttribute("login_network_type", NetworkUtil.getNetworkGenerationName())
                    .putAttribute("login_carrier", DeviceInfo.getNetworkOperatorName(AppContext.getApplication()))
                    .putAttribute("login_version", DeviceInfo.getAppVersionName((Context) AppContext.getApplication()))
                    .putAttribute("login_uin", ServiceLocator.getLoginService().getUid())
                    .putAttribute("event_type", eventType)
                    .sendNow();
            // 同时上报Facebook
            if ("auto_login_start".equals(eventType) || eventType.endsWith("_click")) {
                // Branch order decides overlapping names: "xx_click" gives Login_Click,
                // "xx_auth_failed" or "mobile_code_sent" gives Login_Auth_Result, any "login_wns_"
                // prefix wins before the "_login_success" check, and "xx_login_failed" gives
                // Login_Result. Types matching none of them are only sent to the analytics event.
                logLoginClick(AppEventsLogger.newLogger(AppContext.getApplication()), eventType);
            } else if ("mobile_login_start".equals(eventType)
                   || eventType.endsWith("_auth_success")
                   || eventType.endsWith("_auth_failed")
                   || eventType.endsWith("_auth_cancel")
                   || eventType.endsWith("_auth_cancel")
                   || eventType.startsWith("mobile_code_")) {
                logLoginAuthResult(AppEventsLogger.newLogger(AppContext.getApplication()), eventType);
            } else if (eventType.startsWith("login_wns_")) {
                logLoginWnsResult(AppEventsLogger.newLogger(AppContext.getApplication()), eventType);
            } else if (eventType.endsWith("_login_success")
                    || eventType.endsWith("_login_failed")) {
                logLoginResult(AppEventsLogger.newLogger(AppContext.getApplication()), eventType);
            } else if ("login_page_start".equals(eventType)) {
                // The page-open event carries only the base parameters, without a "type".
                logLoginPage(AppEventsLogger.newLogger(AppContext.getApplication()));
            }

        }
    }

    public void logLoginPage(AppEventsLogger logger) {
        Bundle params = buildBaseParams();
        logger.logEvent("Login_Page", params);
    }

    public void logLoginClick(AppEventsLogger logger, String type) {
        Bundle params = buildBaseParams();
        params.putString("type", type);
        logger.logEvent("Login_Click", params);
    }

    @NonNull
    private Bundle buildBaseParams() {
        Bundle params = new Bundle();
        params.putInt("new_install", DeviceInfo.isFirstInstall((Context) AppContext.getApplication()) ? 1 : 0);
        params.putInt("first_login", StoreManager.getInt("IS_FIRST_LOGIN", 1));
        // Here the build version comes from manifest meta-data, while the analytics event above
        // uses the plain version name.
        params.putString("version_build", getAppVersion());
        return params;
    }

    public void logLoginResult(AppEventsLogger logger, String type) {
        Bundle params = buildBaseParams();
        params.putString("type", type);
        logger.logEvent("Login_Result", params);
    }

    public void logLoginAuthResult(AppEventsLogger logger, String type) {
        Bundle params = buildBaseParams();
        params.putString("type", type);
        logger.logEvent("Login_Auth_Result", params);
    }

    public void logLoginWnsResult(AppEventsLogger logger, String type) {
        Bundle params = buildBaseParams();
        params.putString("type", type);
        logger.logEvent("Login_Wns_Result", params);
    }

    /**
     * 取meta-data中的BUGLY_APP_VERSION，没有meta-data时用版本名
     */
    private String getAppVersion() {
        Bundle bundle = null;
        // The version name is the result when the package or its meta-data cannot be read.
        String version = DeviceInfo.getAppVersionName((Context) AppContext.getApplication());
        try {
            PackageManager pm = AppContext.getApplication().getPackageManager();
            ApplicationInfo appInfo = pm.getApplicationInfo(AppContext.getApplication().getPackageName(),
                    PackageManager.GET_META_DATA);
            if (appInfo != null) {
                bundle = appInfo.metaData;
            }
            // If the app has any meta-data bundle, its BUGLY_APP_VERSION entry replaces the
            // version name.
            if(bundle != null){
                version = bundle.getString("BUGLY_APP_VERSION");
            }
        } catch (PackageManager.NameNotFoundException e) {
        }
        // A NameNotFoundException is swallowed, leaving the version name from the first step.
        return version;
    }
}
