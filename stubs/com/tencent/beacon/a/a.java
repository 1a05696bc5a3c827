package com.tencent.beacon.a;

import android.content.Context;

/**
 * Plain stand-in for the Beacon analytics SDK (shrunk names kept): {@code b(appKey)} sets the
 * key, {@code a(context)} starts it. Nothing is reported.
 */
public class a {

    public static void b(String appKey) {
    }

    public static void a(Context context) {
    }
}
