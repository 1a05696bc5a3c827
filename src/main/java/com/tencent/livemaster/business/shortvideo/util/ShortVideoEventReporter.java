/*
 * Logs one Firebase Analytics event named by the caller. The event carries the return code and sub
 * error code as decimal strings under ret_code and sub_err_code, and the analytics instance comes
 * from the application context.
 */
package com.tencent.livemaster.business.shortvideo.util;

import android.os.Bundle;

import com.google.firebase.analytics.FirebaseAnalytics;
import com.tencent.ibg.tcutils.AppContext;

public class ShortVideoEventReporter {
    public static void reportEvent(String event, int retCode, int subErrCode) {
        Bundle bundle = new Bundle();
        bundle.putString("ret_code", String.valueOf(retCode));
        bundle.putString("sub_err_code", String.valueOf(subErrCode));
        FirebaseAnalytics mFirebaseAnalytics = FirebaseAnalytics.getInstance(AppContext.getContext());
        mFirebaseAnalytics.logEvent(event, bundle);
    }
}
