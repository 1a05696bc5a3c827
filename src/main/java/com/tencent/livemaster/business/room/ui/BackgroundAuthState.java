/*
 * Tracks whether room authorization should count as expired. It registers for app foreground and
 * background events when constructed. Returning after more than 30 minutes away sets the flag, and
 * only setAuthExpired clears it.
 */
package com.tencent.livemaster.business.room.ui;

import com.tencent.ibg.tcbusiness.appstate.AppStateListener;
import com.tencent.ibg.tcbusiness.appstate.AppStateManager;
import com.tencent.ibg.voov.livecore.base.RequestManager;

public class BackgroundAuthState extends RequestManager implements AppStateListener, AuthExpiryHolder {
    /**
     * Starts true, so authorization counts as expired until a caller sets it false.
     */
    private boolean authExpired = true;
    private long backgroundTimeMillis;

    public BackgroundAuthState(){
        AppStateManager.getInstance().addListener(this);
    }

    // 切到后台超过30分钟后回到前台，授权视为过期
    @Override
    public void onAppStateChange(boolean foregraound) {
        if (!foregraound) {
            backgroundTimeMillis = System.currentTimeMillis();
        } else if (System.currentTimeMillis() - backgroundTimeMillis > 30*60*1000) {
            authExpired = true;
        }
    }

    @Override
    public boolean isAuthExpired(){
        return authExpired;
    }

    @Override
    public void setAuthExpired(boolean expired){
        authExpired = expired;
    }
}
