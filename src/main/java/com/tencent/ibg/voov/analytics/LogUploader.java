/*
 * Uploads a batch of events and reports back with the sent list on success or an integer code on
 * failure.
 */
package com.tencent.ibg.voov.analytics;

import com.tencent.ibg.analytics.event.EventData;

import java.util.List;

public interface LogUploader {
    void uploadLogs(List<EventData> events, UploadCallback callback);

    interface UploadCallback {
        void onUploadSuccess(List<EventData> events);
        void onUploadError(int code);
    }
}
