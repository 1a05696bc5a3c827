/*
 * Carries a login's progress back to the caller: provider auth passed, then final success or a
 * failure code.
 */
package com.tencent.livemaster.business.login.auth;

public interface LoginCallback {
    void onSucceed();
    void onFail(int reason);
    void onAuthSuccess();
}
