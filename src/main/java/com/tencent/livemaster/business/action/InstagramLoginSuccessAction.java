/*
 * Passes the authorization code from the "code" parameter to InstagramLoginManager and closes the
 * auth page when it is the caller.
 */
package com.tencent.livemaster.business.action;

import android.content.Context;

import com.tencent.ibg.tcbusiness.action.ActionCallback;
import com.tencent.ibg.tcutils.util.JsonUtil;
import com.tencent.livemaster.business.instagram.login.InstagramLoginManager;
import com.tencent.livemaster.business.instagram.ui.InstagramAuthActivity;

import org.json.JSONObject;

public class InstagramLoginSuccessAction extends BaseAction {
    @Override
    public boolean perform(String action, Object params, Context context, ActionCallback callback) {
        // Only JSONObject params are handled. A Map or null params neither notify the manager nor
        // close the page, yet the method still returns true.
        if (params instanceof JSONObject) {
            String authCode = JsonUtil.getString((JSONObject) params, "code");
            InstagramLoginManager.getInstance().notifyAuthSuccess(authCode);

            if (context instanceof InstagramAuthActivity) {
                ((InstagramAuthActivity) context).finish();
            }
        }
        return true;
    }
}
