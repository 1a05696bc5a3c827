package com.tencent.livemaster.business.login.auth;

import android.content.Context;

import com.tencent.ibg.voov.livecore.qtx.channel.ServerInfo;

/**
 * Entry point for provider login, session state, logout and user-info reporting.
 */
public interface LoginService {
    void login(Context context, int loginType, LoginCallback loginCallback);
    long getLastLoginUid();
    boolean isLoggedIn();
    void logout(LogoutCallback callback);
    ServerInfo getChannel();
    void reportUserInfo();
}
