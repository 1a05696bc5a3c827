/*
 * Measures how long the user watches a room and sends the seconds to the watch time API. Counting
 * runs only while the network is connected and the app is in the foreground. startTimeMillis holds
 * the start of the current span, or -1 while paused, and a periodic task sends 10-second reports
 * and restarts the span. Disconnecting, going to the background or stop closes the span and sends
 * it, or keeps it in pendingSeconds when offline. A Trigger event forces an immediate report whose
 * outcome is posted as a Result. start must run first, because the other paths use the timer it
 * stores.
 */
package com.tencent.livemaster.business.live.plugin.watchtime;

import com.tencent.ibg.tcbusiness.appstate.AppStateListener;
import com.tencent.ibg.tcbusiness.appstate.AppStateManager;
import com.tencent.ibg.tcutils.util.NetworkUtil;
import com.tencent.ibg.voov.livecore.base.RequestTag;
import com.tencent.ibg.voov.livecore.qtx.channel.NetworkChangeEvent;
import com.tencent.ibg.voov.livecore.qtx.eventbus.EventBus;
import com.tencent.ibg.voov.livecore.qtx.eventbus.EventListener;
import com.tencent.livemaster.business.account.ServiceLocator;
import com.tencent.livemaster.business.live.timer.PeriodicTask;
import com.tencent.livemaster.business.live.timer.TaskScheduler;
import com.tencent.livemaster.business.live.visitor.VisitorUidList;

public class WatchTimeTracker implements AppStateListener, WatchTimeEvents {
    /**
     * -1 marks counting as paused; any other value is the wall-clock start of the span not yet
     * reported.
     */
    private long startTimeMillis = -1;
    /**
     * Seconds measured while offline and not yet sent; every send adds them in and resets this to
     * 0.
     */
    private int pendingSeconds = 0;

    private int roomId;
    private TaskScheduler timer;

    /**
     * Any visitor uid list event ends tracking just as a call to stop does.
     */
    private EventListener<VisitorUidList> visitorSubscriber = new EventListener<VisitorUidList>() {
        @Override
        public void onEvent(VisitorUidList uidList) {
            stop();
        }
    };

    // Every 10 seconds reports the elapsed time together with any time not sent yet
    private PeriodicTask reportTask = new PeriodicTask(10 * 1000){
        @Override
        public Runnable getTask() {
            return new Runnable() {
                @Override
                public void run() {
                    // With 4 seconds kept from an offline pause this sends 14. Resetting the start
                    // time to now keeps those 10 seconds from being counted again by a later
                    // pause.
                    ServiceLocator.getWatchTimeApi().sendWatchTime(RequestTag.fromObject(WatchTimeTracker.this), roomId, 10 + pendingSeconds, null);
                    pendingSeconds = 0;
                    startTimeMillis = System.currentTimeMillis();
                }
            };
        }
    };

    public WatchTimeTracker(int roomId) {
        this.roomId = roomId;
    }

    public void start(TaskScheduler timer) {
        this.timer = timer;
        startTimer();
        AppStateManager.getInstance().addListener(this);
        EventBus.getInstance().register(NetworkChangeEvent.class, appStateSubscriber);
        EventBus.getInstance().register(Trigger.class, watchTimeSubscriber);
        EventBus.getInstance().register(VisitorUidList.class, visitorSubscriber);
    }

    /**
     * Closes and reports any open span before unsubscribing. Afterwards the timer reference is
     * null and requests tagged with this tracker are cancelled.
     */
    public void stop() {
        if (startTimeMillis != -1) {
            long endTimeMillis = System.currentTimeMillis();
            // Whole seconds come from integer division, so a span of 2999 ms counts as 2 s.
            int elapsed = (int)(endTimeMillis - startTimeMillis) / 1000;
            reportElapsed(elapsed);
        }
        AppStateManager.getInstance().removeListener(this);
        EventBus.getInstance().unregister(NetworkChangeEvent.class, appStateSubscriber);
        EventBus.getInstance().unregister(Trigger.class, watchTimeSubscriber);
        EventBus.getInstance().unregister(VisitorUidList.class, visitorSubscriber);

        timer = null;
        ServiceLocator.getWatchTimeApi().cancelByTag(RequestTag.fromObject(this));
    }

