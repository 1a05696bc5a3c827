package com.tencent.ibg.voov.livecore.qtx.account;

/**
 * Current account lookups over the channel's AccountSession.
 */
public class AccountManager {

    private static final AccountManager INSTANCE = new AccountManager();

    public static AccountManager getInstance() {
        return INSTANCE;
    }

    public long getCurrentUid() {
        return AccountSessionImpl.getInstance().getUid();
    }
}
