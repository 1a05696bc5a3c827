package com.tencent.ibg.tcutils.util;

import android.content.Context;

/**
 * TipLayout rests its tip just below the status bar: getHeight is that bar's height.
 */
public class ViewUtil extends DisplayUtil {
    public static int getHeight(Context context) {
        return getStatusBarHeight(context);
    }
}
