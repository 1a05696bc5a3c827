/*
 * Opens the share flow for a published short video, built from the action's JSON parameters.
 */
package com.tencent.livemaster.business.action;

import android.content.Context;

import com.tencent.ibg.tcbusiness.action.ActionCallback;
import com.tencent.livemaster.business.shortvideo.share.ShortVideoShareProcessLogic;
import com.tencent.livemaster.business.shortvideo.ui.ShortVideoNotifier;

import org.json.JSONObject;

public class ShortVideoShareAction  extends BaseAction{
    @Override
    public boolean perform(String action, Object params, Context context, ActionCallback callback) {
        // Params that are not JSON do nothing, and the method returns false either way.
        if (params instanceof JSONObject) {
            ShortVideoNotifier.PublishResult info = new ShortVideoNotifier.PublishResult((JSONObject) params);
            ShortVideoShareProcessLogic.jumpTo(context, info);
        }
        return false;
    }

    @Override
    public boolean canHandle(String action, Object params, Context context) {
        // Only a context is required here, so params of any type reach perform and are filtered
        // there.
        return context != null;
    }
}
