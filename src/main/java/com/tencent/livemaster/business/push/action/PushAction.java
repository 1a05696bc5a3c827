/*
 * Base push action that parses a push, reports its arrival and, by default, shows it as a
 * notification. The constructor pulls action and actionType out of the payloads. report sends a
 * receive event and an analytics event built from action, and handle posts a notification unless
 * checkForeground is set and the app is in front. Subclasses override handle or report for other
 * effects, and PushReceiver2 calls report before handle.
 */
package com.tencent.livemaster.business.push.action;

import android.app.ActivityManager;
import android.content.Context;
import android.os.Build;
import android.text.TextUtils;

import com.tencent.ibg.tcbusiness.appstate.AppStateManager;
import com.tencent.ibg.tcutils.AppContext;
import com.tencent.ibg.tcutils.util.DateUtil;
import com.tencent.ibg.tcutils.util.JsonUtil;
import com.tencent.ibg.tcutils.util.StringUtil;
import com.tencent.livemaster.business.action.ActionProcessor;
import com.tencent.livemaster.business.report.AnalyticsEventBuilder;
import com.tencent.livemaster.business.report.HttpEventTask;
import com.tencent.livemaster.business.widget.toast.NotificationHelper;

import java.util.Date;

import org.json.JSONException;
import org.json.JSONObject;

public class PushAction {

    protected String title;
    protected String content;
    protected String customContent;

    /**
     * action is the text used by reports, by notifications and as the receiver's push id.
     */
    protected String action;
    protected String actionType;

    protected boolean checkForeground;
    /**
     * Result of the latest foreground check, written by both report and handle.
     */
    private boolean inForeground;

    public PushAction(String title, String content, String customContent, boolean checkForeground) {
        this.title = title;
        this.content = content;
        this.customContent = customContent;
        this.checkForeground = checkForeground;
        // Same two-step parse as ActionFactory.parseActionType, but keeping action too; content is
        // read second, so its values replace those from customContent.
        if (isActionUrl(customContent)) {
            JSONObject params = JsonUtil.parseJsonObject(customContent);
            action = JsonUtil.getString(params, "action");
            actionType = JsonUtil.getString(JsonUtil.parseJsonObject(action), "actiontype");
        }
        if (isActionJson(content)) {
            JSONObject params = JsonUtil.parseJsonObject(content);
            actionType = JsonUtil.getString(params, "actiontype");
            action = JsonUtil.getString(params, "action");
        }
    }

    public void report() {
        JSONObject eventParams = new JSONObject();
        try {
            // A failed put is caught and printed, so the event is still sent with whatever fields
            // were set.
            eventParams.put("action_string", getAction());
            eventParams.put("received_time", DateUtil.formatDate(new Date(System.currentTimeMillis())));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        HttpEventTask httpEventTask = new HttpEventTask();
        httpEventTask.addEvent("xg_receive_msg", eventParams);
        httpEventTask.flush();

        // inapp is 1 when the app was in the foreground at receipt, else 0.
        inForeground = isAppInForeground(AppContext.getContext());
        int compatible = inForeground ? 1 : 0;
        new AnalyticsEventBuilder()
                .setEventKey("system_push_message_receive")
                .putAttribute("actiontype", ActionProcessor.getActionType(getAction()))
                .putAttribute("track_source", ActionProcessor.getJsonValue(getAction(), "track_source"))
                .putAttribute("inapp", compatible)
                .push();
    }

    public static boolean isActionUrl(String action) {
        return !StringUtil.isEmpty(action) && action.contains("actiontype");
    }

    public static boolean isActionJson(String action) {
        return !StringUtil.isEmpty(action) && action.contains("actiontype");
    }

    public String getAction() {
        return action;
    }

    public boolean isCheckForeground() {
        return checkForeground;
    }

    /**
     * With checkForeground set and the app in front, the push is dropped without a notification;
     * otherwise one is built from title, content and action.
     */
    public void handle(Context context) {
        if (checkForeground) {
            inForeground = isAppInForeground(context);
            if (inForeground) {
                return;
            }
        }
        NotificationHelper.notifyWithTitle(title, content, action);
    }

    /**
     * Above KITKAT_WATCH (API 20) the app state manager decides; for API 1 through 20 the top
     * running task's package is compared with this app's.
     */
    private boolean isAppInForeground(Context context) {
        return (Build.VERSION.SDK_INT == 0)?AppStateManager.checkForeground():
                (Build.VERSION.SDK_INT > Build.VERSION_CODES.KITKAT_WATCH)?AppStateManager.checkForeground()
                :this.isTopActivityOwnApp(context);
    }

    private boolean isTopActivityOwnApp(Context context) {
        ActivityManager activityManager = (ActivityManager)context.getSystemService(Context.ACTIVITY_SERVICE);
        // Looks only at the first task returned and needs at least one to be returned.
        String packageName = activityManager.getRunningTasks(1).get(0).topActivity.getPackageName();
        // An empty package name counts as not in front.
        return !TextUtils.isEmpty(packageName)?packageName.equals(context.getPackageName()):false;
    }
}
