/*
 * Reports whether a context is a live BaseAppActivity: it must be non-null, be of that type, not
 * be destroyed, and return true from isAlive().
 */
package com.tencent.livemaster.kernel.utils;

import android.content.Context;
import android.os.Build;

import com.tencent.livemaster.business.base.BaseAppActivity;

public class ActivityUtils {

    /**
     * activity是否存活
     * 1.activity null判断
     * 2.activity isDestroyed方法走的是destory状态 api 17才开始使用，低于17时返回false
     */
    public static boolean isActivityAlive(Context context) {

        boolean result = false;
        //activity communication有可能当前context是appliaction，需要instance of
        if(null == context || !(context instanceof BaseAppActivity)){
            return result;
        }
        BaseAppActivity baseAppActivity = (BaseAppActivity) context;
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            // Both checks must pass, so an activity that is not yet destroyed but whose isAlive()
            // returns false still counts as dead.
            if(baseAppActivity.isDestroyed() || !baseAppActivity.isAlive()) {
                return result;
            }
            return true;
        }
        return result;
    }
}
