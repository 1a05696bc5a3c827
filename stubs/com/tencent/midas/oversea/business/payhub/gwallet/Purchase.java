package com.tencent.midas.oversea.business.payhub.gwallet;

/**
 * Stand-in for the Google Play in-app billing helper the Midas channel is built on (not published, and no billing service can be reached here): a purchase as the store reports it.
 */
public class Purchase {
    private final String itemType;
    private final String sku;
    private final String developerPayload;
    private final String originalJson;
    private final String signature;

    public Purchase(String itemType, String sku, String developerPayload, String originalJson, String signature) {
        this.itemType = itemType;
        this.sku = sku;
        this.developerPayload = developerPayload;
        this.originalJson = originalJson;
        this.signature = signature;
    }

    public String getItemType() {
        return itemType;
    }

    public String getSku() {
        return sku;
    }

    public String getDeveloperPayload() {
        return developerPayload;
    }

    public String getOriginalJson() {
        return originalJson;
    }

    public String getSignature() {
        return signature;
    }
}
