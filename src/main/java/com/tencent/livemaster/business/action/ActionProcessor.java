/*
 * Routes a named action and its parameters to the performer registered under that name in the
 * ActionPerformerCenterImpl singleton. Both execute and executeFromJson funnel into dispatch,
 * which logs the action, looks up the performer and returns that performer's perform result. An
 * empty name or a name with no registered performer yields false. The JSON entry point reads the
 * name from "actiontype" and the parameter object from "actionparam".
 */
package com.tencent.livemaster.business.action;

import android.content.Context;

import com.tencent.ibg.tcbusiness.action.ActionPerformer;
import com.tencent.ibg.tcbusiness.action.ActionPerformerCenterImpl;
import com.tencent.ibg.tcutils.util.JsonUtil;
import com.tencent.ibg.tcutils.util.Logger;
import com.tencent.ibg.tcutils.util.StringUtil;

import org.json.JSONObject;

public class ActionProcessor {
    public static boolean execute(Context ctx, String action, Object actionParam) {
        // Debug-logs the raw call here; dispatch logs it a second time through the business
        // logger.
        Logger.d("ActionProcessor", String.format("execute json action: %s", action + " params = " + actionParam));
        return dispatch(ctx, action, actionParam);
    }

    /**
     * Example: {"actiontype":"LMPageAction_Profile","actionparam":{"uid":"5"}} dispatches to the
     * performer registered under LMPageAction_Profile, with the inner JSONObject as params.
     */
    public static boolean executeFromJson(Context ctx, String json) {
        JSONObject jsonObject = JsonUtil.parseJsonObject(json);
        String actionType = JsonUtil.getString(jsonObject, "actiontype");
        Object actionParam = JsonUtil.getJsonObject(jsonObject, "actionparam");
        return dispatch(ctx, actionType, actionParam);
    }

    private static boolean dispatch(Context ctx, String action, Object actionParam) {
        if (!StringUtil.isEmpty(action)) {
            logAction(action, actionParam);
            ActionPerformer actionPerformer = ActionPerformerCenterImpl.getInstance().getPerformer(action);
            if (actionPerformer != null) {
                return actionPerformer.perform(action, actionParam, ctx);
            }
        }
        return false;
    }

    public static String getActionType(String json) {
        JSONObject jsonObject = JsonUtil.parseJsonObject(json);
        return JsonUtil.getString(jsonObject, "actiontype");
    }

    /**
     * Reads any top-level string field from a JSON text; getActionType is the same lookup with the
     * key "actiontype".
     */
    public static String getJsonValue(String json, String key) {
        JSONObject jsonObject = JsonUtil.parseJsonObject(json);
        return JsonUtil.getString(jsonObject,key);
    }

    public static void logAction(String action, Object actionParam) {
        com.tencent.ibg.tcbusiness.log.Logger.log("ActionProcessor", String.format("Handle Action %s, params %s", action, actionParam != null ? actionParam.toString() : ""));
    }
}
