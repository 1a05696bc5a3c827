/*
 * Opens a Hippy page described by a JSON parameter object.
 */
package com.tencent.livemaster.business.action;

import android.content.Context;

import com.tencent.ibg.tcbusiness.action.ActionCallback;
import com.tencent.livemaster.hippy.HippyLauncher;

import org.json.JSONObject;

public class HippyPageAction extends BaseAction {

    @Override
    public boolean perform(String action, Object params, Context context, ActionCallback callback) {
        // The cast relies on canHandle, which accepts only JSONObject params.
        HippyLauncher.openHippyPage(context, (JSONObject) params);
        return false;
    }

    @Override
    public boolean canHandle(String action, Object params, Context context) {
        // A missing context is rejected as well.
        return context != null && params instanceof JSONObject;
    }
}
