/*
 * Ends a phone OBS live session when the caller's "session" equals the controller's current
 * session. On a match it clears the session and web page link, opens login if no user is logged
 * in, finishes the calling activity and posts a PhoneObsPlaceholder event. A non-matching session
 * changes nothing.
 */
package com.tencent.livemaster.business.action;

import android.app.Activity;
import android.content.Context;

import com.tencent.ibg.tcbusiness.action.ActionCallback;
import com.tencent.ibg.voov.livecore.qtx.eventbus.EventBus;
import com.tencent.livemaster.business.account.ServiceLocator;
import com.tencent.livemaster.business.live.phoneobs.controller.PhoneObsPlaceholder;
import com.tencent.livemaster.business.login.ui.LoginActivity;

public class FinishObsLiveAction extends BaseAction {
    @Override
    public boolean perform(String action, Object params, Context context, ActionCallback callback) {
        String session = getString(params,"session");
        String currentSession = ServiceLocator.getPhoneObsController().getSession();
        // equals is called on the controller's session. A JSONObject without "session" yields "",
        // which matches only when the session has already been cleared to "".
        if (currentSession.equals(session)) {
            ServiceLocator.getPhoneObsController().setSession("");
            ServiceLocator.getPhoneObsController().setWebPageLink("");
            if (context instanceof Activity) {
                if (!ServiceLocator.getLoginService().isLoggedIn()) {
                    // When no user is logged in, login is opened before the calling activity is
                    // finished.
                    LoginActivity.jumpToActivity(context, 0);
                }
                ((Activity) context).finish();
            }
            PhoneObsPlaceholder watcher = new PhoneObsPlaceholder();
            // The event is posted on every match, even when the context is not an Activity.
            EventBus.getInstance().post(watcher);
        }
        return false;
    }
}
