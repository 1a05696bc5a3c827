/*
 * Reports a fragment's page start to AnalyticsUtil. The page name comes from the fragment's class
 * key for BaseLazyLoadFragment, or else from a LanguageHelper lookup on its simple class name. An
 * empty or null name sends nothing.
 */
package com.tencent.livemaster.business.report;

import android.support.v4.app.Fragment;
import android.text.TextUtils;

import com.tencent.ibg.tcbusiness.LanguageHelper;
import com.tencent.livemaster.business.base.BaseLazyLoadFragment;

import org.json.JSONObject;

/**
 * 页面埋点统计， 用于Fragment
 */
public class PageTracker {

    public static void pageBegin(Fragment fragment) {
        if(fragment != null) {
            String className;
            if(fragment instanceof BaseLazyLoadFragment) {
                className =((BaseLazyLoadFragment) fragment).getClassKey();
            } else {
                className = getPageName(fragment);
            }
            if(!TextUtils.isEmpty(className)) {
                AnalyticsUtil.pageBegin(className);
            }
        }
    }

    public static void pageBegin(Fragment fragment, JSONObject jsonObject) {
        if(fragment != null) {
            String className;
            if(fragment instanceof BaseLazyLoadFragment) {
                className = ((BaseLazyLoadFragment) fragment).getClassKey();
            } else {
                className = getPageName(fragment);
            }
            // This variant also sends nothing when jsonObject is null, rather than sending a page
            // start without attributes.
            if(!TextUtils.isEmpty(className) && jsonObject != null) {
                AnalyticsUtil.pageBegin(className, jsonObject);
            }
        }
    }

    private static String getPageName(Fragment fragment) {
        // Uses the simple class name, such as ProfileFragment, as the lookup key.
        String className = fragment.getClass().getSimpleName();
        return LanguageHelper.getStringByName(className);
    }
}
