package com.tencent.ibg.mobileanalytics.library.businesslogic.log.manager;

import com.tencent.ibg.mobileanalytics.library.businesslogic.UploadListener;

import org.json.JSONObject;

/**
 * What a log manager does: store event and page-view logs, and upload the stored ones in batches.
 */
public interface LogManager {

    void uploadLogs();

    void addEventLogWithLabel(String eventName, int accumulation, int duration, String label);

    void addEventLog(String eventName, int accumulation, int duration, JSONObject json);

    /**
     * Stores the log and uploads at once, whatever the report policy says.
     */
    void addEventLogAndUpload(String eventName, int accumulation, int duration, JSONObject json);

    void addPageViewLog(String pageName, int pageType);

    void addPageViewLogWithAttributes(String pageName, int pageType, JSONObject json);

    void addPageViewEndLog(String pageName);

    /**
     * With a listener set, batches go to it instead of to the report server.
     */
    void setUploadListener(UploadListener listener);

    void onUploadSuccess(String response);

    void onUploadFailure(String error);
}
