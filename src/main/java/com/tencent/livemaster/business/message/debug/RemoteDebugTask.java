/*
 * Acts as a remote debug channel. Once register subscribes it to BizMsgEvent on the event bus,
 * each message with bizid 2001 is parsed from its extra text into a DebugCommand. Unexpired
 * commands are dispatched by case-insensitive task type to handlers that change the log level,
 * post a restart or live-config event, upload log files, pass a net script to the net debug
 * provider, or trigger config updates; unknown types are ignored. Each 2001 message is logged
 * whether or not it ran.
 */
package com.tencent.livemaster.business.message.debug;

import android.text.TextUtils;

import com.tencent.ibg.tcbusiness.log.Logger;
import com.tencent.ibg.tcutils.util.JsonUtil;
import com.tencent.ibg.voov.livecore.base.RequestManager;
import com.tencent.ibg.voov.livecore.live.LiveServiceLocator;
import com.tencent.ibg.voov.livecore.qtx.eventbus.EventBus;
import com.tencent.ibg.voov.livecore.qtx.eventbus.EventListener;
import com.tencent.livemaster.business.account.ServiceLocator;
import com.tencent.livemaster.business.notify.push.BizMsgEvent;
import com.tencent.livemaster.business.profile.LogUploadCallback;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;

import org.json.JSONObject;

public class RemoteDebugTask extends RequestManager implements RemoteDebugListener {
    protected EventListener<BizMsgEvent> messageSubscriber = new EventListener<BizMsgEvent>() {

        @Override
        public void onEvent(BizMsgEvent event) {

            // Any other bizid is skipped entirely, without logging.
            if (2001 == Integer.parseInt(event.bizid)) {
                String message = event.extra;
                DebugCommand command = new DebugCommand(message);
                if (command.isValid()) {
                    if ("change_log_level".equalsIgnoreCase(command.getTaskType())) {
                        handleChangeLogLevel(command);
                    } else if ("restart_rtmp_push2".equalsIgnoreCase(command.getTaskType())) {
                        handleRestartPush();
                    } else if ("upload_log".equalsIgnoreCase(command.getTaskType())) {
                        handleUploadLog(command);
                    } else if ("change_live_config".equalsIgnoreCase(command.getTaskType())) {
                        handleChangeLiveConfig(command);
                    } else if ("run_netscript".equalsIgnoreCase(command.getTaskType())) {
                        handleRunNetscript(command);
                    } else if ("update_config".equalsIgnoreCase(command.getTaskType())) {
                        handleUpdateConfig(command);
                    }
                }
                // Logged after dispatch, including expired or unrecognised commands.
                Logger.info("PROXY_SERVER", "RemoteDebugTask Message:" + message);
            }
        }
    };

    /**
     * Updates every config when all is true or bid is missing or empty; otherwise it updates only
     * the named bid, so {"bid":"x"} calls triggerUpdate("x").
     */
    private void handleUpdateConfig(DebugCommand command) {
        JSONObject json = JsonUtil.parseJsonObject(command.getTaskParam());
        if (json.optBoolean("all", false)) {
            LiveServiceLocator.getConfigProvider().startUpdate();
        } else {
            String bid = json.optString("bid", "");
            if (TextUtils.isEmpty(bid)) {
                LiveServiceLocator.getConfigProvider().startUpdate();
            } else {
                LiveServiceLocator.getConfigProvider().triggerUpdate(bid);
            }
        }
    }

    private void handleRunNetscript(DebugCommand command) {
        // The raw task_param string is passed as is.
        ServiceLocator.getNetDebugProvider().reportLog(command.getTaskParam());
    }

    private void handleChangeLogLevel(DebugCommand command) {

        JSONObject param = JsonUtil.parseJsonObject(command.getTaskParam());
        // A missing level defaults to I, which parseLogLevel maps to 4.
        String level = param.optString("level", "I");
        Logger.getConfig().setLevel(parseLogLevel(level));
    }

    private void handleUploadLog(DebugCommand command) {
        JSONObject param = JsonUtil.parseJsonObject(command.getTaskParam());
        boolean all = param.optBoolean("all", false);
        // Nothing is uploaded when there are no log files.
        File[] logs = Logger.listLogFiles();
        if (logs != null && logs.length > 0) {
            if (all) {
                for (File file : logs) {
                    // Uploads run without a completion callback.
                    ServiceLocator.getLoginService().uploadLog(file.getAbsolutePath(), (LogUploadCallback) null);
                }
            } else {
                // data is read as Unix seconds and turned into a yyyy_MM_dd prefix in the device's
                // time zone. For example, 86400 in UTC gives 1970_01_02, which matches files named
                // for that day.
                long data = param.optLong("data", 0);
                if (data > 0) {
                    String dateText = new SimpleDateFormat("yyyy_MM_dd").format(new Date(data * 1000));
                    for (File file : logs) {
                        if (file.getName().startsWith(dateText)) {
                            ServiceLocator.getLoginService().uploadLog(file.getAbsolutePath(), (LogUploadCallback) null);
                        }
                    }
                } else {
                    // Without all or a positive data, only the first file listLogFiles returns is
                    // uploaded.
                    ServiceLocator.getLoginService().uploadLog(logs[0].getAbsolutePath(), (LogUploadCallback) null);
                }
            }
        }

    }

    private void handleRestartPush() {
        // The event carries no data; subscribers to RestartPushEvent act on it.
        RestartPushEvent event = new RestartPushEvent();
        EventBus.getInstance().post(event);

    }

    private void handleChangeLiveConfig(DebugCommand command) {

        String message = command.getTaskParam();

        // task_param is forwarded unparsed as the event message.
        LiveConfigEvent event = new LiveConfigEvent(message);

        EventBus.getInstance().post(event);

    }

    /**
     * Maps V, D, I, W and E case-insensitively to 2 through 6; any other text, including null,
     * falls back to 4.
     */
    public int parseLogLevel(String level) {
        int logLevel = 4;
        if ("V".equalsIgnoreCase(level)) {
            logLevel = 2;
        } else if ("D".equalsIgnoreCase(level)) {
            logLevel = 3;
        } else if ("I".equalsIgnoreCase(level)) {
            logLevel = 4;
        } else if ("W".equalsIgnoreCase(level)) {
            logLevel = 5;
        } else if ("E".equalsIgnoreCase(level)) {
            logLevel = 6;
        }
        return logLevel;
    }

    @Override
    public void register() {
        // Nothing is handled until this runs.
        EventBus.getInstance().subscribe(BizMsgEvent.class, messageSubscriber);
    }

}
