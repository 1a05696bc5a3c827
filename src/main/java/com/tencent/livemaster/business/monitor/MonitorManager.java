/*
 * Singleton registry that creates one MonitorEvent per MonitorParams key up front and offers
 * static helpers to add values, record step costs and flush by key. Every helper looks the event
 * up by key, so the key must be one registered in the constructor; an unknown key yields null from
 * getMonitor and the helper then throws NullPointerException.
 */
package com.tencent.livemaster.business.monitor;

import com.tencent.ibg.tcbusiness.log.Logger;

import java.util.HashMap;

public class MonitorManager {

    private HashMap<String, MonitorEvent> monitors = new HashMap<>();

    private MonitorManager() {
        registerMonitor(MonitorParams.MONITOR_LOGIN_INFO);
        registerMonitor(MonitorParams.MONITOR_LIVE_INFO);
        registerMonitor(MonitorParams.MONITOR_LIVE_INTERRUPT);
        registerMonitor(MonitorParams.MONITOR_LIVE_VIDEO);
        registerMonitor(MonitorParams.MONITOR_LIVE_UP_VIDEO);
        registerMonitor(MonitorParams.MONITOR_LIVE_VOICE);
        registerMonitor(MonitorParams.MONITOR_PRE_LIVE);
        registerMonitor(MonitorParams.MONITOR_QTX_INFO);
        registerMonitor(MonitorParams.MONITOR_TXCONNECT_INFO);
        registerMonitor(MonitorParams.MONITOR_TXPLAYER_INFO);
        registerMonitor(MonitorParams.MONITOR_REPLAY_TXPLAYER_INFO);
        registerMonitor(MonitorParams.MONITOR_REPLAY_TXCONNECT_INFO);
        registerMonitor(MonitorParams.MONITOR_VISTOR_ENTER_INFO);
        registerMonitor(MonitorParams.MONITOR_VOICE_TXCONNECT_INFO);
    }

    public static MonitorManager getInstance() {
        return InstanceHolder.INSTANCE;
    }

    public MonitorEvent getMonitor(String key) {
        return monitors.get(key);
    }

    /**
     * Replaces any event already under the key, and the old event's unflushed params are dropped
     * with it.
     */
    public void registerMonitor(String key) {
        MonitorEvent monitor = new MonitorEvent(key);
        monitors.put(key, monitor);
    }

    public static boolean isCostNegative(String key, String tag, String event, String error) {
        return Logger.startStep(tag, event, error) < 0;
    }

    public static void reportCost(String monitorKey,
                                  String tag,
                                  String event,
                                  String error) {
        // The endStep value is stored divided by 1000 as a float under the event name, e.g. 2500
        // becomes 2.5.
        long cost = Logger.endStep(tag, event, error);
        MonitorManager.getInstance().getMonitor(monitorKey).put(event, (float) cost / 1000);
    }

    public static void addParam(String monitorKey, String key, Object value) {
        MonitorManager.getInstance().getMonitor(monitorKey).put(key, value);
    }

    public static void report(String monitorKey) {
        MonitorManager.getInstance().getMonitor(monitorKey).flush();
    }

    /**
     * Holder idiom: the JVM initializes INSTANCE on the first getInstance call, exactly once and
     * without explicit locking.
     */
    private static class InstanceHolder {
        private static final MonitorManager INSTANCE = new MonitorManager();
    }
}
