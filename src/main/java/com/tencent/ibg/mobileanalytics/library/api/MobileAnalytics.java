/*
 * Static facade that writes configuration into the LogEnvironment and ReportSettings singletons
 * and turns page and event calls into LogicTask objects submitted to LogicDispatcher, where the
 * session manager records or uploads them. The convenience methods funnel into a few base calls:
 * page starts into trackEvent or trackEventWithParams, value events into
 * trackEventWithValueAndCount, and JSON events into trackEventFull. Each tracking path calls
 * ensureApplication first, so AppContext holds the Application before a task is queued.
 * initWithPolicy should run before setReportLevel, since it overwrites the level mask; start is
 * the one call that uploads directly on the caller's thread.
 */
package com.tencent.ibg.mobileanalytics.library.api;

import android.app.Application;

import com.tencent.ibg.mobileanalytics.library.businesslogic.LogManager;
import com.tencent.ibg.mobileanalytics.library.businesslogic.UploadListener;
import com.tencent.ibg.mobileanalytics.library.businesslogic.log.module.EMobReportLevel;
import com.tencent.ibg.mobileanalytics.library.businesslogic.log.module.EMobReportPolicy;
import com.tencent.ibg.mobileanalytics.library.businesslogic.log.module.LogEnvironment;
import com.tencent.ibg.mobileanalytics.library.businesslogic.log.module.ReportSettings;
import com.tencent.ibg.mobileanalytics.library.commonlogic.logicmanager.impl.LogicDispatcher;
import com.tencent.ibg.mobileanalytics.library.commonlogic.logicmanager.impl.LogicTask;
import com.tencent.ibg.tcutils.AppContext;

import org.json.JSONObject;

public class MobileAnalytics {

    public static void init(Application app, String app_id) {
        // Combines the MaxLogNum and Startup policy bits with bitwise OR and uses the channel name
        // "default".
        initWithPolicy(app, app_id, EMobReportPolicy.MaxLogNum.getValue() | EMobReportPolicy.Startup.getValue(), "default");
    }

    public static void initWithPolicy(Application app, String appId, int policy, String channel) {
        ensureApplication(app);

        LogEnvironment.getInstance().setAppId(appId);

        LogEnvironment.getInstance().setChannel(channel);
        ReportSettings.getInstance().setEnabledPolicies(policy);
        // Replaces any mask set earlier through setReportLevel with Basic, Event and PageView, so
        // a custom level has to be set after this call.
        setReportLevel(EMobReportLevel.Basic.getValue() | EMobReportLevel.Event.getValue() | EMobReportLevel.PageView.getValue());
    }

    public static void setReportLevel(int mask) {
        ReportSettings.getInstance().setEnabledLevels(mask);
    }

    public static void setReportPolicy(int mask) {
        // The int is passed to ReportSettings.setMaxLogNum; the policy bits stored by
        // initWithPolicy are left as they were.
        ReportSettings.getInstance().setMaxLogNum(mask);
    }

    public static void setLogEnabled(boolean enabled) {
        // The flag is stored as the debug setting of ReportSettings.
        ReportSettings.getInstance().setDebug(enabled);
    }

    public static void setAppKey(String app_key) {
        // The key is stored as the environment's user id.
        LogEnvironment.getInstance().setUserId(app_key);
    }

    public static void setLocale(String lang) {
        // A null language is ignored, keeping whatever language was set before.
        if(lang != null) {
            LogEnvironment.getInstance().setAppLanguage(lang);
        }
    }

    public static void setDeviceId(String uid) {
        // A null uid is ignored, keeping whatever uid was set before.
        if (uid != null) {
            LogEnvironment.getInstance().setUid(uid);
        }
    }

    public static void setUserProperty(String name, String value) {
        // Stored as an extra on the shared environment under the given name.
        LogEnvironment.getInstance().putExtra(name, value);
    }

    public static void trackEvent(Application app, final String eventId, final int acc) {
        ensureApplication(app);
        LogicTask task = new LogicTask() {
            @Override
            public void run() {
                // Records a page-view log, not an event log, through the session manager; acc is
                // passed on unchanged.
                LogManager.getSessionManager().addPageViewLog(eventId, acc);
            }
        };
        LogicDispatcher.getInstance().submit(task);
    }

    public static void trackEventWithParams(Application app, final String eventId, final int acc, final JSONObject jsonObject) {
        ensureApplication(app);
        LogicTask task = new LogicTask() {
            @Override
            public void run() {
                // Same as trackEvent, but the JSON attributes are attached to the page-view log;
                // the JSONObject is captured by reference until the task runs.
                LogManager.getSessionManager().addPageViewLogWithAttributes(eventId, acc, jsonObject);
            }
        };
        LogicDispatcher.getInstance().submit(task);
    }

