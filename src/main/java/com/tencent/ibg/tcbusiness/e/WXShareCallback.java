/*
 * Receives one WeChat share outcome; each method but onShareUnavailable gets the response's
 * transaction.
 */
package com.tencent.ibg.tcbusiness.e;

public interface WXShareCallback {
    void onShareSuccess(String transaction);
    void onShareCancel(String transaction);
    void onShareUnavailable();
    void onShareDenied(String transaction);
    void onShareError(String transaction);
}
