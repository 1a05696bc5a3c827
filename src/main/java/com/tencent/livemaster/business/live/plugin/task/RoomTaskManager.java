/*
 * Drives a live-room watch-time reward panel. attach registers for room-over and watch-time result
 * events and fetches the task list; the reply sets the accumulated watch time, the bonus coins,
 * the reward tasks, the countdown to the next threshold and the panel state. While a task is in
 * progress, a one-second periodic task advances watchTime and counts the countdown down, and at
 * zero it posts a single watch-time trigger. The resulting report either causes a refetch, when
 * its time passes a threshold not yet recorded in finishStatus, or resyncs the countdown. attach
 * must come before the other calls, since fetching, the timer and the view go through plugin,
 * scheduler and popupWindow, and destroy undoes it.
 */
package com.tencent.livemaster.business.live.plugin.task;

import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;

import com.tencent.ibg.livemaster.pb.PBRoomTask;
import com.tencent.ibg.tcbusiness.LanguageHelper;
import com.tencent.ibg.tcbusiness.log.Logger;
import com.tencent.ibg.tcutils.util.NetworkUtil;
import com.tencent.ibg.voov.livecore.base.RequestTag;
import com.tencent.ibg.voov.livecore.base.ResponseCallback;
import com.tencent.ibg.voov.livecore.base.TaggedRequestManager;
import com.tencent.ibg.voov.livecore.qtx.eventbus.EventBus;
import com.tencent.ibg.voov.livecore.qtx.eventbus.EventListener;
import com.tencent.livemaster.R;
import com.tencent.livemaster.business.account.ServiceLocator;
import com.tencent.livemaster.business.live.plugin.RoomTaskPlugin;
import com.tencent.livemaster.business.live.plugin.watchtime.WatchTimeEvents;
import com.tencent.livemaster.business.live.timer.PeriodicTask;
import com.tencent.livemaster.business.live.timer.TaskScheduler;
import com.tencent.livemaster.business.live.visitor.VisitorUidList;
import com.tencent.livemaster.business.widget.toast.ToastBuilder;
import com.tencent.mobileqq.pb.InvalidProtocolBufferMicroException;

import java.util.Vector;

public class RoomTaskManager extends TaggedRequestManager implements RoomTaskController {

    private final String roomTaskTag = "ROOM_TASK";
    private final String logTag = RoomTaskManager.class.getSimpleName();

    /**
     * Holds the id of the last task in list order whose status is 2 or 3, or "000" when there is
     * none. The watch-report listener compares it with getTaskIdForTime to decide whether a
     * refetch is needed.
     */
    private String finishStatus = "000";
    private RoomTaskPlugin plugin = null;
    private RoomTaskPopupWindow popupWindow = null;
    private TaskScheduler scheduler;

    /**
     * watchTime grows by one on each connected timer tick and is reset from the server reply or a
     * watch report. countdown is the number of ticks left before the next task threshold, as
     * computed by RoomTaskUtils.computeCountdown.
     */
    private int watchTime = 0;
    private int moreCoins = 0;
    private int countdown = 0;
    private Vector<PBRoomTask.RewardTask> rewardTasks = null;
    /**
     * Cleared on room over and on destroy. While it is false, watch reports no longer trigger
     * refetches or countdown resyncs.
     */
    private boolean active = true;
    /**
     * Set by the first fetch reply. Once set, getTaskIdForTime returns "000" instead of a
     * timestamp when no threshold is reached.
     */
    private boolean loaded = false;
    private boolean requesting = false;//定时器刷新的锁,保证在一个loop里面只会执行一次

    @Override
    public void attach(RoomTaskPlugin plugin, TaskScheduler scheduler) {
        this.plugin = plugin;
        this.scheduler = scheduler;
        // The popup is created once and reused, so a repeated attach keeps the same window
        // instance.
        if (popupWindow == null) {
            popupWindow = new RoomTaskPopupWindow();
        }
        this.plugin.setWindow(popupWindow);
        active = true;
        EventBus.getInstance().register(VisitorUidList.class, roomOverListener);
        EventBus.getInstance().register(WatchTimeEvents.Result.class, watchReportListener);
        fetchWatchTasks();
    }

    @Override
    public void pause() {
        Logger.info(logTag, "[pause] RoomTaskManager exec pause !");
        stopTimer();
    }

    @Override
    public void resume() {
        Logger.info(logTag, "[resume] RoomTaskManager exec resume !");
        fetchWatchTasks();
    }

