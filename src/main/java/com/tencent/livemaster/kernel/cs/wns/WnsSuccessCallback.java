/*
 * Receives a successful reply's command name and payload bytes, posted through TaskExecutor.
 */
package com.tencent.livemaster.kernel.cs.wns;

public interface WnsSuccessCallback {
    void onResponse(String command, byte[] data);
}
