// Stand-in for the face/beauty SDK's context holder (com.tencent.ttpic.util.VideoGlobalContext).
package com.tencent.ttpic.util;

import android.content.Context;

public class VideoGlobalContext {
    private static Context context;

    public static void setContext(Context c) {
        context = c == null ? null : c.getApplicationContext();
    }

    public static Context getContext() {
        return context;
    }
}
