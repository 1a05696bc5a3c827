package com.facebook.stetho;

import android.content.Context;

/**
 * Plain stand-in for Facebook's Stetho debug bridge (its jar is not served): no Chrome
 * DevTools bridge is opened.
 */
public class Stetho {

    public static void initializeWithDefaults(Context context) {
    }
}
