// Stand-in for the basic credentials of Tencent Cloud's COS SDK (com.tencent.qcloud.core, kept
// under its shrunk name): a secret id, the key signed for a window, and that window.
package com.tencent.qcloud.core.a;

public class c implements h {

    private final String secretId;
    private final String signKey;
    private final String keyTime;

    public c(String secretId, String signKey, String keyTime) {
        this.secretId = secretId;
        this.signKey = signKey;
        this.keyTime = keyTime;
    }

    @Override
    public String getSecretId() {
        return secretId;
    }

    public String getSignKey() {
        return signKey;
    }

    @Override
    public String getKeyTime() {
        return keyTime;
    }

    @Override
    public boolean isValid() {
        String[] window = keyTime == null ? new String[0] : keyTime.split(";");
        if (window.length != 2) {
            return false;
        }
        long now = System.currentTimeMillis() / 1000;
        return now >= Long.parseLong(window[0]) && now < Long.parseLong(window[1]);
    }
}