    private EventListener<NetworkChangeEvent> appStateSubscriber = new EventListener<NetworkChangeEvent>() {
        @Override
        public void onEvent(NetworkChangeEvent networkChangeEvent) {
            // A currentType of -1 counts as a disconnect. The open span then goes to
            // reportElapsed, which keeps it pending if NetworkUtil also reports no connection.
            boolean disconnected = networkChangeEvent.currentType == -1;
            if (disconnected) {
                if (startTimeMillis != -1) {
                    long endTimeMillis = System.currentTimeMillis();
                    int elapsed = (int)(endTimeMillis - startTimeMillis) / 1000;
                    reportElapsed(elapsed);
                }
            }
            else {
                // Counting restarts only if it is paused and the app is also in the foreground.
                if (startTimeMillis == -1) {
                    startTimer();
                }
            }
        }
    };

    private EventListener<Trigger> watchTimeSubscriber = new EventListener<Trigger>() {
        @Override
        public void onEvent(Trigger trigger) {
            reportWithCallback(new WatchTimeApi.Callback2() {
                @Override
                public void onSuccess(int lifetimeValue) {
                    Result result = new Result();
                    result.status = Result.SUCCESS;
                    result.value = lifetimeValue;
                    EventBus.getInstance().post(result);
                }

                @Override
                public void onFailure(String msg) {
                    Result result = new Result();
                    result.status = Result.FAILURE;
                    EventBus.getInstance().post(result);
                }

                @Override
                public void onFinish() {
                    Result result = new Result();
                    result.status = Result.FINISH;
                    EventBus.getInstance().post(result);
                }
            });
        }
    };

    /**
     * The report is refused with FAILURE_TIME_TOO_SHORT when counting is paused or the open span
     * is under 3 whole seconds. Otherwise the span plus pending seconds is sent with the callback
     * and counting restarts at once.
     */
    private void reportWithCallback(WatchTimeApi.Callback2 callback) {
        WatchTimeEvents.Result result = new Result();

        if (startTimeMillis == -1) {
            result.status = Result.FAILURE_TIME_TOO_SHORT;
            EventBus.getInstance().post(result);
        }
        else {
            long endTimeMillis = System.currentTimeMillis();
            int elapsed = (int)(endTimeMillis - startTimeMillis) / 1000;
            if (elapsed < 3) {
                result.status = Result.FAILURE_TIME_TOO_SHORT;
                EventBus.getInstance().post(result);
            }
            else {
                reportElapsedWithCallback(elapsed, callback);
                startTimer();
            }
        }
    }

    private void startTimer() {
        // Cancelling before scheduling restarts the 10-second period from now, matching the new
        // span start.
        if (isCountingAllowed()) {
            timer.cancel(reportTask);
            timer.schedule(reportTask);
            startTimeMillis = System.currentTimeMillis();
        }
    }

    /**
     * Unlike startTimer, this checks only the network, since its caller has just switched to the
     * foreground.
     */
    private void resumeTimer() {
        if (NetworkUtil.isNetworkConnected()) {
            timer.cancel(reportTask);
            timer.schedule(reportTask);
            startTimeMillis = System.currentTimeMillis();
        }
    }

    // Without network the seconds are kept and sent with the next report
    private void reportElapsed(int seconds) {
        // The span is closed and the periodic task cancelled before sending, so a paused tracker
        // sends nothing more until counting restarts.
        startTimeMillis = -1;
        timer.cancel(reportTask);

        if (NetworkUtil.isNetworkConnected()) {
            ServiceLocator.getWatchTimeApi().sendWatchTime(RequestTag.fromObject(this), roomId, pendingSeconds + seconds, null);
            pendingSeconds = 0;
        }
        else {
            pendingSeconds += seconds;
        }
    }

    private void reportElapsedWithCallback(int seconds, WatchTimeApi.Callback2 callback) {
        startTimeMillis = -1;
        timer.cancel(reportTask);

        // Unlike reportElapsed, this sends without checking the network and clears the pending
        // seconds before the result is known.
        ServiceLocator.getWatchTimeApi().sendWatchTime(RequestTag.fromObject(this), roomId, pendingSeconds + seconds, callback);
        pendingSeconds = 0;
    }

    private boolean isCountingAllowed() {
        return NetworkUtil.isNetworkConnected() && AppStateManager.checkForeground();
    }

    /**
     * Returning to the foreground resumes counting if the network is connected; going to the
     * background closes and reports the open span.
     */
    @Override
    public void onAppStateChange(boolean switchToForeground) {
        if (switchToForeground) {
            resumeTimer();
        }
        else {
            if (startTimeMillis != -1) {
                long endTimeMillis = System.currentTimeMillis();
                int elapsed = (int)(endTimeMillis - startTimeMillis) / 1000;
                reportElapsed(elapsed);
            }
        }
    }
}
