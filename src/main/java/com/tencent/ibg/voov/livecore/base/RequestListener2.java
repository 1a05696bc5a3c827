/*
 * Declares listener hooks for a request that failed with a code and message, or that timed out.
 */
package com.tencent.ibg.voov.livecore.base;

public interface RequestListener2 {

    void onRequestFailed(int code, String msg);

    void onRequestTimeOut();

}
