// Stand-in for the face/beauty SDK's preferences (com.tencent.ttpic.util.VideoPrefsUtil).
package com.tencent.ttpic.util;

import android.content.Context;

public class VideoPrefsUtil {
    public static void init(Context context) {
    }
}
