package com.tencent.midas.oversea.business.pay;

import com.tencent.midas.oversea.newapi.params.BillingFlowParams;

/**
 * Stand-in for the Midas overseas payment SDK (not published): the order a payment channel works on.
 */
public class APPayModel {
    private final BillingFlowParams request;
    private final String billNo;

    public APPayModel(BillingFlowParams request, String billNo) {
        this.request = request;
        this.billNo = billNo;
    }

    public BillingFlowParams getRequest() {
        return request;
    }

    public String getBillNo() {
        return billNo;
    }
}
