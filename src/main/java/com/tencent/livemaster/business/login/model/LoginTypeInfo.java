package com.tencent.livemaster.business.login.model;

/**
 * One login button: the login type passed to LoginService.login, its icon and its view id.
 */
public class LoginTypeInfo {
    private final int loginType;
    private final int iconRes;
    private final int viewId;

    public LoginTypeInfo(int loginType, int iconRes, int viewId) {
        this.loginType = loginType;
        this.iconRes = iconRes;
        this.viewId = viewId;
    }

    public int getLoginType() {
        return loginType;
    }

    public int getIconRes() {
        return iconRes;
    }

    public int getViewId() {
        return viewId;
    }
}
