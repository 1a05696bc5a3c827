package com.tencent.ibg.tcutils.util;

import android.content.Context;
import android.content.res.Resources;

public class DisplayUtil {
    /**
     * The system status_bar_height dimension, or 0 where the platform has none.
     */
    public static int getStatusBarHeight(Context context) {
        Resources res = context.getResources();
        int id = res.getIdentifier("status_bar_height", "dimen", "android");
        return id > 0 ? res.getDimensionPixelSize(id) : 0;
    }
}
