package com.tencent.midas.oversea.data;

/**
 * Stand-in for the Midas overseas payment SDK (not published): the receipt of a purchase.
 */
public class APPayReceipt {
    public String receipt;
    public String receipt_sig;
    public String sku;
}
