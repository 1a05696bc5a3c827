package com.tencent.ibg.analytics.report;

import org.json.JSONObject;

/**
 * Implementers also receive batches through the inherited uploadBatch.
 */
public interface ReportSender extends ReportCallback {
    void onEventKey(String key);

    void reportEvent(String key, JSONObject attributes);

    void reportEventNow(String key, JSONObject attributes);
}
