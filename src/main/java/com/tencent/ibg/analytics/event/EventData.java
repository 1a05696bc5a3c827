/*
 * Pairs an event key with its attribute object behind the read-only AnalyticsEvent interface;
 * ReportManager wraps each reported event in one and queues it.
 */
package com.tencent.ibg.analytics.event;

import org.json.JSONObject;

public class EventData implements AnalyticsEvent {
    private String key;
    private JSONObject attributes;

    public EventData(String key, JSONObject attributes) {
        this.key = key;
        // The JSONObject is kept by reference, so later changes made by the caller show up in the
        // queued event.
        this.attributes = attributes;
    }

    @Override
    public String getKey() {
        return key;
    }

    @Override
    public JSONObject getAttributes() {
        return attributes;
    }


    @Override
    public String toString() {
        return "TCAnalyticsEvent{" +
                "key='" + key + '\'' +
                ", attributes=" + attributes +
                '}';
    }
}
