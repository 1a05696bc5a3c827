package com.tencent.livemaster.pay;

import android.app.Activity;

import com.tencent.midas.oversea.api.APMidasPayAPI;

/**
 * Prepares the Midas payment SDK for a page that takes payments, and releases it when the page
 * goes away.
 */
public class MidasPayManager {

    public void initPay(Activity activity) {
        APMidasPayAPI.singleton().init(activity);
    }

    public void resetPaySdk() {
        APMidasPayAPI.singleton().release();
    }
}
