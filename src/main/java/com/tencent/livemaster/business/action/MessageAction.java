/*
 * Requires login through LoginManager2, then opens HomeActivity with the "TAG_MSG" tag.
 */
package com.tencent.livemaster.business.action;

import android.content.Context;

import com.tencent.ibg.tcbusiness.action.ActionCallback;
import com.tencent.livemaster.business.home.ui.HomeActivity;
import com.tencent.livemaster.business.login.LoginManager2;

public class MessageAction extends BaseAction {
    @Override
    public boolean perform(String action, Object params, final Context context, ActionCallback callback) {
        // The listener must be set before login() runs, since its onLoginSuccess is what performs
        // the jump.
        LoginManager2.getInstance().setListener(new LoginManager2.LoginCancelAdapter() {
            @Override
            public void onLoginSuccess() {
                HomeActivity.jumpActivity(context, "TAG_MSG");
            }
        }).login(context);
        // Returns false immediately; the jump happens only from onLoginSuccess.
        return false;
    }
}
