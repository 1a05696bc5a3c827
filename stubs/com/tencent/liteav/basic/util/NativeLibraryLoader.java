// Stand-in for Tencent's LiteAV SDK library loader (com.tencent.liteav.basic.util), not published.
// The SDK's native libraries are not part of this build, so a failed load is only logged.
package com.tencent.liteav.basic.util;

import android.util.Log;

public class NativeLibraryLoader {
    private static boolean loaded;

    public static synchronized void loadLibraries() {
        if (loaded) {
            return;
        }
        loaded = true;
        try {
            System.loadLibrary("liteavsdk");
        } catch (Throwable t) {
            Log.e("NativeLibraryLoader", "load liteavsdk failed: " + t);
        }
    }
}
