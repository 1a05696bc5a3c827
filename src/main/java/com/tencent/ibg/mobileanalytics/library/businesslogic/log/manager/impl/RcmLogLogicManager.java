/*
 * Buffers analytics logs in local DAOs and uploads them in batches. Each add method first passes
 * isReportLevelEnabled, which also advances the shared pendingLogCount. It stamps that count on
 * the new log as its mid, stores the log, and then either uploads at once or goes through
 * onLogAdded, which trims the store and applies the upload policy. uploadLogs builds a batch with
 * buildUploadJson, which records the batch's keys in pendingPks. It then hands the batch to a
 * listener or queues a network request with this object as callback. A success deletes those keys
 * and repeats until a batch comes out empty; a failure only counts toward a limit that stops
 * uploads.
 */
package com.tencent.ibg.mobileanalytics.library.businesslogic.log.manager.impl;

import com.tencent.ibg.mobileanalytics.library.api.Config;
import com.tencent.ibg.mobileanalytics.library.businesslogic.DaoRegistry;
import com.tencent.ibg.mobileanalytics.library.businesslogic.UploadListener;
import com.tencent.ibg.mobileanalytics.library.businesslogic.log.manager.BaseLogLogicManager;
import com.tencent.ibg.mobileanalytics.library.businesslogic.log.module.BaseLog;
import com.tencent.ibg.mobileanalytics.library.businesslogic.log.module.EMobReportLevel;
import com.tencent.ibg.mobileanalytics.library.businesslogic.log.module.EMobReportPolicy;
import com.tencent.ibg.mobileanalytics.library.businesslogic.log.module.LogEnvironment;
import com.tencent.ibg.mobileanalytics.library.businesslogic.log.module.PageViewEndLog;
import com.tencent.ibg.mobileanalytics.library.businesslogic.log.module.PageViewLog;
import com.tencent.ibg.mobileanalytics.library.businesslogic.log.module.RcmLog;
import com.tencent.ibg.mobileanalytics.library.businesslogic.log.module.ReportSettings;
import com.tencent.ibg.mobileanalytics.library.commonlogic.exception.DaoManagerException;
import com.tencent.ibg.mobileanalytics.library.commonlogic.logicmanager.impl.LogicManagerImpl;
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

public class RcmLogLogicManager extends LogicManagerImpl implements TaskCallback, BaseLogLogicManager {

    /**
     * When set, uploadLogs hands the built JSON to this listener instead of queuing a network
     * request; the listener side must then call onUploadSuccess or onUploadFailure, because
     * uploading stays true until one of them runs.
     */
    protected UploadListener dataReadyListener;

    /**
     * Primary keys of the rows put into the last built batch; buildUploadJson refills it and
     * deleteUploadedLog removes exactly these rows after a successful upload.
     */
    protected List<String> pendingPks = new ArrayList<String>();

    /**
     * -1 means unknown: the next enabled add reads the stored count from the user-log DAO, and
     * later adds just increment it. It is reset to -1 after deletions so that the count is read
     * again.
     */
    protected int pendingLogCount = -1;

    /**
     * Guards against overlapping uploads; it is set in uploadLogs and cleared on success, on
     * failure or on an empty batch.
     */
    protected boolean uploading = false;

    /**
     * Failures since the last success; only onUploadSuccess resets it.
     */
    protected int failCount = 0;

