// Stand-in for the face/beauty SDK's entry (com.tencent.ttpic.VideoModule): keeps the context for
// VideoGlobalContext; there are no native libraries behind it.
package com.tencent.ttpic;

import android.content.Context;

import com.tencent.ttpic.util.VideoGlobalContext;

public class VideoModule {
    public static void init(Context context) {
        VideoGlobalContext.setContext(context);
    }

    public static String getSDKVersion() {
        return "0";
    }
}
