/*
 * Receives the single outcome of a WeChat login request from WXAuthManager.
 */
package com.tencent.ibg.tcbusiness.e;

public interface WXAuthCallback {
    void onAuthCode(String code);
    void onAuthCancel();
    void onAuthDenied();
    void onAuthError2();
}
