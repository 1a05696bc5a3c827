/*
 * Opens the relationship list in its fans mode for the user given by "uid", together with the
 * optional background URL.
 */
package com.tencent.livemaster.business.action;

import android.content.Context;

import com.tencent.ibg.tcbusiness.action.ActionCallback;
import com.tencent.livemaster.business.follow.ui.RelationShipActivity;

import java.util.Map;

import org.json.JSONObject;

public class FansListAction extends BaseAction {
    @Override
    public boolean perform(String action, Object params, Context context, ActionCallback callback) {
        // 2: 粉丝列表
        RelationShipActivity.jumpToActivity(context, getUid(params),
                2, getBgUrl(params));
        // Returns false after the jump.
        return false;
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
