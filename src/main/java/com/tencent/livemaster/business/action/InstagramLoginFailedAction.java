/*
 * Reports an Instagram authorization failure to InstagramLoginManager and closes the auth page
 * when that page is the caller.
 */
package com.tencent.livemaster.business.action;

import android.content.Context;

import com.tencent.ibg.tcbusiness.action.ActionCallback;
import com.tencent.livemaster.business.instagram.login.InstagramLoginManager;
import com.tencent.livemaster.business.instagram.ui.InstagramAuthActivity;

public class InstagramLoginFailedAction extends BaseAction {
    @Override
    public boolean perform(String action, Object params, Context context, ActionCallback callback) {
        // The manager is notified first, whatever the context type, and the method returns true in
        // every case.
        InstagramLoginManager.getInstance().notifyAuthError();

        if (context instanceof InstagramAuthActivity) {
            ((InstagramAuthActivity) context).finish();
        }

        return true;
    }
}
