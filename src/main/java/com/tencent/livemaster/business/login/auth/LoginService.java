package com.tencent.livemaster.business.login.auth;

import android.content.Context;
import android.os.Bundle;

import com.tencent.ibg.voov.livecore.qtx.account.user.UserFullInfo;
import com.tencent.ibg.voov.livecore.qtx.channel.ServerInfo;
import com.tencent.livemaster.business.login.model.LoginTypeInfo;
import com.tencent.livemaster.business.profile.LogUploadCallback;

import java.util.ArrayList;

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

    /** The uid of the current session, 0 when there is none. */
    long getUid();

    boolean isSelf(long uid);

    /** The current user's info, as last set or fetched; never null. */
    UserFullInfo getUserFullInfo();

    void setUserInfo(UserFullInfo info);

    /** Fetches the current user's info from the server. */
    void refreshUserInfo();

    /** Refreshes the current user's info on every later login. */
    void register();

    /** The login buttons to offer, in order. */
    ArrayList<LoginTypeInfo> getLoginTypes();

    /** Uploads a log file to the environment's log upload address. */
    void uploadLog(String path, LogUploadCallback callback);

    /** What a Hippy page starts with: account_uid, react_app_version, react_language, react_env. */
    Bundle getHippyLaunchInfo();
}