    public static void onPageStart(Application app, String eventId, JSONObject jsonObject) {
        ensureApplication(app);
        // acc is fixed at 0. The ensureApplication inside trackEventWithParams then finds the
        // Application already registered and does nothing.
        trackEventWithParams(app, eventId, 0, jsonObject);
    }

    public static void onPageStart(Application app, String eventId) {
        ensureApplication(app);
        // acc is fixed at 0, so this records a page-view log with no count or attributes.
        trackEvent(app, eventId, 0);
    }

    /**
     * @param data parameters wrapped in JSON
     */
    public static void trackEventJsonDeferred(Application app, String eventId, JSONObject data) {
        // With realtime false, the task stores the log rather than uploading at once.
        trackEventFull(app, eventId, data, 0, false);
    }

    public static void onPageEnd(Application app, final String eventId) {
        ensureApplication(app);
        LogicTask task = new LogicTask() {
            @Override
            public void run() {
                // Only the event id is sent; page-end logs carry no count or attributes.
                LogManager.getSessionManager().addPageViewEndLog(eventId);
            }
        };
        LogicDispatcher.getInstance().submit(task);
    }

    /**
     * @param data parameters wrapped in JSON
     */
    public static void trackEventJsonRealtime(Application app, String eventId, JSONObject data) {
        // With realtime true, the task uploads at once rather than only storing.
        trackEventFull(app, eventId, data, 0, true);
    }

    public static void trackEventWithEmptyValue(Application app, String eventId) {
        // Passes an empty string as the label, and trackEventWithValue then fixes acc at 0, so the
        // final call is addEventLogWithLabel(eventId, 0, 0, "").
        trackEventWithValue(app, eventId, "");
    }

    public static void trackEventWithValue(Application app, String eventId, String v) {
        trackEventWithValueAndCount(app, eventId, v, 0);
    }

    public static void trackEventWithValueAndCount(Application app, final String eventId, final String v, final int acc) {
        ensureApplication(app);
        LogicTask task = new LogicTask() {
            @Override
            public void run() {
                // The third argument is always 0 on this path.
                LogManager.getSessionManager().addEventLogWithLabel(eventId, acc, 0, v);
            }
        };
        LogicDispatcher.getInstance().submit(task);
    }

    public static void trackEventFull(Application app, final String eventId, final JSONObject data, final int acc, final boolean realtime) {
        ensureApplication(app);
        LogicTask task = new LogicTask() {
            @Override
            public void run() {
                // true calls addEventLogAndUpload and false calls addEventLog;
                // trackEventJsonRealtime and trackEventJsonDeferred select these two branches.
                if (realtime) {
                    LogManager.getSessionManager().addEventLogAndUpload(eventId, acc, 0, data);
                } else {
                    LogManager.getSessionManager().addEventLog(eventId, acc, 0, data);
                }
            }
        };
        LogicDispatcher.getInstance().submit(task);
    }

    public static void start(final Application app) {
        ensureApplication(app);
        // Unlike the tracking methods, uploadLogs runs directly on the calling thread rather than
        // inside a LogicTask.
        LogManager.getSessionManager().uploadLogs();
    }

    /**
     * Registers the application as the shared context when it differs from the current one.
     *
     * @param app The context
     */
    protected static void ensureApplication(Application app) {
        // Null is ignored and the comparison is by identity, so passing the Application that is
        // already registered does nothing.
        if(app != null && app != AppContext.getApplication()){
            AppContext.setApplication(app);
        }
    }

    public static void setListener(UploadListener listen) {
        LogManager.getSessionManager().setUploadListener(listen);
    }

    public static void trackUserEvent(final String eventId) {
        LogicTask task = new LogicTask() {
            @Override
            public void run() {
                // The eventId is handed to the session manager's onUploadSuccess through the
                // dispatcher.
                LogManager.getSessionManager().onUploadSuccess(eventId);
            }
        };
        LogicDispatcher.getInstance().submit(task);
    }

    public static void trackUserEventEnd(final String eventId) {
        LogicTask task = new LogicTask() {
            @Override
            public void run() {
                // The eventId is handed to the session manager's onUploadFailure through the
                // dispatcher.
                LogManager.getSessionManager().onUploadFailure(eventId);
            }
        };
        LogicDispatcher.getInstance().submit(task);
    }

    public static void setLogDisabled(boolean disabled) {
        // The flag is inverted: setLogDisabled(true) stores initialized as false, and
        // setLogDisabled(false) stores true.
        LogEnvironment.getInstance().setInitialized(!disabled);
    }

}
