// Stand-in for the face/beauty SDK's preferences (com.tencent.ttpic.util.VideoPrefsUtil).
package com.tencent.ttpic.util;

import android.content.Context;
import android.content.SharedPreferences;

public class VideoPrefsUtil {
    private static SharedPreferences prefs;

    public static void init(Context context) {
        prefs = context.getSharedPreferences("video_prefs", Context.MODE_PRIVATE);
    }
}
