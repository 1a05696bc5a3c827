// Stand-in for the session credentials of Tencent Cloud's COS SDK (com.tencent.qcloud.core, kept
// under its shrunk name): temporary secret id and key with a token, valid from start to end.
package com.tencent.qcloud.core.a;

public class k implements h {

    private final String secretId;
    private final String secretKey;
    private final String token;
    private final long startTime;
    private final long endTime;

    public k(String secretId, String secretKey, String token, long startTime, long endTime) {
        this.secretId = secretId;
        this.secretKey = secretKey;
        this.token = token;
        this.startTime = startTime;
        this.endTime = endTime;
    }

    @Override
    public String getSecretId() {
        return secretId;
    }

    public String getSecretKey() {
        return secretKey;
    }

    public String getToken() {
        return token;
    }

    @Override
    public String getKeyTime() {
        return startTime + ";" + endTime;
    }

    @Override
    public boolean isValid() {
        long now = System.currentTimeMillis() / 1000;
        return now >= startTime && now < endTime;
    }
}
