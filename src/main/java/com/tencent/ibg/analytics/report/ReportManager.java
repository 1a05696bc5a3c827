/*
 * Queues analytics events in memory and hands them in batches to the configured callback.
 * reportEvent and reportEventNow both wrap the key and attributes in EventData and append it under
 * the list's lock. The first flushes only once the queue reaches the batch size; the second
 * flushes at once. After the callback returns, the queue is cleared unless the config keeps
 * events.
 */
package com.tencent.ibg.analytics.report;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

import com.tencent.ibg.analytics.event.EventData;
import com.tencent.ibg.tcbusiness.log.Logger;

public class ReportManager {

    private ReportConfig config;
    private List<EventData> events;

    public ReportManager() {
        // The default config has no listener, so flushes only clear the queue until init
        // supplies one.
        config = ReportConfig.newBuilder().build();
        events = new ArrayList<>();
    }

    /**
     * Replaces the whole config; passing null makes the next enqueue throw NullPointerException
     * when the config is read.
     */
    public void init(ReportConfig config) {
        this.config = config;
    }

    public void release() {
    }

    public void reportEvent(String eventKey, JSONObject attributes) {
        enqueueEvent(new EventData(eventKey, attributes), false);
    }

    public void reportEventNow(String eventKey, JSONObject attributes) {
        enqueueEvent(new EventData(eventKey, attributes), true);
    }

    private void enqueueEvent(EventData event, boolean reportNow) {
        Logger.debug("TCAnalytics", "pushEvent:" + event + ",reportNow:" + reportNow);
        synchronized (events) {
            events.add(event);
        }

        if (reportNow) {
            //实时上报,马上处理
            flush();
        } else {
            checkThreshold();
        }
    }

    private void checkThreshold() {
        //检查是否达到上报阈值
        Logger.debug("TCAnalytics", "doCheck: list size is " + events.size());
        // With the default size of 10, the tenth queued event triggers a flush. With keepEvents
        // on, the list never shrinks, so every later event flushes again and resends all retained
        // events.
        if (events.size() >= config.getBatchSize()) {
            //上报阈值到了，马上上报
            flush();
        }
    }

    private void flush() {
        synchronized (events) {
            Logger.debug("TCAnalytics", "doReport: list size is " + events.size());
            if (config.getListener() != null) {
                // The listener gets the live list while the lock is held, and clear runs right
                // after it returns, so it must finish with the list first.
                config.getListener().uploadBatch(events);
            }

            if (!config.getKeepEvents()) {
                events.clear();
            }
        }
    }

    public void handleBatch(List<EventData> batch) {
        // 扩展点，不一定要实现他
    }
}
