// Stand-in for the live player SDK's config (com.tencent.rtmp): holds the values set on it.
package com.tencent.rtmp;

public class TXLivePlayConfig {
    int connectRetryCount;
    boolean autoAdjustCacheTime;
    float minAutoAdjustCacheTime;
    float maxAutoAdjustCacheTime;

    public void setConnectRetryCount(int count) {
        connectRetryCount = count;
    }

    public void setAutoAdjustCacheTime(boolean auto) {
        autoAdjustCacheTime = auto;
    }

    public void setMinAutoAdjustCacheTime(float time) {
        minAutoAdjustCacheTime = time;
    }

    public void setMaxAutoAdjustCacheTime(float time) {
        maxAutoAdjustCacheTime = time;
    }
}
