/*
 * Collects an event key and string or JSON attributes into one JSONObject, then hands both to
 * MobileAnalytics, either deferred through push() or at once through sendNow(). The first put call
 * creates the attribute object, and every setter returns the same builder so calls can be chained.
 */
package com.tencent.livemaster.business.report;

import android.text.TextUtils;

import com.tencent.ibg.mobileanalytics.library.api.MobileAnalytics;
import com.tencent.ibg.tcutils.AppContext;
import com.tencent.ibg.tcutils.util.Logger;

import java.util.Iterator;

import org.json.JSONException;
import org.json.JSONObject;

public class AnalyticsEventBuilder {

    private JSONObject attributes;
    private String eventKey;

    public AnalyticsEventBuilder setEventKey(String eventKey) {
        this.eventKey = eventKey;
        return this;
    }

    /**
     * Putting a key that already exists overwrites its value. A JSONException is printed and the
     * builder is still returned.
     */
    public AnalyticsEventBuilder putAttribute(String key, String value) {
        if(attributes == null) {
            attributes = new JSONObject();
        }
        try {
            attributes.put(key, value);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return this;
    }

    /**
     * The attribute object is created even for empty input. Every top-level key of the parsed text
     * is then copied in, replacing any earlier value under the same key. Text that fails to parse
     * adds nothing.
     */
    public AnalyticsEventBuilder putAttributes(String json) {
        if(attributes == null) {
            attributes = new JSONObject();
        }
        if(TextUtils.isEmpty(json)) {
            return this;
        }
        try {
            JSONObject jsonObject = new JSONObject(json);
            if(jsonObject != null) {
                Iterator<String> keys = jsonObject.keys();
                while (keys.hasNext()) {
                    String key = keys.next();
                    Object value = jsonObject.opt(key);
                    attributes.put(key, value);
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return this;
    }

    /**
     * Numbers are stored as their decimal strings, so 42 becomes "42".
     */
    public AnalyticsEventBuilder putAttribute(String key, long value) {
        return putAttribute(key, String.valueOf(value));
    }

    public AnalyticsEventBuilder putAttribute(String key, int value) {
        return putAttribute(key, String.valueOf(value));
    }

    /**
     * If nothing was ever put, attributes is still null when it is passed on.
     */
    public void push() {
        Logger.d("MobAnalyticsEventTask", "push event, key = " + eventKey + ", attr = " + attributes);
        MobileAnalytics.trackEventJsonDeferred(AppContext.getContext(), eventKey, attributes);
    }

    public void sendNow() {
        Logger.d("MobAnalyticsEventTask", "send now event, key = " + eventKey + ", attr = " + attributes);
        MobileAnalytics.trackEventJsonRealtime(AppContext.getContext(), eventKey, attributes);
    }
}
