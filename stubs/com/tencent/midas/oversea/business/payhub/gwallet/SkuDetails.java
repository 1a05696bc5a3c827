package com.tencent.midas.oversea.business.payhub.gwallet;

/**
 * Stand-in for the Google Play in-app billing helper the Midas channel is built on (not published, and no billing service can be reached here): a store item and its price.
 */
public class SkuDetails {
    private final String sku;
    private final String price;
    private final long priceAmountMicros;
    private final String priceCurrencyCode;
    private final long introductoryPriceAmountMicros;
    private final int introductoryPriceCycles;

    public SkuDetails(String sku, String price, long priceAmountMicros, String priceCurrencyCode,
                      long introductoryPriceAmountMicros, int introductoryPriceCycles) {
        this.sku = sku;
        this.price = price;
        this.priceAmountMicros = priceAmountMicros;
        this.priceCurrencyCode = priceCurrencyCode;
        this.introductoryPriceAmountMicros = introductoryPriceAmountMicros;
        this.introductoryPriceCycles = introductoryPriceCycles;
    }

    public String getSku() {
        return sku;
    }

    public String getPrice() {
        return price;
    }

    public long getPriceAmountMicros() {
        return priceAmountMicros;
    }

    public String getPriceCurrencyCode() {
        return priceCurrencyCode;
    }

    public long getIntroductoryPriceAmountMicros() {
        return introductoryPriceAmountMicros;
    }

    public int getIntroductoryPriceCycles() {
        return introductoryPriceCycles;
    }

    @Override
    public String toString() {
        return "SkuDetails:" + sku + " " + price;
    }
}
