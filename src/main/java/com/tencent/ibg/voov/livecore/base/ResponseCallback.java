/*
 * Declares the three outcomes of a request: a timeout, an error code, or the raw response bytes.
 */
package com.tencent.ibg.voov.livecore.base;

public interface ResponseCallback {

    void onTimeout();

    void onError(int errCode);

    void onData(byte[] data);

}
