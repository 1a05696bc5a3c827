/*
 * Keeps one shared record of app and device details for analytics logs. Calling setAppId stores
 * the app id and then fills most other fields from the package, the device, the default Locale and
 * Config. toJson turns a fixed set of those fields, plus any extra parameters, into a JSONObject.
 * Setters for language, channel or user id only last if they are called after setAppId, because
 * initFields overwrites those fields.
 */
package com.tencent.ibg.mobileanalytics.library.businesslogic.log.module;

import com.tencent.ibg.mobileanalytics.library.api.Config;
import com.tencent.ibg.tcutils.AppContext;
import com.tencent.ibg.tcutils.util.DeviceInfo;
import com.tencent.ibg.tcutils.util.NetworkUtil;
import com.tencent.ibg.tcutils.util.StringUtil;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Locale;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class LogEnvironment {
    /**
     * Created on the first getInstance call. The synchronized getter means concurrent first calls
     * still produce a single object.
     */
    static LogEnvironment instance = null;
    /**
     * Filled through putExtra. toJson writes these entries after the built-in keys, so an extra
     * named "user_id" replaces the user id value.
     */
    HashMap<String, String> extraParams = new HashMap<String, String>();
    String appId;
    String appName;
    String appVersion;
    String appLanguage;
    String sdkId;
    String appKey;
    String channel;
    String deviceBrand;
    String deviceName;
    String deviceModule;
    String osName;
    String osVersion;
    String country;
    String language;
    String deviceId;
    String androidId;
    String uid;
    String userId;
    String carrier;
    String osBuild;
    String appSubId;
    String appSubName;
    String extraTag;
    String lac;
    String cellId;
    long sessionStartTime;
    /**
     * Only stored and read through its accessors. Nothing in this class sets it to true.
     */
    private boolean initialized = false;

    public static synchronized LogEnvironment getInstance() {
        if (null == instance) {
            instance = new LogEnvironment();
        }
        return instance;
    }

    /**
     * 输出环境数据
     */
    public JSONObject toJson() {
        // Values come from the getters. Before setAppId has run, most fields are still null, and
        // org.json drops a key whose value is null instead of storing it.
        JSONObject object = new JSONObject();
        try {
            object.put("app_name", getAppName());
            object.put("app_version", getAppVersion());
            object.put("app_language", getAppLanguage());
            object.put("device_osname", getOsName());
            object.put("device_osversion", getOsVersion());
            object.put("device_id", getDeviceId());
            object.put("device_module", getDeviceModule());
            object.put("device_name", getDeviceName());
            object.put("device_name", getDeviceName());
            object.put("device_country", getCountry());
            object.put("device_language", getLanguage());
            object.put("carrier", getCarrier());
            // Read fresh on each call rather than captured in initFields, so it follows the
            // current connection.
            object.put("network_type", NetworkUtil.getNetworkGenerationName());
            object.put("user_id", getUserId());
            object.put("latitude", 360);
            object.put("longitude", 360);
            Iterator<Map.Entry<String, String>> i = extraParams.entrySet().iterator();
            while (i.hasNext()) {
                Map.Entry<String, String> entry = i.next();
                object.put(entry.getKey(), entry.getValue());
            }
        } catch (JSONException e) {
            // On failure the object is still returned, holding only the keys added before the
            // exception.
            e.printStackTrace();
        }
        return object;
    }

    /**
     * Runs on every setAppId call. It resets channel to "Default" and resets appLanguage and
     * userId to "", discarding any values that were set earlier.
     */
    protected void initFields() {
        appKey = Config.PLATFORM;
        sdkId = Config.VERSION;
        channel = "Default";
        appName = DeviceInfo.getPackageName(AppContext.getContext());
        appVersion = DeviceInfo.getAppVersionName(AppContext.getContext());
        appLanguage = "";

        deviceBrand = "";
        osName = "Android";
        osVersion = DeviceInfo.getOsVersion();
        // deviceId and androidId read the same source, so they always hold equal values after
        // init.
        deviceId = DeviceInfo.getAndroidId(AppContext.getContext());
        deviceModule = DeviceInfo.getModel();
        deviceName = DeviceInfo.getProduct();
        // Country and language are captured once here. A later locale change only shows up after
        // setAppId runs again.
        country = Locale.getDefault().getCountry();
        language = Locale.getDefault().getLanguage();
        carrier = DeviceInfo.getNetworkOperatorName(AppContext.getContext());
        userId = "";
        extraTag = "";
        // osBuild is filled with the screen-resolution value, not an OS build string.
        osBuild = DeviceInfo.getScreenResolution(AppContext.getContext());
        appSubId = "";
        appSubName = "";
        androidId = DeviceInfo.getAndroidId(AppContext.getContext());
        cellId = "";
        lac = "";
    }

    public boolean isInitialized() {
        return initialized;
    }

    public void setInitialized(boolean initialized) {
        this.initialized = initialized;
    }

    public boolean hasValidAppId() {
        // True only once setAppId has been given a non-empty string. It is false while appId is
        // still null.
        return !StringUtil.isEmpty(getAppId());
    }

    public void putExtra(String name, String value) {
        extraParams.put(name, value);
    }

    public void setSessionStartTime(long sessionStartTime) {
        this.sessionStartTime = sessionStartTime;
    }

    public String getAppLanguage() {
        return appLanguage;
    }

    public void setAppLanguage(String appLanguage) {
        this.appLanguage = appLanguage;
    }

    public String getAppName() {
        return appName;
    }

    public String getAppVersion() {
        return appVersion;
    }

    public String getAppId() {
        return appId;
    }

    public void setAppId(String appId) {
        // The id is assigned before initFields runs, so the whole environment is rebuilt around
        // the new id each time this is called.
        this.appId = appId;
        initFields();
    }

    public void setChannel(String channel) {
        this.channel = channel;
    }

    public String getDeviceName() {
        return deviceName;
    }

    public String getOsName() {
        return osName;
    }

    public String getOsVersion() {
        return osVersion;
    }

    public String getCountry() {
        return country;
    }

    public String getLanguage() {
        return language;
    }

    public String getDeviceId() {
        return deviceId;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getDeviceModule() {
        return deviceModule;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public String getCarrier() {
        return carrier;
    }
}
