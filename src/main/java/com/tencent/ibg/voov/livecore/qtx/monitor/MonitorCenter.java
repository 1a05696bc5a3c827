/*
 * A central registry of named MonitorEvent reporters, plus static helpers that feed timing and
 * attributes into them and send analytics events. One lazily created instance pre-registers a
 * fixed set of monitor keys. recordDuration and recordAttr add attributes to the reporter for a
 * key, and reportNow sends that reporter in real time. reportEvent and reportClick bypass the
 * reporters and hand events straight to MobileAnalytics; reportClick builds the event name from
 * tags stored on a View.
 */
package com.tencent.ibg.voov.livecore.qtx.monitor;

import android.view.View;

import com.tencent.ibg.mobileanalytics.library.api.MobileAnalytics;
import com.tencent.ibg.tcutils.AppContext;
import com.tencent.ibg.tcutils.util.Logger;
import com.tencent.ibg.voov.livecore.R;

import java.util.HashMap;

import org.json.JSONObject;

public class MonitorCenter
{
    /**
     * addReporter replaces any reporter already under the same key, dropping its pending
     * attributes.
     */
    private HashMap<String, MonitorEvent> reporters;

    private MonitorCenter() {
        (this.reporters = new HashMap<String, MonitorEvent>()).put("monitor_login_info", new MonitorEvent("monitor_login_info"));
        this.reporters.put("monitor_live_interrupt", new MonitorEvent("monitor_live_interrupt"));
        this.reporters.put("monitor_pre_live", new MonitorEvent("monitor_pre_live"));
        this.reporters.put("monitor_qtx_info", new MonitorEvent("monitor_qtx_info"));
        this.reporters.put("monitor_txplayer_connect", new MonitorEvent("monitor_txplayer_connect"));
        this.reporters.put("monitor_txplayer_info", new MonitorEvent("monitor_txplayer_info"));
        this.reporters.put("monitor_replay_txplayer_info", new MonitorEvent("monitor_replay_txplayer_info"));
        this.reporters.put("monitor_replay_txplayer_connect", new MonitorEvent("monitor_replay_txplayer_connect"));
        this.reporters.put("monitor_shortvideo_txplayer_connect", new MonitorEvent("monitor_shortvideo_txplayer_connect"));
        this.reporters.put("monitor_shortvideo_txplayer_info", new MonitorEvent("monitor_shortvideo_txplayer_info"));
        this.reporters.put("monitor_vistor_enter", new MonitorEvent("monitor_vistor_enter"));
        this.reporters.put("monitor_command_state", new MonitorEvent("monitor_command_state"));
        this.reporters.put("monitor_tcp_login_info", new MonitorEvent("monitor_tcp_login_info"));
    }

    public static MonitorCenter getInstance() {
        return InstanceHolder.instance;
    }

    /**
     * Returns null for an unregistered key. recordDuration, recordAttr and reportNow call into the
     * result directly, so their key must be registered first.
     */
    public MonitorEvent getReporter(final String key) {
        return this.reporters.get(key);
    }

    public void addReporter(final String key) {
        final MonitorEvent reporter = new MonitorEvent(key);
        this.reporters.put(key, reporter);
    }

    /**
     * Decided entirely by the step logger: true exactly when startStep for tag, event and subEvent
     * returns a value below zero.
     */
    public static boolean isUnset(final String key, final String tag, final String event, final String subEvent) {
        return com.tencent.ibg.tcbusiness.log.Logger.startStep(tag, event, subEvent) < 0L;
    }

    /**
     * Uses an empty sub-event, so it matches steps logged under the same tag and event with
     * subEvent "".
     */
    public static boolean isUnset(final String key, final String tag, final String event) {
        return isUnset(key, tag, event, "");
    }

    public static float recordDuration(final String key, final String tag, final String event, final String subEvent) {
        // The value from endStep is divided by 1000 and stored under the event name, e.g. 2500
        // becomes 2.5.
        final float duration = com.tencent.ibg.tcbusiness.log.Logger.endStep(tag, event, subEvent) / 1000.0f;
        getInstance().getReporter(key).putAttr(event, duration);
        return duration;
    }

    public static void recordAttr(final String key, final String param_key, final Object value) {
        getInstance().getReporter(key).putAttr(param_key, value);
    }

    public static void reportNow(final String key) {
        getInstance().getReporter(key).sendNow();
    }

    public static void reportEvent(final String event) {
        Logger.d("MonitorCenter", "event : " + event);
        MobileAnalytics.trackEventWithEmptyValue(AppContext.getApplication(), event);
    }

    public static void reportEvent(final String event, final JSONObject values) {
        Logger.d("MonitorCenter", "event : " + event + ", JSONObject : " + values.toString());
        MobileAnalytics.trackEventJsonDeferred(AppContext.getApplication(), event, values);
    }

    public static void reportClick(final View eventClickView) {
        // Both tags are read by resource id; if no event key is set, nothing is sent.
        final Object eventPageId = eventClickView.getTag(R.id.event_page_id);
        final Object eventKey = eventClickView.getTag(R.id.event_key_id);
        if (eventKey == null) {
            Logger.error("MonitorCenter", eventClickView + "eventClickView has not set eventKey");
            return;
        }
        String eventAction = eventKey.toString();
        if (eventPageId != null) {
            // Example: a page tag "home" and a key tag "share" give the event name "home-share".
            eventAction = eventPageId.toString() + "-" + eventAction;
        }
        final Object eventParams = eventClickView.getTag(R.id.event_params);
        if (eventParams != null) {
            // The params tag must hold a JSONObject; any other type makes this cast throw
            // ClassCastException.
            final JSONObject values = (JSONObject)eventParams;
            reportEvent(eventAction, values);
        }
        else {
            reportEvent(eventAction);
        }
    }

    private static class InstanceHolder
    {
        private static final MonitorCenter instance;

        static {
            instance = new MonitorCenter();
        }
    }
}
