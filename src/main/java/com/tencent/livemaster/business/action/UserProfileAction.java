/*
 * Opens the profile screen of the user whose uid is given in the parameters.
 */
package com.tencent.livemaster.business.action;

import android.content.Context;

import com.tencent.ibg.tcbusiness.action.ActionCallback;
import com.tencent.livemaster.business.profile.ui.UserProfileActivity;

import java.util.Map;

import org.json.JSONObject;

public class UserProfileAction extends BaseAction {
    @Override
    public boolean perform(String action, Object params, Context context, ActionCallback callback) {
        long uid = getUid(params);
        UserProfileActivity.jumpToActivity(context, uid);
        return true;
    }

    @Override
    public boolean canHandle(String action, Object params, Context context) {
        // Only Map or JSONObject params with a "uid" key are accepted. Null params, params of
        // other types and a missing context are all rejected.
        if (context == null || params == null) {
            return false;
        }
        if (params instanceof Map) {
            return ((Map) params).containsKey("uid");
        }
        if (params instanceof JSONObject) {
            return ((JSONObject) params).has("uid");
        }
        return false;
    }
}
