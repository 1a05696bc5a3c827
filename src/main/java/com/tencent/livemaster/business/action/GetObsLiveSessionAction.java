/*
 * Gives the current phone OBS session to page JavaScript. It wraps the controller's session as
 * {"session": ...} and calls the function named by "jscallback" on the context, but only when that
 * context is a JsExecutor.
 */
package com.tencent.livemaster.business.action;

import android.content.Context;

import com.tencent.ibg.tcbusiness.action.ActionCallback;
import com.tencent.livemaster.business.account.ServiceLocator;
import com.tencent.livemaster.business.web.JsExecutor;

import org.json.JSONException;
import org.json.JSONObject;

public class GetObsLiveSessionAction extends BaseAction {
    @Override
    public boolean perform(String action, Object params, Context context, ActionCallback callback) {
        // Repeats the canHandle check because this public perform can be reached without the base
        // wrapper; a null context returns false.
        if (!canHandle(action, params, context)) {
            return false;
        }
        String jsCallback = getString(params,"jscallback");
        String session = ServiceLocator.getPhoneObsController().getSession();

        JSONObject sessionObject = new JSONObject();
        try {
            // Example: session "abc" with jscallback "onSession" calls onSession with
            // {"session":"abc"}. A context that is not a JsExecutor receives nothing, yet the
            // method still returns true.
            sessionObject.put("session", session);
            if (context instanceof JsExecutor) {
                ((JsExecutor) context).executeJSMethod(jsCallback, sessionObject.toString());
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return true;
    }

    @Override
    public boolean canHandle(String action, Object params, Context context) {
        return context != null;
    }
}
