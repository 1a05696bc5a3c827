package com.appsflyer;

import android.content.Context;

import java.util.Map;

/**
 * Plain stand-in for the AppsFlyer tracker (shrunk names kept): {@code a()} the instance,
 * {@code a(id)} sets the customer id, {@code a(context, key)} starts, {@code a(context, event,
 * values)} tracks an event. Nothing is sent anywhere.
 */
public class f {

    private static final f INSTANCE = new f();

    public static f a() {
        return INSTANCE;
    }

    public void a(String customerUserId) {
    }

    public void a(Context context, String devKey) {
    }

    public void a(Context context, String eventName, Map<String, Object> values) {
    }
}
