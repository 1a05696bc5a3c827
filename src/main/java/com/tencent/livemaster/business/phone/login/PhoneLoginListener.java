/*
 * A LoginCallback under a phone-specific name, adding no methods.
 */
package com.tencent.livemaster.business.phone.login;

import com.tencent.livemaster.business.login.auth.LoginCallback;

public interface PhoneLoginListener extends LoginCallback {

}
