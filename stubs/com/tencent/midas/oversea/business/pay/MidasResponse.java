package com.tencent.midas.oversea.business.pay;

/**
 * Stand-in for the Midas overseas payment SDK (not published): the outcome of a payment.
 */
public class MidasResponse {
    private final int resultCode;

    public MidasResponse(int resultCode) {
        this.resultCode = resultCode;
    }

    public int getResultCode() {
        return resultCode;
    }
}
