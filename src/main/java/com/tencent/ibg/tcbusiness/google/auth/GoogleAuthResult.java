package com.tencent.ibg.tcbusiness.google.auth;

/**
 * A finished Google sign-in: the account id (the open id sent to the server), its OAuth token, and
 * how long fetching the token took in milliseconds.
 */
public class GoogleAuthResult {
    private final String openId;
    private final String token;
    private long duration;

    public GoogleAuthResult(String openId, String token) {
        this.openId = openId;
        this.token = token;
    }

    public String getOpenId() {
        return openId;
    }

    public String getToken() {
        return token;
    }

    public void setDuration(long duration) {
        this.duration = duration;
    }

    public long getCostTime() {
        return duration;
    }
}
