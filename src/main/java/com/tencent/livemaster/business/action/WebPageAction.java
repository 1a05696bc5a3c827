/*
 * Opens the in-app web page for a URL, along with optional button and transparency settings.
 */
package com.tencent.livemaster.business.action;

import android.content.Context;

import com.tencent.ibg.tcbusiness.action.ActionCallback;
import com.tencent.ibg.tcutils.util.JsonUtil;
import com.tencent.livemaster.business.web.WebActivity;

import org.json.JSONObject;

import java.util.Map;

public class WebPageAction extends BaseAction {

    @Override
    public boolean perform(String action, Object params, Context context, ActionCallback callback) {
        // A Map is wrapped in a new JSONObject and any other type becomes an empty one. This lets
        // the two optional settings be read from JSON whatever type params has, while url is read
        // from params directly.
        JSONObject json = params instanceof JSONObject ? (JSONObject) params
                : params instanceof Map ? new JSONObject((Map) params) : new JSONObject();
        WebActivity.jumpToActivity(context,
                getString(params, "url"),
                JsonUtil.getInt(json, "right_button_type"),
                JsonUtil.getString(json, "transparent_web_param"));
        return false;
    }

    @Override
    public boolean canHandle(String action, Object params, Context context) {
        if (context == null) return false;
        // JSON params must include url; other params are accepted unchecked as long as there is a
        // context.
        if (params instanceof JSONObject) {
            return ((JSONObject) params).has("url");
        }
        return true;
    }
}
