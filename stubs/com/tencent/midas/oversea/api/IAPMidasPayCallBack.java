package com.tencent.midas.oversea.api;

import com.tencent.midas.oversea.business.pay.MidasResponse;

/**
 * Stand-in for the Midas overseas payment SDK (not published): the payment result callback.
 */
public interface IAPMidasPayCallBack {
    void MidasPayCallBack(MidasResponse response);

    void MidasPayNeedLogin();
}
