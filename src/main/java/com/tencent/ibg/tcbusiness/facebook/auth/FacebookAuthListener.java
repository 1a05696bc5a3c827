/*
 * Receives one Facebook login outcome, relayed by FacebookAuthManager's login result handler.
 */
package com.tencent.ibg.tcbusiness.facebook.auth;

public interface FacebookAuthListener {
    void onLoginSuccess(String token);
    void onLoginError();
    void onLoginCancel();
}
