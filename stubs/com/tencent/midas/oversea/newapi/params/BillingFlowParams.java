package com.tencent.midas.oversea.newapi.params;

/**
 * Stand-in for the Midas overseas payment SDK (not published): what is to be bought.
 */
public class BillingFlowParams {
    private final String productID;
    private final boolean autoPay;

    public BillingFlowParams(String productID, boolean autoPay) {
        this.productID = productID;
        this.autoPay = autoPay;
    }

    public String getProductID() {
        return productID;
    }

    public boolean isAutoPay() {
        return autoPay;
    }
}
