package com.tencent.midas.oversea.business.payhub.gwallet;

import java.util.HashMap;
import java.util.Map;

/**
 * Stand-in for the Google Play in-app billing helper the Midas channel is built on (not published, and no billing service can be reached here): the items and purchases a query found.
 */
public class Inventory {
    public Map<String, SkuDetails> mSkuMap = new HashMap<String, SkuDetails>();
    public Map<String, Purchase> mPurchaseMap = new HashMap<String, Purchase>();
}
