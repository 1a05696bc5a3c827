/*
 * Starts AppsFlyer tracking with the device's Android ID as customer id, and sends each named
 * event both to AppsFlyer, with an empty attribute map, and to EventReporter under the "appsflyer"
 * type.
 */
package com.tencent.ibg.voov.analytics;

import android.app.Application;

import com.appsflyer.AppsFlyerLib;
import com.tencent.base.util.CaseInsensitiveHashMap;
import com.tencent.ibg.tcutils.AppContext;
import com.tencent.ibg.tcutils.util.DeviceInfo;

public class AppsFlyerHelper {

  public static void initAppsFlyer(Application context) {

    // The customer id is set before startTracking is called.
    AppsFlyerLib.getInstance().setCustomerUserId(DeviceInfo.getAndroidId(context));
    AppsFlyerLib.getInstance().startTracking(context,"YOUR_APPSFLYER_DEV_KEY");
  }

  public static void trackEvent(String eventName) {
    CaseInsensitiveHashMap map = new CaseInsensitiveHashMap();
    AppsFlyerLib.getInstance().trackEvent(AppContext.getContext(), eventName, map);

    // Mirrors the same event name into the app's own reporting pipeline as string data.
    EventReporter.create("appsflyer")
        .setStringData(eventName)
        .report();
  }

}
