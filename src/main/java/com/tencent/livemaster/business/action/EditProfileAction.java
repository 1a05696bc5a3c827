/*
 * Sends the user through LoginManager2 login and opens EditProfileActivity once that login
 * succeeds.
 */
package com.tencent.livemaster.business.action;

import android.content.Context;

import com.tencent.ibg.tcbusiness.action.ActionCallback;
import com.tencent.livemaster.business.login.LoginManager2;
import com.tencent.livemaster.business.profile.ui.EditProfileActivity;

public class EditProfileAction extends BaseAction {
    @Override
    public boolean perform(String action, Object params, final Context context, ActionCallback callback) {
        // The listener is set before login() is called because onLoginSuccess is the only place
        // that opens the page. The context is final so the anonymous listener can capture it.
        LoginManager2.getInstance().setListener(new LoginManager2.LoginCancelAdapter() {
            @Override
            public void onLoginSuccess() {
                EditProfileActivity.jumpToActivity(context);
            }
        }).login(context);
        // Returns false at once; the page opens later, and only from onLoginSuccess.
        return false;
    }

    @Override
    public boolean canHandle(String action, Object params, Context context) {
        return context != null;
    }
}
