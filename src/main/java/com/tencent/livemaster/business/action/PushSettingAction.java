/*
 * Opens the push notification settings screen. It accepts any action that comes with a context.
 */
package com.tencent.livemaster.business.action;

import android.content.Context;

import com.tencent.ibg.tcbusiness.action.ActionCallback;
import com.tencent.livemaster.business.setting.ui.PushSettingActivity;

public class PushSettingAction extends BaseAction {
    @Override
    public boolean perform(String action, Object params, Context context, ActionCallback callback) {
        PushSettingActivity.jumpToActivity(context);
        // Returns false; params and callback are ignored.
        return false;
    }

    @Override
    public boolean canHandle(String action, Object params, Context context) {
        return context != null;
    }
}
