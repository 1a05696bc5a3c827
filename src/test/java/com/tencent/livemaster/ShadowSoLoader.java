package com.tencent.livemaster;

import android.content.Context;

import com.facebook.soloader.SoLoader;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/**
 * Robolectric gives the app no native library folder, so SoLoader's start (which Fresco calls)
 * loads libraries the plain JVM way instead.
 */
@Implements(SoLoader.class)
public class ShadowSoLoader {

    @Implementation
    protected static void init(Context context, int flags) {
        SoLoader.setInTestMode();
    }

    @Implementation
    protected static void init(Context context, boolean nativeExopackage) {
        SoLoader.setInTestMode();
    }
}
