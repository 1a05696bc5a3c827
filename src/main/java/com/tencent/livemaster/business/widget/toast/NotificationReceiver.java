/*
 * Handles taps on notifications posted by NotificationHelper. It reads the action JSON from the
 * "NOTIFICATION_EXTRA" extra and launches the app with it, tagged as coming from "notification".
 * It then reports the same INAPPPUSH-CLICK event that the in-app tips banner sends. Short-video
 * share actions also close the system dialogs and cancel the originating notification first.
 */
package com.tencent.livemaster.business.widget.toast;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.tencent.ibg.tcutils.util.JsonUtil;
import com.tencent.livemaster.business.action.ActionProcessor;
import com.tencent.livemaster.business.action.AppLauncher;
import com.tencent.livemaster.business.report.AnalyticsEventBuilder;
import com.tencent.livemaster.business.shortvideo.ui.ShortVideoNotifier;

import org.json.JSONObject;

public class NotificationReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getStringExtra("NOTIFICATION_EXTRA");
        String type = ActionProcessor.getActionType(action);
        if ("LMPageAction_Share_ShortVideo".equals(type)) {
            // Sent before launching, so the notification shade collapses when the share flow
            // opens.
            context.sendBroadcast(new Intent("android.intent.action.CLOSE_SYSTEM_DIALOGS"));
            JSONObject jsonObject = JsonUtil.parseJsonObject(action);
            // optInt returns 0 when "notifyId" is missing, and the check below then skips the
            // cancel.
            int notifyId  = jsonObject.optInt("notifyId");
            if (notifyId > 0) {
                ShortVideoNotifier.cancelNotification(notifyId);
            }
        }
        // Launch comes before reporting, so the app opens even if the analytics call is slow.
        AppLauncher.launchApp(context, action, "notification");
        //push notification点击事件统计
        new AnalyticsEventBuilder()
                .setEventKey("INAPPPUSH-CLICK")
                .putAttribute("actiontype", type)
                .putAttribute("track_source", ActionProcessor.getJsonValue(action, "track_source"))
                .push();
    }
}
