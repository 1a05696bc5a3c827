/*
 * Records event and page-view logs in DAO storage and sends stored rows to the report server in
 * batches. Each add method first reserves a slot through reserveLogSlot. That call checks the app
 * id and report level and advances the shared logCount, which becomes the log's mid. The row is
 * then written and usually passed to onLogAdded for trimming and the upload-policy check.
 * uploadLogs builds a payload from the app-log DAO, remembers each row's primary key, and hands
 * the payload to the registered listener or to a network request whose callbacks lead to
 * onUploadSuccess or onUploadFailure.
 */
package com.tencent.ibg.mobileanalytics.library.businesslogic.log.manager.impl;

import com.tencent.ibg.mobileanalytics.library.businesslogic.DaoRegistry;
import com.tencent.ibg.mobileanalytics.library.businesslogic.UploadListener;
import com.tencent.ibg.mobileanalytics.library.businesslogic.log.manager.BaseLogLogicManager;
import com.tencent.ibg.mobileanalytics.library.businesslogic.log.module.BaseLog;
import com.tencent.ibg.mobileanalytics.library.businesslogic.log.module.EMobReportLevel;
import com.tencent.ibg.mobileanalytics.library.businesslogic.log.module.EMobReportPolicy;
import com.tencent.ibg.mobileanalytics.library.businesslogic.log.module.EventLog;
import com.tencent.ibg.mobileanalytics.library.businesslogic.log.module.LogEnvironment;
import com.tencent.ibg.mobileanalytics.library.businesslogic.log.module.PageViewEndLog;
import com.tencent.ibg.mobileanalytics.library.businesslogic.log.module.PageViewLog;
import com.tencent.ibg.mobileanalytics.library.businesslogic.log.module.ReportSettings;
import com.tencent.ibg.mobileanalytics.library.commonlogic.exception.DaoManagerException;
import com.tencent.ibg.mobileanalytics.library.commonlogic.logicmanager.impl.LogicManagerImpl;
import com.tencent.ibg.mobileanalytics.library.api.Config;
import com.tencent.ibg.mobileanalytics.library.network.NetworkRequest;
import com.tencent.ibg.mobileanalytics.library.network.PendingRequest;
import com.tencent.ibg.mobileanalytics.library.network.TaskCallback;
import com.tencent.ibg.mobileanalytics.library.network.UploadManager;
import com.tencent.ibg.tcutils.util.Logger;
import com.tencent.ibg.tcutils.util.StringUtil;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Stores event and page-view logs and uploads them to the report server.
 */