    /**
     * Builds the payload with an optional header and a data array from one batch of stored logs,
     * and records the batch's keys in pendingPks. DAO or JSON errors are printed, and the result
     * is an empty or partial data array rather than an exception.
     */
    public JSONObject buildUploadJson() {

        isLibraryInitialized();

        JSONObject json = new JSONObject();
        // Cleared first so that pendingPks only ever describes the batch returned by this call.
        pendingPks.clear();

        try {
            //batchSize
            int batchSize = 5;

            // The session start is stamped again, in epoch seconds, on every build.
            LogEnvironment.getInstance().setSessionStartTime(System.currentTimeMillis() / 1000);

            // The header is sent on every batch until an upload succeeds, because onUploadSuccess
            // marks the environment initialized.
            if (LogEnvironment.getInstance().isInitialized() == false) {
                JSONObject jsonHeader = LogEnvironment.getInstance().toJson();
                json.put("header", jsonHeader);
            }

            JSONArray arrayData = new JSONArray();
            // The array is added before it is filled; org.json keeps the reference, so the later
            // puts still appear in the payload.
            json.put("data", arrayData);

            List<RcmLog> transLogs = null;
            try {
                // Asks findFirst for a batch of 5. On a DAO error transLogs stays null and the
                // data array stays empty, which uploadLogs treats as nothing to send.
                transLogs = DaoRegistry.getUserLogDao().findFirst(batchSize);
            } catch (DaoManagerException e) {
                e.printStackTrace();
            }

            if (transLogs != null) {
                for (BaseLog log : transLogs) {
                    JSONObject jsonLog = log.getJsonObject();
                    if (jsonLog != null) {
                        arrayData.put(jsonLog);
                    }

                    // The key is recorded even when the log produced no JSON, so such a row is
                    // still deleted after the batch succeeds.
                    pendingPks.add(log.getPK());
                }
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }

        return json;
    }

    public void deleteUploadedLog() {
        try {
            // If deletion throws, pendingPks and pendingLogCount are left unchanged, which stops
            // onUploadSuccess from starting another round.
            int deleted = DaoRegistry.getUserLogDao().deleteByPKs(pendingPks);
            logDebug(String.format("delete %s log", deleted));
            pendingLogCount = -1;
            pendingPks.clear();
        } catch (DaoManagerException e) {
            e.printStackTrace();
        }
    }

    /**
     * Synchronized so that checking and setting uploading happen as one step. It returns early
     * when there is no app id, when failures passed Config.batchSize, when an upload is in flight,
     * or when the batch is empty.
     */
    @Override
    public synchronized void uploadLogs() {
        boolean initiallized = isLibraryInitialized();
        if (!initiallized) return;

        // 上传错误太多，不再发送
        if (failCount > Config.batchSize) {
            logDebug("Too more failed times. The log-upload is closed");
            return;
        }

        if (uploading) {
            logDebug("the upload is processing, cancel repeated upload");
            return;
        }

        uploading = true;

        JSONObject json = buildUploadJson();
        JSONArray array = null;

        try {
            array = json.getJSONArray("data");
        } catch (JSONException e) {
            e.printStackTrace();
        }

        // uploading must be cleared here because no callback will arrive for a batch that was
        // never sent.
        if (array == null || array.length() == 0) {
            logDebug("empty data, cancel upload");
            uploading = false;
            return;
        }


        if (dataReadyListener != null) {
            dataReadyListener.onDataReady(json);
        } else {
            String result = json.toString();
            String dataStr = ReportSettings.getInstance().getReportUrl();
            // This manager is the TaskCallback, so the outcome of the request comes back through
            // onResponseData or onResponse.
            NetworkRequest request = new NetworkRequest(dataStr, 2, this);
            request.addParam("data", result);
            UploadManager.getInstance().addRequest(request);
            logDebug(String.format("start upload log: %s", result));
        }
    }

    @Override
    public void onResponseData(PendingRequest request, String data) {
        // Any response body counts as success; the body is only logged.
        onUploadSuccess(data);
    }

    @Override
    public void onResponse(PendingRequest request) {
        // This callback carries no body and is treated as a failed upload.
        onUploadFailure("");
    }

    /**
     * Returns true only if the app id is valid and the level's bit is set in ReportSettings. As a
     * side effect it advances pendingLogCount for the log about to be added: with 4 stored rows
     * and a count of -1, the count becomes 4 and the new log gets mid 4, and the next enabled add
     * makes it 5.
     */
    protected boolean isReportLevelEnabled(EMobReportLevel level) {

        boolean result = false;

        boolean initiallized = isLibraryInitialized();
        if (!initiallized) return result;

        boolean enabled = ReportSettings.getInstance().isLevelEnabled(level);
        if (!enabled) {
            logDebug(String.format("according to the report level, no %s log add", level.name()));
            return result;
        }

        if (pendingLogCount < 0) {
            pendingLogCount = DaoRegistry.getUserLogDao().count();
        } else {
            pendingLogCount++;
        }

        return true;
    }

    /**
     * Runs after each added log that was not sent at once. The trim comes first, so a wiped store
     * has already reset pendingLogCount to -1 by the time the max-log policy reads it.
     */
    protected void onLogAdded(BaseLog log) {
        logDebug(String.format("add log: %s", log.getJsonObject()));
        trimLogsIfOverLimit();
        checkUploadPolicy();
    }

    @Override
    public void addEventLogWithLabel(String event, int accumulation, int duration, String label) {
        JSONObject json = null;
        // An empty or null label sends null attributes, so the log carries no attr.
        if(!StringUtil.isEmpty(label)){
            json = new JSONObject();
            try {
                json.put("label",label);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        addEventLog(event,accumulation,duration,json);
    }

    @Override
    public void addEventLog(String event, int accumulation, int duration, JSONObject json) {
        addRcmLog(event, accumulation, duration, json, false);
    }

    /**
     * Shared path for event logs. With upload=true the log is sent straight away through
     * uploadLogs and onLogAdded is skipped, so neither the trim nor the policy check runs. A
     * failed insert is only logged, and the upload or policy step still follows.
     */
    private void addRcmLog(String event, int accumulation, int duration, JSONObject json, boolean upload) {
        boolean isReported = isReportLevelEnabled(EMobReportLevel.Event);
        if (!isReported) {
            return;
        }

        RcmLog log = new RcmLog(event, accumulation, duration);
        // The mid is pendingLogCount as just advanced by isReportLevelEnabled.
        log.setmMid(pendingLogCount);

        if (json != null)
            log.setmJsonAttribute(json);
        try {
            DaoRegistry.getUserLogDao().createOrUpdate(log);
        } catch (DaoManagerException e) {
            Logger.error("RCMLogLogicManager", "addEventLog DaoManagerException", e);
        }
        if(upload){
            uploadLogs();
        }else{
            onLogAdded(log);
        }
    }

    @Override
    public void addEventLogAndUpload(String event, int accumulation, int duration, JSONObject json) {
        addRcmLog(event, accumulation, duration, json, true);
    }

    @Override
    public void addPageViewLog(String pageName, int nMillisecondsOfPageView) {
        boolean isReported = isReportLevelEnabled(EMobReportLevel.PageView);
        if (!isReported) {
            return;
        }

        PageViewLog pageViewLog = new PageViewLog(pageName, nMillisecondsOfPageView);
        pageViewLog.setmMid(pendingLogCount);
        try {
            DaoRegistry.getEventLogDao().createOrUpdate(pageViewLog);
        } catch (DaoManagerException e) {
            Logger.error("RCMLogLogicManager", "addPageViewLog DaoManagerException", e);
        }
        onLogAdded(pageViewLog);
    }

    @Override
    public void addPageViewLogWithAttributes(String pageName, int nMillisecondsOfPageView, JSONObject json) {
        boolean isReported = isReportLevelEnabled(EMobReportLevel.PageView);
        if (!isReported) {
            return;
        }

        PageViewLog pageViewLog = new PageViewLog(pageName, nMillisecondsOfPageView);
        pageViewLog.setmMid(pendingLogCount);

        if (json != null)
            pageViewLog.setmJsonAttribute(json);

        try {
            DaoRegistry.getEventLogDao().createOrUpdate(pageViewLog);
        } catch (DaoManagerException e) {
            Logger.error("RCMLogLogicManager", "addPageViewLog DaoManagerException", e);
        }
        onLogAdded(pageViewLog);
    }


    @Override
    public void addPageViewEndLog(String pageName) {
        boolean isReported = isReportLevelEnabled(EMobReportLevel.PageView);
        if (!isReported) {
            return;
        }

        // Page view end logs always carry a duration of 0.
        PageViewEndLog pageViewEndLog = new PageViewEndLog(pageName, 0);
        pageViewEndLog.setmMid(pendingLogCount);

        try {
            DaoRegistry.getCrashLogDao().createOrUpdate(pageViewEndLog);
        } catch (DaoManagerException e) {
            Logger.error("RCMLogLogicManager", "addPageViewEndLog DaoManagerException", e);
        }
        onLogAdded(pageViewEndLog);
    }


    @Override
    public void setUploadListener(UploadListener listener) {
        dataReadyListener = listener;
    }

    @Override
    public void onUploadSuccess(String json) {
        // Marks the environment initialized so that later batches leave out the header.
        LogEnvironment.getInstance().setInitialized(true);
        logDebug(String.format("upload log success:%s", json));
        deleteUploadedLog();
        // uploading is cleared before the recursive call below; otherwise uploadLogs would reject
        // that call as a repeat.
        uploading = false;
        failCount = 0;

        //recursive upload to empty stack, unless the batch's rows could not be deleted
        if (pendingPks.isEmpty()) {
            uploadLogs();
        }
    }

    @Override
    public void onUploadFailure(String data) {
        logDebug("upload log fail");
        uploading = false;
        // Compared against Config.batchSize in uploadLogs.
        failCount++;
    }


    /**
     * RealTime uploads after every added log. Otherwise MaxLogNum uploads once pendingLogCount
     * reaches maxLogNum in ReportSettings, for example 10 of 10 with the default. With neither
     * policy enabled, nothing here starts an upload.
     */
    protected void checkUploadPolicy() {
        boolean logCountToMax = false;

        boolean enableRealtime = ReportSettings.getInstance().isPolicyEnabled(EMobReportPolicy.RealTime);
        if (enableRealtime) {
            //实时
            logCountToMax = true;
        }

        boolean enableMaxCache = ReportSettings.getInstance().isPolicyEnabled(EMobReportPolicy.MaxLogNum);
        if (!logCountToMax && enableMaxCache) {
            int l = pendingLogCount;
            logCountToMax = ReportSettings.getInstance().isLogNumReached(l);
            logDebug(String.format("check upload max log num %d/%d", l, ReportSettings.getInstance().getMaxLogNum()));
        }

        if (logCountToMax) {
            uploadLogs();
        }
    }

    protected void logDebug(String desc) {
        // Debug output is on by default, because ReportSettings starts with debugEnabled true.
        if (ReportSettings.getInstance().isDebug()) {
            Logger.d("RCMLogLogicManager", desc);
        }
    }

    protected void trimLogsIfOverLimit() {
        // Hard cap: at Config.maxLogNum or more, every row in the user-log DAO is deleted,
        // uploaded or not, and the count is reset to -1 so the next add counts again. If deleteAll
        // throws, the count is kept and the cap is checked again on the next add.
        if (pendingLogCount >= Config.maxLogNum) {
            logDebug(String.format("current log num: %d, max saving log num:%d, clean log!!", pendingLogCount, Config.maxLogNum));
            try {
                DaoRegistry.getUserLogDao().deleteAll();
                pendingLogCount = -1;
            } catch (DaoManagerException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * uploadLogs and isReportLevelEnabled do nothing when this returns false.
     */
    protected boolean isLibraryInitialized() {
        boolean valid = LogEnvironment.getInstance().hasValidAppId();
        if (!valid) {
            logDebug("the TCMobileAnalyticsLibrary is not init yet, please set the appKey first!");
        }
        return valid;
    }
}
