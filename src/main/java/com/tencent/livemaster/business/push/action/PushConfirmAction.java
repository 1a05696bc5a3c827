/*
 * Handles confirmation pushes, which are logged instead of shown and report their own receive
 * event.
 */
package com.tencent.livemaster.business.push.action;

import android.content.Context;

import com.tencent.ibg.tcbusiness.log.Logger;
import com.tencent.ibg.tcutils.util.DateUtil;
import com.tencent.ibg.tcutils.util.JsonUtil;
import com.tencent.livemaster.business.report.HttpEventTask;

import java.util.Date;

import org.json.JSONException;
import org.json.JSONObject;

public class PushConfirmAction extends PushAction {

    public PushConfirmAction(String title, String content, String customContent, boolean checkForeground) {
        super(title, content, customContent, checkForeground);
    }

    /**
     * Only logs, so no notification is shown whatever checkForeground holds.
     */
    @Override
    public void handle(Context context) {
        Logger.info("PUSH_MESSAGE", "receive confirm msg " + content);
    }

    @Override
    public void report() {
        // Replaces the base report: nothing is sent when content does not parse as JSON, and no
        // analytics event is pushed.
        JSONObject contentObject = JsonUtil.parseJsonObject(content);
        if (contentObject != null) {
            JSONObject params = JsonUtil.getJsonObject(contentObject, "actionparam");
            JSONObject eventParams = new JSONObject();
            try {
                // source_trace comes from the actionparam object, or is empty when that object is
                // absent.
                eventParams.put("source_trace", params != null ? params.optString("source_trace") : "");
                eventParams.put("received_time", DateUtil.formatDate(new Date(System.currentTimeMillis())));
            } catch (JSONException e) {
                e.printStackTrace();
            }
            HttpEventTask httpEventTask = new HttpEventTask();
            httpEventTask.addEvent("xg_receive_confirm_msg", eventParams);
            httpEventTask.flush();
        }
    }

}
