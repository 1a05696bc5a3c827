/*
 * Builds JSON extras holding an action name, optionally with a return code, a video id or the
 * pairs of a ContentValues, and reports them through EventReporter under one event name. Every
 * public method ends in the shared private send step, so a failed put still sends what was already
 * filled.
 */
package com.tencent.livemaster.business.shortvideo.common.draftstorage;

import android.content.ContentValues;

import com.tencent.ibg.voov.analytics.EventReporter;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class SvEventReporter {


    public static void reportAction(String action) {
        JSONObject ext =  new JSONObject();
        try {
            ext.put("action", action);
        } catch (JSONException exp) {
            exp.printStackTrace();
        }
        send(ext);
    }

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

    public static void reportResultWithVideo(String action, int ret, String videoId) {
        JSONObject ext =  new JSONObject();
        try {
            ext.put("action", action);
            ext.put("ret", ret);
            // JSONObject.put with a null value removes the key, so a null videoId yields no
            // video_id field.
            ext.put("video_id", videoId);
        }  catch (JSONException exp) {
            exp.printStackTrace();
        }
        send(ext);
    }

    public static void reportValues(String action, ContentValues values) {
        JSONObject ext =  new JSONObject();
        try {
            ext.put("action", action);
            // Each ContentValues key becomes a top-level field, so a key named action overwrites
            // the action put above.
            for (Map.Entry<String, Object> entry : values.valueSet()) {
                ext.put(entry.getKey(), entry.getValue());
            }
        } catch (JSONException exp) {
            exp.printStackTrace();
        }
        send(ext);
    }

    private static void send(JSONObject ext) {
        EventReporter.create("event_sv_data")
                .setExtras(ext)
                .report();
    }

}
