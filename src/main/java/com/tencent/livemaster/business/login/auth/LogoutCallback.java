/*
 * Called once logout's anonymous session is ready and the stored login state is cleared.
 */
package com.tencent.livemaster.business.login.auth;

public interface LogoutCallback {
    void onLogout();
}
