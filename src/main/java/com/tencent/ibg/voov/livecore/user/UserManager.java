package com.tencent.ibg.voov.livecore.user;

import com.tencent.ibg.voov.livecore.qtx.account.AccountSessionImpl;

/**
 * The signed-in user of the channel's AccountSession.
 */
public class UserManager {

    private static final UserManager INSTANCE = new UserManager();

    public static UserManager getInstance() {
        return INSTANCE;
    }

    public long getUid() {
        return AccountSessionImpl.getInstance().getUid();
    }
}
