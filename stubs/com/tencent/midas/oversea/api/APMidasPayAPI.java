package com.tencent.midas.oversea.api;

import android.app.Activity;

import com.tencent.midas.oversea.api.request.APMidasGameRequest;
import com.tencent.midas.oversea.business.pay.MidasResponse;

/**
 * Plain stand-in for the Midas overseas payment SDK, which is not published: it keeps the
 * environment settings it is given and takes no payment (billing answers unpaid).
 */
public class APMidasPayAPI {
    private static final APMidasPayAPI INSTANCE = new APMidasPayAPI();

    private String env;
    private String releaseIdc;
    private boolean logEnable;

    public static APMidasPayAPI singleton() {
        return INSTANCE;
    }

    public void setEnv(String env) {
        this.env = env;
    }

    public void setReleaseIDC(String releaseIdc) {
        this.releaseIdc = releaseIdc;
    }

    public void setLogEnable(boolean logEnable) {
        this.logEnable = logEnable;
    }

    public void init(Activity activity) {
    }

    public void release() {
    }

    /**
     * Takes no payment: the request is answered as failed (result code -1).
     */
    public void pay(Activity activity, APMidasGameRequest request, IAPMidasPayCallBack callback) {
        if (callback != null) {
            callback.MidasPayCallBack(new MidasResponse(-1));
        }
    }
}
