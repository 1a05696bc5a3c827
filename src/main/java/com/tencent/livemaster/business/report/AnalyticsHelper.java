/*
 * Configures the LegacyAnalytics client at startup and offers static calls that attach location
 * user properties and send recommendation-behaviour events. init passes the application to
 * LegacyAnalytics.init first. It then sets the report policy, device id and locale, sets the uid
 * as app key for a logged-in user, and finally reports the current location.
 */
package com.tencent.livemaster.business.report;

import android.app.Application;

import com.tencent.ibg.mobileanalytics.library.api.LegacyAnalytics;
import com.tencent.ibg.tcutils.AppContext;
import com.tencent.ibg.voov.livecore.qtx.utils.DeviceIdUtil;
import com.tencent.ibg.voov.livecore.qtx.utils.LocaleUtil;
import com.tencent.livemaster.business.account.ServiceLocator;
import com.tencent.livemaster.kernel.utils.LbsMockUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class AnalyticsHelper {

    public static void init(Application app) {
        LegacyAnalytics.init(app, app.getPackageName());
        LegacyAnalytics.setReportPolicy(10);
        LegacyAnalytics.setDeviceId(DeviceIdUtil.getDeviceId(AppContext.getContext()));
        LegacyAnalytics.setLocale(LocaleUtil.getLocaleTag());
        // Only a logged-in user's uid is set as the app key; otherwise no app key is set here.
        if (ServiceLocator.getLoginService().isLoggedIn()) {
            LegacyAnalytics.setAppKey(String.valueOf(ServiceLocator.getLoginService().getUid()));
        }

        reportLocation(LbsMockUtils.getLatitude(), LbsMockUtils.getLongitude());
    }

    public static void reportLocation(double latitude, double longitude) {
        // Coordinates are sent as decimal strings, so 22.5 becomes "22.5".
        LegacyAnalytics.setUserProperty("latitude", String.valueOf(latitude));
        LegacyAnalytics.setUserProperty("longitude", String.valueOf(longitude));
    }

    /**
     * Wraps the data under the single key rcm_behavior. If a JSONException occurs, the event is
     * not sent.
     */
    public static void reportRcmBehavior(String eventKey, String rcmBehaviorData){
        JSONObject parameter = new JSONObject();
        try {
            parameter.put("rcm_behavior", rcmBehaviorData);
            LegacyAnalytics.trackEventJson(AppContext.getContext(), eventKey, parameter);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
