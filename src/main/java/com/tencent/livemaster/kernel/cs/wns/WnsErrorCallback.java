/*
 * Receives request failures; WnsClient fills either errCode or biErrCode, leaving the other zero.
 */
package com.tencent.livemaster.kernel.cs.wns;

public interface WnsErrorCallback {

    void onRequestFailed(int errCode, int biErrCode, String msg);

}
