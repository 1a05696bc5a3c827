/*
 * Adds callback variants that also receive the request id, so a caller can tell concurrent
 * requests apart.
 */
package com.tencent.ibg.voov.livecore.base;

public interface IndexedResponseCallback extends ResponseCallback {

    void onDataWithId(byte[] data, int requestId);

    void onErrorWithId(int errCode, int requestId);

    void onFinishWithId(int requestId);

}
