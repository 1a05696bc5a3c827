package com.tencent.livemaster.business.tips.util;

import android.content.Context;
import android.view.View;

import com.tencent.ibg.tcutils.util.DeviceInfo;

/**
 * 判断指定view是否可见且在屏幕内
 */
public class ViewVisibility {
    public static boolean isViewVisible(View view, Context context) {
        boolean visible = false;
        if (context != null && view != null) {
            int[] position = new int[2];
            view.getLocationOnScreen(position);
            // Only the top-left corner is tested. A view at x 0 or y 0 is on screen. A null view
            // or context gives false.
            visible = view.getVisibility() == View.VISIBLE &&
                    position[0] >= 0 &&
                    position[0] < DeviceInfo.getScreenWidth(context) &&
                    position[1] >= 0 &&
                    position[1] < DeviceInfo.getScreenHeight(context);
        }
        return visible;
    }
}
