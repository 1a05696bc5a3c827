package com.tencent.ibg.voov.livecore.live.gift.download;

/**
 * Holds a URL together with the app key, timestamp and signature, all given at construction. Token
 * and ticket stay null until their setters are called.
 */
public class SignedGiftRequest {

    private int version = 2;

    private String appKey;


    private long timestamp;

    /**
     * 请求地址
     */
    private String url;

    private String signature;

    private String token;

    private String ticket;

    public SignedGiftRequest(String appKey, long timestamp, String url, String signature) {
        this.appKey = appKey;
        this.timestamp = timestamp;
        this.url = url;
        this.signature = signature;
    }

    public long getTimestamp() {
        return timestamp;
    }

    public String getUrl() {
        return url;
    }

    public String getSignature() {
        return signature;
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public String getTicket() {
        return ticket;
    }

    public void setTicket(String ticket) {
        this.ticket = ticket;
    }

}
