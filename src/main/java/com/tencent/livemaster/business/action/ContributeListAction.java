/*
 * Opens the fans contribution rank for the user given by "uid", together with the optional
 * "bg_url" background.
 */
package com.tencent.livemaster.business.action;

import android.content.Context;

import com.tencent.ibg.tcbusiness.action.ActionCallback;
import com.tencent.livemaster.business.rank.ui.FansRankActivity;

import java.util.Map;

import org.json.JSONObject;

public class ContributeListAction extends BaseAction {
    @Override
    public boolean perform(String action, Object params, Context context, ActionCallback callback) {
        FansRankActivity.jumpToActivity(context, getUid(params), getBgUrl(params));
        // Returns true after the jump.
        return true;
    }

    @Override
    public boolean canHandle(String action, Object params, Context context) {
        if (context == null || null == params)
            return false;
        if (params instanceof Map) {
            if (!((Map) params).containsKey("uid"))
                return false;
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
