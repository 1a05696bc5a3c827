/*
 * Registers the device with the XG push service under the logged-in user's uid and retries in the
 * background until it succeeds or reaches a retry cap. getInstance creates the single instance
 * lazily and, on that first call only, applies debug off plus the access id and key from the
 * current environment config. registerAccount queues retryTask and posts it; each run calls
 * registerPush and reposts itself 30 seconds later, up to three attempts. The push callback sets
 * registered and empties pendingTasks on success. While pendingTasks is non-empty, a cycle is in
 * progress and further registerAccount calls do nothing.
 */
package com.qq.xg;

import com.tencent.android.tpush.XGIOperateCallback;
import com.tencent.android.tpush.XGPushConfig;
import com.tencent.android.tpush.XGPushManager;
import com.tencent.ibg.tcbusiness.log.Logger;
import com.tencent.ibg.tcutils.AppContext;
import com.tencent.ibg.voov.livecore.env.EnvManager;
import com.tencent.ibg.voov.livecore.qtx.thread.TaskExecutor;
import com.tencent.livemaster.business.account.ServiceLocator;
import com.tencent.livemaster.business.report.AnalyticsEventBuilder;

import java.util.ArrayList;
import java.util.List;

public class XgPushHelper {

    /**
     * Counts attempts in the current cycle; reset on success, on giving up and on unregister.
     */
    private int retryCount = 0;
    private boolean registered = false;
    /**
     * Holds at most retryTask, since it is added only when empty.
     */
    private List<Runnable> pendingTasks = new ArrayList<>();
    /**
     * True while retryTask is posted but has not run yet, so registerAccount never posts a second
     * copy.
     */
    private boolean retryQueued = false;

    private static XgPushHelper instance;

    //SingleInstance
    private XgPushHelper() {
    }

    public static XgPushHelper getInstance() {
        if (instance == null) {
            instance = new XgPushHelper();
            XGPushConfig.enableDebug(AppContext.getContext(), false);
            XGPushConfig.setAccessId(AppContext.getContext(), Long.valueOf(EnvManager.getCurrentConfig().getXgV2AccessId()));
            XGPushConfig.setAccessKey(AppContext.getContext(), EnvManager.getCurrentConfig().getXgV2AccessKey());
        }
        return instance;
    }


    public void registerAccount() {
        Logger.debug("TPush", "registerAccount start");
        if (pendingTasks.isEmpty()) {//避免重复注册
            Logger.info("XG_PUSH", "registerAccount start do");
            pendingTasks.add(retryTask);
            if (!retryQueued) {
                retryQueued = true;
                TaskExecutor.getInstance().post(pendingTasks.get(0));
            }
        }
    }

    /**
     * Example of repeated failure: runs one to three each call registerPush and repost after 30 s;
     * the fourth run sees retryCount 3, resets it and clears the list, ending the cycle without
     * another attempt.
     */
    private Runnable retryTask = new Runnable() {
        @Override
        public void run() {
            // Cleared first so that, when this run ends the cycle without reposting, a later
            // registerAccount can post again.
            retryQueued = false;
            // Returns early when the success callback or unregisterAccount emptied the list while
            // this run was waiting.
            if (pendingTasks.isEmpty()) {
                return;
            }
            if (!registered) {//如果XgPush没注册成功
                if (retryCount < 3) {
                    retryCount += 1;
                    // The outcome arrives through the callback, so registered is read by the next
                    // run 30 s later, not here.
                    registerPush();
                    retryQueued = true;
                    TaskExecutor.getInstance().postDelayed(this, 30000L);
                } else {
                    retryCount = 0;
                    pendingTasks.clear();
                }
            } else {
                retryCount = 0;
                pendingTasks.clear();
            }
        }
    };

    private void registerPush() {
        // The uid is turned into a string by concatenation and used as the account token.
        String token = "" + ServiceLocator.getLoginService().getUid();
        XGPushManager.registerPush(AppContext.getContext(), token,
                new XGIOperateCallback() {
                    @Override
                    public void onSuccess(Object data, int flag) {
                        Logger.info("XG_PUSH", "+++ register push success.");
                        // Success is reported under the same event key as failure, told apart by
                        // error_code 0.
                        new AnalyticsEventBuilder()
                                .setEventKey("xg_register_fail")
                                .putAttribute("error_code", 0)//成功就是0
                                .sendNow();
                        registered = true;
                        retryCount = 0;
                        // Emptying the list ends the cycle; a still-posted retryTask then returns
                        // early.
                        pendingTasks.clear();
                    }

                    @Override
                    public void onFail(Object data, int errCode, String msg) {
                        // Only records the failure; retries are driven by retryTask, not by this
                        // callback.
                        registered = false;
                        new AnalyticsEventBuilder()
                                .setEventKey("xg_register_fail")
                                .putAttribute("error_code", errCode)
                                .sendNow();
                        Logger.info("XG_PUSH",
                                "+++ register push fail. token:" + data
                                        + ", errCode:" + errCode + ",msg:"
                                        + msg);
                    }
                });

    }

    /**
     * Clearing pendingTasks makes any still-posted retryTask return early and lets a later
     * registerAccount start a fresh cycle.
     */
    public void unregisterAccount() {
        XGPushManager.unregisterPush(AppContext.getContext());
        registered = false;
        retryCount = 0;
        pendingTasks.clear();
        Logger.info("XG_PUSH",
                "+++ register unRegisterAccount. token: "
                        + " uninit");
    }

    public boolean isRegistered() {
        return registered;
    }
}
