/*
 * Receives phone login requests relayed by PhoneLoginManager, plus login failures and back presses
 * from the phone screen.
 */
package com.tencent.livemaster.business.phone.login;

import com.tencent.livemaster.business.login.auth.LoginCallback;

public interface PhoneAuthCallback {

    void onPhoneLoginRequest(PhoneLoginRequest request, LoginCallback callback);

    void onPhoneLoginFail(int result);

    void onBackClicked();

}
