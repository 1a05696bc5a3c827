/*
 * Callback invoked with no arguments when a request completes.
 */
package com.tencent.ibg.voov.livecore.qtx.network;

public interface CompletionCallback {
    void onComplete();
}
