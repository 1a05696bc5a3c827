package com.appsflyer;

import android.content.Context;

import java.util.Map;

/**
 * Plain stand-in for the AppsFlyer tracker: {@code getInstance()} the instance,
 * {@code setCustomerUserId(id)} sets the customer id, {@code startTracking(context, key)} starts,
 * {@code trackEvent(context, event, values)} tracks an event. Nothing is sent anywhere.
 */
public class AppsFlyerLib {

    private static final AppsFlyerLib INSTANCE = new AppsFlyerLib();

    public static AppsFlyerLib getInstance() {
        return INSTANCE;
    }

    public void setCustomerUserId(String customerUserId) {
    }

    public void startTracking(Context context, String devKey) {
    }

    public void trackEvent(Context context, String eventName, Map<String, Object> values) {
    }
}
