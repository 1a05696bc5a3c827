/*
 * Opens the phone-number screen in login mode or bind mode, chosen by the "verify_type" parameter.
 */
package com.tencent.livemaster.business.action;

import android.content.Context;

import com.tencent.ibg.tcbusiness.action.ActionCallback;
import com.tencent.livemaster.business.phone.ui.PhoneLoginActivity;

import org.json.JSONObject;

public class PhoneLoginAction extends BaseAction {

    @Override
    public boolean perform(String action, Object params, Context context, ActionCallback callback) {
        String verifyType = getString(params, "verify_type");
        if ("login".equals(verifyType)) {
            PhoneLoginActivity.jumpToActivityFromLogin(context);
        } else if ("bind".equals(verifyType)) {
            PhoneLoginActivity.jumpToActivityFromBind(context);
        }
        return true;
    }

    @Override
    public boolean canHandle(String action, Object params, Context context) {
        if (context == null) return false;
        // JSON params must carry verify_type; params of other types pass without any check.
        if (params instanceof JSONObject) {
            return ((JSONObject) params).has("verify_type");
        }
        return true;
    }
}
