/*
 * Wraps MobileAnalytics in static calls. init configures the client and sends the location; the
 * other methods forward page starts and ends, plain or JSON events, and logging settings, each
 * logging a debug line first. The click reporters read the event key, an optional page id and
 * optional JSON parameters from tags set on a View, and join page and key with a dash. They send
 * the result either through the MobileAnalytics event calls or, in the unified form, through
 * EventReporter as a click_event.
 */
package com.tencent.livemaster.business.report;

import android.app.Application;
import android.view.View;

import com.tencent.ibg.mobileanalytics.library.api.MobileAnalytics;
import com.tencent.ibg.mobileanalytics.library.businesslogic.UploadListener;
import com.tencent.ibg.tcutils.AppContext;
import com.tencent.ibg.tcutils.util.Logger;
import com.tencent.ibg.voov.analytics.EventReporter;
import com.tencent.ibg.voov.livecore.qtx.utils.DeviceIdUtil;
import com.tencent.ibg.voov.livecore.qtx.utils.LocaleUtil;
import com.tencent.livemaster.R;
import com.tencent.livemaster.business.account.ServiceLocator;
import com.tencent.livemaster.kernel.utils.LbsMockUtils;

import org.json.JSONObject;

public class AnalyticsUtil {

    public static void init(Application app) {
        MobileAnalytics.init(app, app.getPackageName());
        MobileAnalytics.setReportPolicy(10);
        MobileAnalytics.setDeviceId(DeviceIdUtil.getDeviceId(AppContext.getContext()));
        MobileAnalytics.setLocale(LocaleUtil.getLocaleTag());
        // Unlike AnalyticsHelper.init, this sets the uid as the app key without checking login.
        MobileAnalytics.setAppKey(String.valueOf(ServiceLocator.getLoginService().getUid()));
        reportLocation(LbsMockUtils.getLatitude(), LbsMockUtils.getLongitude());
    }

    public static void reportLocation(double latitude, double longitude) {
        MobileAnalytics.setUserProperty("latitude", String.valueOf(latitude));
        MobileAnalytics.setUserProperty("longitude", String.valueOf(longitude));
    }

    /** Whether the location sent last was set by hand (the toolkit's mock location). */
    private static boolean locationUpdated;

    public static void setLocationUpdated(boolean updated) {
        locationUpdated = updated;
    }

    public static void setConfig(UploadListener config) {
        MobileAnalytics.setListener(config);
    }

    public static void setLogDisabled(boolean isDisabled) {
        MobileAnalytics.setLogDisabled(isDisabled);
    }

    public static void setLogEnabled(boolean enabled) {
        MobileAnalytics.setLogEnabled(enabled);
    }

    public static void setChannel(String channel) {
        MobileAnalytics.setAppKey(channel);
    }

    public static void pageBegin(String name) {
        Logger.d("MobAnalyticsUtil", "pageBegin : " + name);
        MobileAnalytics.onPageStart(AppContext.getContext(), name);
    }


    public static void pageBegin(String name, JSONObject jsonObject) {
        // jsonObject may be null here: only the log text guards against null, and the object is
        // still passed to onPageStart.
        Logger.d("MobAnalyticsUtil", "pageBegin : " + name + (jsonObject != null ? (", attribute : " + jsonObject.toString()) : "attributes is null"));

        MobileAnalytics.onPageStart(AppContext.getContext(), name, jsonObject);
    }

    public static void pageEnd(String name) {
        Logger.d("MobAnalyticsUtil", "pageEnd : " + name);
        MobileAnalytics.onPageEnd(AppContext.getContext(), name);
    }

    public static void reportEvent(String name) {
        Logger.d("MobAnalyticsUtil", "event : " + name);
        MobileAnalytics.trackEventWithEmptyValue(AppContext.getContext(), name);
    }

    /**
     * parameter is dereferenced for the log line, so callers must pass a non-null object.
     */
    public static void reportEvent(String eventName, JSONObject parameter) {
        Logger.d("MobAnalyticsUtil", "event : " + eventName + ", JSONObject : " + parameter.toString());

        MobileAnalytics.trackEventJsonDeferred(AppContext.getContext(), eventName, parameter);
    }

    /**
     * 输出点击事件
     */
    public static void reportClick(View target) {
        //eventKeyId 不定义会报错
        Object pageIdObj = target.getTag(R.id.event_page_id);
        // The event key tag is required. Without it only a warning is logged and nothing is sent;
        // the page id tag is optional and, when present, prefixes the key.
        Object eventIdObj =target.getTag(R.id.event_key_id);
        if(eventIdObj == null) {
            Logger.warn("MobAnalyticsUtil", target + "eventClickView has not set eventKey");
        } else {
            String eventKey = eventIdObj.toString();
            if(pageIdObj != null) {
                // For page id home and key tap, the event key becomes home-tap.
                eventKey = pageIdObj.toString() + "-" + eventKey;
            }

            Object jsonObject = target.getTag(R.id.event_params);
            if(jsonObject != null) {
                // The params tag must hold a JSONObject, because any other type fails this cast
                // with a ClassCastException.
                reportEvent(eventKey, (JSONObject) jsonObject);
            } else {
                reportEvent(eventKey);
            }
        }
    }

    /**
     * Builds the same dash-joined key as reportClick, but sends it through EventReporter under the
     * fixed name click_event instead of through MobileAnalytics.
     */
    public static void reportClickUnified(View target) {
        //eventKeyId 不定义会报错
        Object pageIdObj = target.getTag(R.id.event_page_id);
        Object eventIdObj =target.getTag(R.id.event_key_id);
        if(eventIdObj == null) {
            Logger.warn("MobAnalyticsUtil", target + "eventClickView has not set eventKey");
        } else {
            String eventKey = eventIdObj.toString();
            if(pageIdObj != null) {
                eventKey = pageIdObj.toString() + "-" + eventKey;
            }
            // Dashes become underscores, and lower-casing with the ROOT locale keeps the result
            // independent of the device language, so home-Tap turns into home_tap.
            String istrEvent = eventKey.replace("-","_").toLowerCase(java.util.Locale.ROOT);
            Object jsonObject = target.getTag(R.id.event_params);
            if(jsonObject != null) {
                EventReporter.create("click_event").setEventKey(istrEvent).setExtras((JSONObject) jsonObject).report();
            } else {
                EventReporter.create("click_event").setEventKey(istrEvent).report();
            }
        }
    }
}
