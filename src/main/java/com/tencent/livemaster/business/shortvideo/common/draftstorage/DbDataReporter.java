/*
 * Builds JSON extras from an action name plus either a return code or the pairs of a
 * ContentValues, and reports them through EventReporter under one fixed event name via the shared
 * private send step.
 */
package com.tencent.livemaster.business.shortvideo.common.draftstorage;

import android.content.ContentValues;

import com.tencent.ibg.voov.analytics.EventReporter;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class DbDataReporter {

    public static void reportResult(String action, int ret) {
        JSONObject ext =  new JSONObject();
        try {
            ext.put("action", action);
            ext.put("ret", ret);
        }  catch (JSONException exp) {
            exp.printStackTrace();
        }
        send(ext);
    }

    public static void reportValues(String action, ContentValues values) {
        JSONObject ext =  new JSONObject();
        try {
            ext.put("action", action);
            // If a put throws, filling stops and later entries are dropped, but the partly filled
            // object is still sent below.
            for (Map.Entry<String, Object> entry : values.valueSet()) {
                ext.put(entry.getKey(), entry.getValue());
            }
        } catch (JSONException exp) {
            exp.printStackTrace();
        }
        send(ext);
    }

    private static void send(JSONObject ext) {
        EventReporter.create("event_short_video_db_data")
                .setExtras(ext)
                .report();
    }
}
