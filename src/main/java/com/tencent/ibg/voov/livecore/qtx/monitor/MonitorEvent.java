/*
 * Collects attributes for one named analytics event and sends them through MobileAnalytics, in
 * real time with sendNow or deferred with push. Both paths convert the attribute map to a
 * JSONObject and clear the map after handing it off. Each send therefore carries only the
 * attributes added since the last successful one.
 */
package com.tencent.ibg.voov.livecore.qtx.monitor;

import android.text.TextUtils;

import com.tencent.ibg.mobileanalytics.library.api.MobileAnalytics;
import com.tencent.ibg.tcutils.AppContext;
import com.tencent.ibg.tcutils.util.JsonConverter;
import com.tencent.ibg.tcutils.util.Logger;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class MonitorEvent
{
    private final String key;
    private Map<String, Object> attributes;

    public MonitorEvent(final String key) {
        this.key = key;
        this.attributes = new HashMap<String, Object>();
    }

    /**
     * Returns this so calls chain, as in putAttr(a, x).putAttr(b, y).push().
     */
    public MonitorEvent putAttr(final String key, final Object value) {
        if (this.attributes != null) {
            this.attributes.put(key, value);
        }
        return this;
    }

    /**
     * Empty or null keys are ignored. An existing value must be an Integer or the unboxing cast
     * throws. Example: an absent key becomes 1, then 2 on the next call.
     */
    public void increment(final String key) {
        if (!TextUtils.isEmpty(key) && this.attributes != null) {
            if (this.attributes.containsKey(key)) {
                int count = (int)this.attributes.get(key);
                ++count;
                this.attributes.put(key, count);
            }
            else {
                this.attributes.put(key, 1);
            }
        }
    }

    public void clearAttributes() {
        if (this.attributes != null) {
            this.attributes.clear();
        }
    }

    public void sendNow() {
        try {
            Logger.d("MonitorReportTask", "send now event, key = " + this.key + ", attr = " + this.attributes);
            // An empty map is logged and not sent; push has no such check and sends even an empty
            // event.
            if (this.attributes.size() == 0) {
                com.tencent.ibg.tcbusiness.log.Logger.wtf("MonitorReportTask, attr empty");
                return;
            }
            final JSONObject value = (JSONObject)JsonConverter.toJsonCompatible(this.attributes);
            MobileAnalytics.trackEventJsonRealtime(AppContext.getApplication(), this.key, value);
            this.clearAttributes();
        }
        catch (JSONException e) {
            // After a conversion failure the attributes are kept, so they go out with the next
            // send.
            e.printStackTrace();
        }
    }

    public void push() {
        try {
            final JSONObject value = (JSONObject)JsonConverter.toJsonCompatible(this.attributes);
            Logger.d("MonitorReportTask", "push event, key = " + this.key + ", attr = " + this.attributes);
            MobileAnalytics.trackEventJsonDeferred(AppContext.getApplication(), this.key, value);
            this.clearAttributes();
        }
        catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
