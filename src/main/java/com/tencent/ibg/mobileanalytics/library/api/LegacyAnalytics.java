/*
 * Static entry points that write configuration into the shared LogEnvironment and ReportSettings
 * singletons and turn event calls into LogicTask objects submitted to LogicDispatcher, where the
 * event manager records or uploads them. Configuration calls act directly on the caller's thread.
 * Event calls first register the Application through ensureApplication and then leave the
 * LogManager work to the task. initWithPolicy should come before setReportLevel, because it
 * overwrites the level mask.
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

public class LegacyAnalytics {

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

    public static void setAppKey(String app_key) {
        // The key is stored as the environment's user id.
        LogEnvironment.getInstance().setUserId(app_key);
    }

    public static void setLocale(String pageLanguage) {
        // A null locale is ignored, keeping whatever language was set before.
        if(pageLanguage != null) {
            LogEnvironment.getInstance().setAppLanguage(pageLanguage);
        }
    }

    public static void setDeviceId(String pageId) {
        // A null id is ignored, keeping whatever uid was set before.
        if (pageId != null) {
            LogEnvironment.getInstance().setUid(pageId);
        }
    }

    public static void setUserProperty(String name, String value) {
        LogEnvironment.getInstance().putExtra(name, value);
    }

    /**
     * @param data parameters wrapped in JSON
     */
    public static void trackEventJson(Application app, String eventId, JSONObject data) {
        // Here trackEventJson reports in realtime.
        trackEventFull(app, eventId, data, 0, true);
    }

    /**
     * eventId, data, acc and realtime are final so the anonymous task can capture them; data is
     * captured by reference, so changes the caller makes to the JSONObject before the task runs
     * can show up in the log.
     */
    public static void trackEventFull(Application app, final String eventId, final JSONObject data, final int acc, final boolean realtime) {
        ensureApplication(app);
        LogicTask task = new LogicTask() {
            @Override
            public void run() {
                // realtime selects addEventLogAndUpload; otherwise addEventLog is used. Both receive 0 as
                // the third argument.
                if (realtime) {
                    LogManager.getEventManager().addEventLogAndUpload(eventId, acc, 0, data);
                } else {
                    LogManager.getEventManager().addEventLog(eventId, acc, 0, data);
                }
            }
        };
        // The LogManager call happens inside run(), so which thread it runs on and when are
        // decided by LogicDispatcher.
        LogicDispatcher.getInstance().submit(task);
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
        LogManager.getEventManager().setUploadListener(listen);
    }

    public static void trackUserEvent(final String eventId) {
        LogicTask task = new LogicTask() {
            @Override
            public void run() {
                // The eventId is handed to the event manager's onUploadSuccess through the
                // dispatcher, in the same way as the tracking calls.
                LogManager.getEventManager().onUploadSuccess(eventId);
            }
        };
        LogicDispatcher.getInstance().submit(task);
    }

    public static void trackUserEventEnd(final String eventId) {
        LogicTask task = new LogicTask() {
            @Override
            public void run() {
                // The eventId is handed to the event manager's onUploadFailure through the
                // dispatcher.
                LogManager.getEventManager().onUploadFailure(eventId);
            }
        };
        LogicDispatcher.getInstance().submit(task);
    }
}
