/*
 * Collects key/value parameters under one analytics event name and sends them together as one
 * realtime event. put and clear edit the map; flush converts it to JSON, sends it and clears it,
 * so each flush carries only values put since the previous one, and an empty map sends nothing.
 */
package com.tencent.livemaster.business.monitor;

import com.tencent.ibg.mobileanalytics.library.api.MobileAnalytics;
import com.tencent.ibg.tcutils.AppContext;
import com.tencent.ibg.tcutils.util.JsonConverter;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class MonitorEvent {

    private final String eventName;
    private Map<String, Object> params;

    public MonitorEvent(String eventName) {
        this.eventName = eventName;
        params = new HashMap<>();
    }

    public void put(String key, Object value) {
        if (params != null)
            params.put(key, value);
    }

    public void clear() {
        if (params != null)
            params.clear();
    }

    public void flush() {
        try {
            if (params == null || params.isEmpty())
                return;
            JSONObject json = (JSONObject) JsonConverter.toJsonCompatible(params);
            MobileAnalytics.trackEventJsonRealtime(AppContext.getApplication(), eventName, json);
            clear();
        } catch (JSONException e) {
            // A JSONException skips clear, so the params are kept for the next flush.
            e.printStackTrace();
        }
    }
}
