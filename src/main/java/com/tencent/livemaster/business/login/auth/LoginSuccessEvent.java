/*
 * A marker event with no data; logout posts it and register()'s listener refreshes user info.
 */
package com.tencent.livemaster.business.login.auth;

public class LoginSuccessEvent {
}
