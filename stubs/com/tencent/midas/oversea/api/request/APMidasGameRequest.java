package com.tencent.midas.oversea.api.request;

/**
 * Stand-in for the Midas overseas payment SDK (not published): a payment request.
 */
public class APMidasGameRequest {
    public String offerId;
    public String openId;
    public String openKey;
    public String sessionId;
    public String sessionType;
    public String pf;
    public String pfKey;
    public String zoneId;
    public String country;
    public String currency_type;
    public MPInfo mpInfo = new MPInfo();

    public static class MPInfo {
        public String payChannel;
        public String productid;
    }
}
