/*
 * Opens a private message dialogue with the user in "uid" after LoginManager2 login succeeds.
 * canHandle rejects calls that lack a context or a "uid" key.
 */
package com.tencent.livemaster.business.action;

import android.content.Context;

import com.tencent.ibg.tcbusiness.action.ActionCallback;
import com.tencent.livemaster.business.login.LoginManager2;
import com.tencent.livemaster.business.messagepage.ui.MessageDialogueActivity;

import java.util.Map;

import org.json.JSONObject;

public class PrivateMsgChatAction extends BaseAction {
    @Override
    public boolean perform(String action, final Object params, final Context context, ActionCallback actionCallback) {
        LoginManager2.getInstance().setListener(new LoginManager2.LoginCancelAdapter() {
            @Override
            public void onLoginSuccess() {
                // getUid is evaluated only when login succeeds, reading the captured final params.
                // Its long result is cast to int, so ids above Integer.MAX_VALUE wrap; for example
                // 4294967297 becomes 1.
                MessageDialogueActivity.jumpToActivity(context, (int) PrivateMsgChatAction.this.getUid(params), null, null);
            }
        }).login(context);
        // Returns true as soon as login has started, before the chat opens.
        return true;
    }

    @Override
    public boolean canHandle(String action, Object params, Context context) {
        if (context == null || null == params) {
            return false;
        }
        if (params instanceof Map) {
            if (!((Map) params).containsKey("uid")) {
                return false;
            }
        } else if (params instanceof JSONObject) {
            if (!((JSONObject) params).has("uid")) {
                return false;
            }
        } else {
            return false;
        }
        return true;
    }
}
