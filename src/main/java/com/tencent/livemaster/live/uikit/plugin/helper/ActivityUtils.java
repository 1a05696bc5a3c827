/*
 * Reports whether a Context is non-null and, for an Activity, is neither finishing nor destroyed.
 */
package com.tencent.livemaster.live.uikit.plugin.helper;

import android.app.Activity;
import android.content.Context;
import android.os.Build;

/**
 * 组件上下文状态工具类
 */
public class ActivityUtils {
    /**
     * 判断上下文的状态是否仍然正常
     */
    public static boolean isContextAlive(Context context) {
        if (context == null)
            return false;
        // isDestroyed exists from API 17, so older devices only get the null check. Contexts that
        // are not an Activity count as alive.
        if (Build.VERSION.SDK_INT >= 17 && ((context instanceof Activity))) {
            if (((Activity) context).isDestroyed() || ((Activity) context).isFinishing()) {
                return false;
            }
        }
        return true;
    }
}
