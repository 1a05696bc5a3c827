/*
 * Receives a lookup's error message, or its address plus a second value.
 */
package com.tencent.ibg.voov.livecore.protocol;

public interface DnsResolveListener {
    void onResolveError(String msg);

    void onResolved(String ip, String ignoreIp);
}