    @Override
    public void destroy() {
        EventBus.getInstance().unregister(VisitorUidList.class, roomOverListener);
        EventBus.getInstance().unregister(WatchTimeEvents.Result.class, watchReportListener);
        stopTimer();
        // The request tag is built from plugin, so the cancel must run before plugin is nulled
        // below. stopTimer likewise needs scheduler to still be set.
        cancelByTag(RequestTag.fromObject(plugin));
        // Drops any pending countdown refresh, so handleMessage does not run after teardown.
        handler.removeCallbacksAndMessages(null);
        active = false;
        plugin = null;
        scheduler = null;
    }

    private void fetchWatchTasks() {
        final PBRoomTask.GetWatchTaskReq reqBody = new PBRoomTask.GetWatchTaskReq();
        reqBody.user_id.set((int) ServiceLocator.getLoginService().getUid());
        sendRequest(reqBody, 65282, 161, RequestTag.fromObject(plugin), new ResponseCallback() {
            @Override
            public void onData(byte[] bytes) {
                // Clearing requesting lets the next zero countdown post a new trigger. The timer
                // is stopped here and restarted only if updateTaskView finds a task still in
                // progress.
                requesting = false;
                loaded = true;
                stopTimer();
                PBRoomTask.GetWatchTaskRsp rsp = new PBRoomTask.GetWatchTaskRsp();
                try {
                    rsp.mergeFrom(bytes);
                    int res = rsp.result.get();
                    if (res == 0) {
                        watchTime = rsp.watch_sum_time.get();
                        moreCoins = rsp.more_coins.get();
                        rewardTasks = new Vector<>(rsp.task_list.get());
                        // Only a list of exactly three tasks updates the view. Any other size
                        // still replaces rewardTasks but leaves finishStatus, countdown and the
                        // panel unchanged.
                        if (rewardTasks.size() == 3) {
                            finishStatus = RoomTaskUtils.getFinishStatus(rewardTasks);
                            countdown = RoomTaskUtils.computeCountdown(watchTime, rewardTasks, 0);
                            Logger.info(roomTaskTag, "[getWatchTaskInfo] getFinishStatus : " + finishStatus + " more_coins : " + moreCoins + "\n watch_sum_time : " + watchTime);
                            updateTaskView();
                            updateProgress();
                            if (popupWindow.getDialog() != null && popupWindow.getDialog().isShowing()) {
                                popupWindow.updateStages();
                            }
                        }
                    }
                } catch (InvalidProtocolBufferMicroException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(int errCode) {
                Logger.debug(roomTaskTag, "getWatchTaskInfo with error msg : " + errCode);
                requesting = false;
                // Restarting the timer after a failed fetch keeps ticking. If countdown is still
                // below 1, the next tick posts another trigger, so failures retry about once a
                // second.
                startTimer();
            }

            @Override
            public void onTimeout() {
                requesting = false;
                startTimer();
            }
        });
    }

    @Override
    public void requestTaskAward(int taskId) {
        final PBRoomTask.GetTaskAwardReq reqBody = new PBRoomTask.GetTaskAwardReq();
        reqBody.user_id.set((int) ServiceLocator.getLoginService().getUid());
        reqBody.client_type.set(401);
        reqBody.task_id.set("" + taskId);
        sendRequest(reqBody, 65281, 2, new ResponseCallback() {
            @Override
            public void onData(byte[] bytes) {
                PBRoomTask.GetTaskAwardRsp rsp = new PBRoomTask.GetTaskAwardRsp();
                try {
                    rsp.mergeFrom(bytes);
                    int result = rsp.result.get();
                    int errorMsg = rsp.errmsg.get();
                    Logger.info(roomTaskTag, "[getTaskAward] result: " + result + "  task_id : " + rsp.task_id.get() + "  errmsg : " + errorMsg);
                    // The list is refetched after every parsed reply, successful or not, so the
                    // task statuses reflect the claim.
                    fetchWatchTasks();
                    if (result == 0) {
                        for (PBRoomTask.RewardTask task : rewardTasks) {
                            // Both ids are turned into strings before comparing. The coin
                            // animation plays for the matching task, with that task's coin count.
                            if (("" + task.task_id.get()).equals("" + rsp.task_id.get())) {
                                Logger.debug(roomTaskTag, "showCoinAni");
                                showCoinAnimation(task.coins.get());
                            }
                        }
                    } else if (errorMsg == 505) {
                        ToastBuilder.warning(LanguageHelper.getString(R.string.ID_TASK_POPUP_GAIN_REPEAT_FAILED)).show();
                    } else if (errorMsg == 502) {
                        ToastBuilder.warning(LanguageHelper.getString(R.string.ID_TASK_POPUP_GAIN_FAILED)).show();
                    } else {
                        ToastBuilder.error(LanguageHelper.getString(R.string.ID_TASK_POPUP_GAIN_FAILED)).show();
                    }
                } catch (InvalidProtocolBufferMicroException e) {
                    e.printStackTrace();
                }
            }

            // Network errors and timeouts are ignored, with no toast and no refetch.
            @Override
            public void onError(int errCode) {
            }

            @Override
            public void onTimeout() {
            }
        });
    }

    private void postStartEvent() {
        EventBus.getInstance().post(new WatchTimeEvents.Trigger());
    }

    private void updateTaskView() {
        if (plugin != null) {
            popupWindow.setMode(RoomTaskPopupWindow.MODE_TASK);
            if (rewardTasks != null && rewardTasks.size() == 3) {
                plugin.setVisibility(View.VISIBLE);
                // The flag is reset first, so it ends true only if a claimable task comes before
                // the loop breaks.
                plugin.setCanReward(false);
                boolean hasCanGainForUI = false;
                // It starts at 1, so it reaches 4 only when all three tasks have status 3. At that
                // point the plugin shows its default state and the popup switches to info mode.
                int taskFinishedCount = 1;
                for (PBRoomTask.RewardTask task : rewardTasks) {
                    if (task.status.get() == 1) {// 进行中
                        refreshTimeDisplay();
                        startTimer();
                        // The task row is hidden only when no earlier task was claimable, so a
                        // claimable stage stays shown ahead of a later in-progress one.
                        if (!hasCanGainForUI) {
                            plugin.hideTask();
                        }
                        // The loop stops at the first in-progress task, and the tasks after it are
                        // not examined.
                        break;
                    } else if (task.status.get() == 2) {// 可领取
                        plugin.showTaskFinished();
                        hasCanGainForUI = true;
                        plugin.setCanReward(true);
                    } else if (task.status.get() == 3) {// 已领取
                        taskFinishedCount++;
                        if (taskFinishedCount >= 4) {// 都完成了
                            plugin.showDefaultState();
                            popupWindow.setMode(RoomTaskPopupWindow.MODE_INFO);
                        }
                    }
                }
            } else {
                plugin.setVisibility(View.GONE);
            }
        }
    }

    private void startTimer() {
        if (scheduler != null) {
            Logger.debug(roomTaskTag, "[startOneSecondTask] mWatchTime : " + watchTime);
            // Cancelling before scheduling keeps a single copy of the periodic task queued when
            // startTimer is called repeatedly.
            scheduler.cancel(oneSecondTask);
            scheduler.schedule(oneSecondTask);
        }
    }

    private void stopTimer() {
        if (scheduler != null) {
            scheduler.cancel(oneSecondTask);
        }
    }

    @Override
    public Vector<PBRoomTask.RewardTask> getRewardTasks() {
        return rewardTasks;
    }

    /**
     * Scans from the last task back and returns the id of the last task whose time threshold
     * duration has reached. With thresholds 300, 600, 1200 and duration 700, it returns the second
     * task's id. When no threshold is reached after a load, it returns "000", which matches a
     * finishStatus with nothing done. Before a load, or with no tasks, it returns a fresh
     * timestamp string, so the listener's comparison normally fails and a fetch follows.
     */
    private String getTaskIdForTime(int duration) {
        if (rewardTasks != null && rewardTasks.size() > 0) {
            for (int i = rewardTasks.size() - 1; i >= 0; i--) {
                if (duration >= rewardTasks.get(i).time.get()) {
                    return rewardTasks.get(i).task_id.get();
                }
            }
            return loaded ? "000" : "" + System.currentTimeMillis();
        } else {
            return "" + System.currentTimeMillis();
        }
    }

    @Override
    public void refreshTimeDisplay() {
        // The countdown is passed only as the message code. handleMessage ignores it and reads the
        // countdown field when it runs.
        handler.sendEmptyMessage(countdown);
    }

    @Override
    public void refreshPopup() {
        // Skips the update until the popup is added, so the text is set only on a live window.
        if (popupWindow != null && popupWindow.isAdded()) {
            popupWindow.setGainMoreText(moreCoins);
        }
    }

    private PeriodicTask oneSecondTask = new PeriodicTask(1000L) {
        @Override
        public Runnable getTask() {
            return new Runnable() {
                @Override
                public void run() {
                    Log.d(logTag, "net work status : " + NetworkUtil.isNetworkConnected());
                    // Ticks without a connection change nothing, so watch time and countdown
                    // freeze while offline.
                    if (NetworkUtil.isNetworkConnected()) {
                        watchTime = watchTime + 1;
                        // At zero the tick posts one trigger and holds requesting until a fetch
                        // reply, fetch error or watch report clears it. The countdown never goes
                        // below zero here.
                        if (countdown < 1) {
                            if (!requesting) {
                                requesting = true;
                                postStartEvent();
                            }
                        } else {
                            countdown--;
                        }
                        refreshTimeDisplay();
                        updateProgress();
                    }
                }
            };
        }
    };

    @Override
    public void updateProgress() {
        if (rewardTasks != null && rewardTasks.size() >= 3 && popupWindow != null) {
            // Each bar covers the span between two thresholds. With thresholds 300, 600, 1200 and
            // watchTime 450, step1 is 50 and step2 is 0.
            int stageOneWatchTime = rewardTasks.get(0).time.get();
            int stageTwoWatchTime = rewardTasks.get(1).time.get();
            int stageThreeWatchTime = rewardTasks.get(2).time.get();
            Logger.debug(logTag, "stageOneTime: " + stageOneWatchTime + "   stageTwoTime:" + stageTwoWatchTime + "   stageThreeTime:" + stageThreeWatchTime + "   mWatchTime:" + watchTime);
            int step1 = RoomTaskUtils.calcProgress(watchTime, stageOneWatchTime, stageTwoWatchTime);
            int step2 = RoomTaskUtils.calcProgress(watchTime, stageTwoWatchTime, stageThreeWatchTime);
            popupWindow.setProgress(step1, step2);
        }
    }

    /**
     * Built with the default constructor, so it runs on the looper of the thread that creates this
     * manager. It writes the formatted countdown field into the plugin.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (plugin != null) {
                plugin.setmTime(RoomTaskUtils.formatTime(countdown));
            }
        }
    };

    private EventListener<VisitorUidList> roomOverListener = new EventListener<VisitorUidList>() {
        @Override
        public void onEvent(VisitorUidList event) {
            Logger.debug(roomTaskTag, "RoomTaskManager received a  RoomOverEvent!");
            if (plugin != null) {
                // On room over the task button stops responding and the countdown stops. Clearing
                // active also stops later watch reports from refetching.
                plugin.setOnClickListener(null);
                stopTimer();
                active = false;
                if (popupWindow.getDialog() != null && popupWindow.getDialog().isShowing()) {
                    popupWindow.dismiss();
                }
            }
        }
    };

    private EventListener<WatchTimeEvents.Result> watchReportListener = new EventListener<WatchTimeEvents.Result>() {
        @Override
        public void onEvent(WatchTimeEvents.Result result) {
            if (result.status == 0) {
                Log.i(roomTaskTag, "room task sum time : " + result.value);
                if (active) {
                    // A report whose time reaches a threshold beyond the recorded finished task
                    // refetches the list. Otherwise, once the countdown has run out, watchTime is
                    // resynced and the countdown recomputed. For example, with thresholds 300,
                    // 600, 1200, finishStatus equal to the first task's id and a report of 450,
                    // the ids match and countdown becomes 150.
                    if (!getTaskIdForTime(result.value).equals(finishStatus)) {
                        fetchWatchTasks();
                    } else if (countdown <= 0) {
                        watchTime = result.value;
                        countdown = RoomTaskUtils.computeCountdown(watchTime, rewardTasks, 0);
                        requesting = false;
                    }
                }
            } else {
                // Any non-zero status clears requesting, so the next zero-countdown tick posts
                // another trigger.
                Log.i(roomTaskTag, "room task WatchTimeReportResultEvent : 2001");
                requesting = false;
            }
        }
    };

    private void showCoinAnimation(int coinNum) {
        // The coin gain is shown only while the popup dialog is visible and is otherwise skipped.
        if (popupWindow != null && popupWindow.getDialog() != null && popupWindow.getDialog().isShowing()) {
            popupWindow.showMoneyGain(coinNum);
        }
    }
}