public class LogLogicManager extends LogicManagerImpl
        implements TaskCallback, BaseLogLogicManager {

    /**
     * Primary keys of the rows placed in the last built payload; cleared at the start of each
     * build and again after a successful delete.
     */
    protected List<String> pendingPrimaryKeys = new ArrayList<>();
    /**
     * Running number of stored logs, where -1 means not yet known; deleting or trimming resets it
     * to -1 so the next slot reloads it.
     */
    protected int logCount = -1;
    /**
     * Stays true until onUploadSuccess, onUploadFailure or the empty-data case clears it, so
     * uploads are refused while a batch is outstanding.
     */
    protected boolean uploading = false;
    /**
     * Failures since the last success; uploadLogs compares it against Config.batchSize.
     */
    protected int failedUploads = 0;
    /**
     * When set, it receives the built payload and no network request is queued.
     */
    protected UploadListener listener;


    /**
     * Builds one batch: an optional header plus a data array made from the rows returned by
     * findFirst(50) on the app-log DAO.
     */
    public JSONObject buildUploadPayload() {
        isSdkInitialized();
        JSONObject payload = new JSONObject();
        pendingPrimaryKeys.clear();
        try {
            // The session start time is stored in whole seconds on every build, before the header
            // is serialized.
            LogEnvironment.getInstance().setSessionStartTime(System.currentTimeMillis() / 1000);
            // The header goes only into payloads built before the first successful upload, because
            // onUploadSuccess marks the environment initialized.
            if (!LogEnvironment.getInstance().isInitialized()) {
                payload.put("header", LogEnvironment.getInstance().toJson());
            }
            //日志
            JSONArray data = new JSONArray();
            payload.put("data", data);
            List<EventLog> unsent = null;
            try {
                // A DAO failure leaves unsent null, so the data array stays empty and uploadLogs
                // cancels the send.
                unsent = DaoRegistry.getAppLogDao().findFirst(
                        50);
            } catch (DaoManagerException e) {
                e.printStackTrace();
            }
            if (unsent != null) {
                for (BaseLog log : unsent) {
                    JSONObject jsonObject = log.getJsonObject();
                    if (jsonObject != null) {
                        data.put(jsonObject);
                    }
                    // The key is recorded even when the row yields no JSON, so that row is still
                    // deleted after the batch succeeds.
                    pendingPrimaryKeys.add(log.getPK());
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return payload;
    }

    public void deleteUploadedLogs() {
        try {
            // Deletes exactly the rows of the last batch; if the delete throws, the keys and
            // logCount are left as they were.
            logDebug(String.format("delete %s log", String.valueOf(DaoRegistry.getAppLogDao().deleteByPKs(pendingPrimaryKeys))));
            logCount = -1;
            pendingPrimaryKeys.clear();
        } catch (DaoManagerException e) {
            e.printStackTrace();
        }
    }

    @Override
    public synchronized void uploadLogs() {
        if (!isSdkInitialized())
            return;
        //当次启动服务不上
        if (failedUploads > Config.batchSize) {
            logDebug("Too more failed times. The log-upload is closed");
            return;
        }
        if (uploading) {
            logDebug("the upload is processing, cancel repeated upload");
            return;
        }
        // Set before building; if no rows are found it is cleared again below, otherwise it is
        // cleared only by a success or failure callback.
        uploading = true;
        JSONObject jsonObject = buildUploadPayload();
        JSONArray array = null;
        try {
            array = jsonObject.getJSONArray("data");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        if (null == array || array.length() == 0) {
            logDebug("empty data, cancel upload");
            uploading = false;
        } else {
            // On this path the flag stays set, so uploads stay blocked until onUploadSuccess or
            // onUploadFailure is called.
            if (listener != null) {
                listener.onDataReady(jsonObject);
            } else {
                String payload = jsonObject.toString();
                String url = ReportSettings.getInstance().getReportUrl();
                // The request reports back to this object through onResponseData and onResponse.
                NetworkRequest request = new NetworkRequest(url, 2, this);
                request.addParam("data", payload);
                UploadManager.getInstance().addRequest(request);
                logDebug(String.format("start upload log: %s", payload));
            }
        }
    }

    @Override
    public void onResponseData(PendingRequest request, String responseBytes) {
        onUploadSuccess(responseBytes);
    }

    @Override
    public void onResponse(PendingRequest request) {
        // This callback carries no error text, so the failure is recorded with an empty string.
        onUploadFailure("");
    }

    /**
     * Returns false without touching logCount when the app id is missing or the level is disabled.
     */
    protected boolean reserveLogSlot(EMobReportLevel logType) {
        if (!isSdkInitialized())
            return false;
        //检查日志等级
        if (!ReportSettings.getInstance().isLevelEnabled(logType)) {
            logDebug(String.format("according to the report level, no %s log add", logType.name()));
            return false;
        }
        // Example: with logCount at -1 and 7 stored app-log rows, it becomes 7, and the next call
        // makes it 8.
        if (logCount < 0)
            logCount = DaoRegistry.getAppLogDao().count();
        else
            logCount++;
        return true;
    }

    @Override
    public void addEventLogWithLabel(String eventName, int eventTime, int amount, String label) {
        JSONObject jsonLabel = null;
        // An empty label gives no attributes at all rather than an empty object.
        if (!StringUtil.isEmpty(label)) {
            jsonLabel = new JSONObject();
            try {
                jsonLabel.put("label", label);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        addEventLog(eventName, eventTime, amount, jsonLabel);
    }

    @Override
    public void addEventLog(String eventName, int currentTime, int amount, JSONObject jsonObject) {
        saveEventLog(eventName, currentTime, amount, jsonObject, false);
    }

    /**
     * With uploadNow set, the row skips onLogAdded, so neither trimming nor the policy check runs
     * and uploadLogs is called directly.
     */
    private void saveEventLog(String eventName, int currentTime, int amount, JSONObject jsonObject, boolean uploadNow){
        if (reserveLogSlot(EMobReportLevel.Event)) {
            EventLog log = new EventLog(eventName, currentTime, amount);
            // The mid is the slot number that was just reserved.
            log.setmMid(logCount);
            if (jsonObject != null) {
                log.setmJsonAttribute(jsonObject);
            }
            try {
                // A storage failure is only logged, and the upload step that follows still runs.
                DaoRegistry.getAppLogDao().createOrUpdate(log);
            } catch (DaoManagerException e) {
                com.tencent.ibg.tcutils.util.Logger.error("LogLogicManager", "addEventLog DaoManagerException", e);
            }
            if(uploadNow){
                uploadLogs();
            }else {
                onLogAdded(log);
            }
        }
    }

    @Override
    public void addEventLogAndUpload(String eventName, int currentTime, int amount, JSONObject jsonObject) {
        saveEventLog(eventName, currentTime, amount, jsonObject, true);
    }

    @Override
    public void addPageViewLog(String pageName, int pageType) {
        if (reserveLogSlot(EMobReportLevel.PageView)) {
            PageViewLog log = new PageViewLog(pageName, pageType);
            log.setmMid(logCount);
            try {
                // Page views are written through the event-log DAO and end-of-page logs through
                // the crash-log DAO, while buildUploadPayload reads only the app-log DAO.
                DaoRegistry.getEventLogDao().createOrUpdate(log);
            } catch (DaoManagerException e) {
                com.tencent.ibg.tcutils.util.Logger.error("LogLogicManager", "addPageViewLog DaoManagerException", e);
            }
            onLogAdded(log);
        }
    }

    @Override
    public void addPageViewLogWithAttributes(String pageName, int pageType, JSONObject jsonObject) {
        if (reserveLogSlot(EMobReportLevel.PageView)) {
            PageViewLog log = new PageViewLog(pageName, pageType);
            log.setmMid(logCount);
            if (jsonObject != null) {
                log.setmJsonAttribute(jsonObject);
            }
            try {
                DaoRegistry.getEventLogDao().createOrUpdate(log);
            } catch (DaoManagerException e) {
                com.tencent.ibg.tcutils.util.Logger.error("LogLogicManager", "addPageViewLog DaoManagerException", e);
            }
            onLogAdded(log);
        }
    }

    @Override
    public void addPageViewEndLog(String pageName) {
        if (reserveLogSlot(EMobReportLevel.PageView)) {
            PageViewEndLog log = new PageViewEndLog(pageName, 0);
            log.setmMid(logCount);
            try {
                DaoRegistry.getCrashLogDao().createOrUpdate(log);
            } catch (DaoManagerException e) {
                com.tencent.ibg.tcutils.util.Logger.error("LogLogicManager", "addPageViewEndLog DaoManagerException", e);
            }
            onLogAdded(log);
        }
    }

    /**
     * Trimming runs before the upload check; if it clears storage, maybeUploadLogs sees logCount
     * as -1.
     */
    protected void onLogAdded(BaseLog log) {
        logDebug(String.format("add log: %s", log.getJsonObject()));
        trimLogsIfFull();
        maybeUploadLogs();
    }

    @Override
    public void setUploadListener(UploadListener listener) {
        this.listener = listener;
    }

    @Override
    public void onUploadSuccess(String response) {
        LogEnvironment.getInstance().setInitialized(true);
        logDebug(String.format("upload log success:%s", response));
        // Rows are deleted before the flag is cleared, so the follow-up upload builds its batch
        // without the rows just sent.
        deleteUploadedLogs();
        uploading = false;
        failedUploads = 0;
        // Drains storage one batch after another until a batch comes back empty or its rows
        // could not be deleted.
        if (pendingPrimaryKeys.isEmpty()) {
            uploadLogs();
        }
    }

    @Override
    public void onUploadFailure(String error) {
        logDebug("upload log fail");
        uploading = false;
        // The rows stay stored, so the next uploadLogs reads them again.
        failedUploads++;
    }

    /**
     * Under RealTime, an upload follows every added log. Otherwise MaxLogNum uploads once
     * isLogNumReached accepts the current logCount. With neither policy enabled, nothing is sent
     * here.
     */
    protected void maybeUploadLogs() {
        //判断是否需要立刻上报
        boolean shouldUpload = false;
        if (ReportSettings.getInstance().isPolicyEnabled(
                EMobReportPolicy.RealTime)) {
            shouldUpload = true;
        }
        if (!shouldUpload
                && ReportSettings
                .getInstance()
                .isPolicyEnabled(
                        EMobReportPolicy.MaxLogNum)) {
            shouldUpload = ReportSettings.getInstance().isLogNumReached(logCount);
            logDebug(String.format("check upload max log num %d/%d", logCount, ReportSettings.getInstance().getMaxLogNum()));
        }
        if (shouldUpload) {
            uploadLogs();
        }
    }

    /**
     * Messages are printed only when ReportSettings has debug enabled.
     */
    protected void logDebug(String log) {
        if (ReportSettings.getInstance().isDebug())
            Logger.d("LogLogicManager", log);
    }

    /**
     * At or above Config.maxLogNum, all app-log rows are deleted, unsent ones included, and
     * logCount is reset. If the delete fails, the count is kept, so the check repeats on the next
     * add.
     */
    protected void trimLogsIfFull() {
        if (logCount < Config.maxLogNum) {
            return;
        }
        logDebug(String.format("current log num: %d, max saving log num:%d, clean log!!", logCount, Config.maxLogNum));
        try {
            DaoRegistry.getAppLogDao().deleteAll();
            logCount = -1;
        } catch (DaoManagerException e) {
            e.printStackTrace();
        }
    }

    /**
     * Reports whether LogEnvironment holds a valid app id, and logs a debug hint when it does not.
     */
    protected boolean isSdkInitialized() {
        if (!LogEnvironment.getInstance().hasValidAppId()) {
            logDebug("the TCMobileAnalyticsLibrary is not init yet, please set the appKey first!");
            return false;
        }
        return true;
    }
}
