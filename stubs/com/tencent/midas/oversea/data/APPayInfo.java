package com.tencent.midas.oversea.data;

/**
 * Stand-in for the Midas overseas payment SDK (not published): the price of the item being bought.
 */
public class APPayInfo {
    public String currency;
    public String amount;
    public String ext;
}
