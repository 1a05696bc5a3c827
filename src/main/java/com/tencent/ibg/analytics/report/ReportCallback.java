package com.tencent.ibg.analytics.report;

import com.tencent.ibg.analytics.event.EventData;

import java.util.List;

/**
 * uploadBatch gets the manager's own list, not a copy, so it may be cleared after return.
 */
public interface ReportCallback {
    void uploadBatch(List<EventData> batch);
}
