/*
 * Routes outgoing requests by channel status and session type. dispatch acts on a request only
 * once the status is Success; before that it parks the request in pendingTasks and triggers login,
 * and setStatus(Success) feeds those requests back through dispatch. Supported commands from a
 * visitor session wait in deferredTasks until a Code event reaches the listener that start
 * registers. start also begins a sweep every 3 seconds that expires pending requests, while the
 * StatusListener callbacks and login move the status.
 */
package com.tencent.ibg.voov.livecore.protocol;

import android.support.annotation.NonNull;

import com.tencent.ibg.tcbusiness.log.Logger;
import com.tencent.ibg.tcutils.util.NetworkUtil;
import com.tencent.ibg.voov.analytics.EventReporter;
import com.tencent.ibg.voov.livecore.LiveSdk;
import com.tencent.ibg.voov.livecore.protocol.model.Code;
import com.tencent.ibg.voov.livecore.qtx.NetAddress;
import com.tencent.ibg.voov.livecore.qtx.network.CommandInfo.Request2;
import com.tencent.ibg.voov.livecore.qtx.channel.CommandStateCounter;
import com.tencent.ibg.voov.livecore.qtx.channel.StatusListener;
import com.tencent.ibg.voov.livecore.qtx.thread.TaskExecutor;
import com.tencent.ibg.voov.livecore.qtx.eventbus.EventBus;
import com.tencent.ibg.voov.livecore.qtx.eventbus.EventListener;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * It is also the StatusListener handed to LiveSdk.connectQtx, so channel start and failure arrive
 * in onStarted and onStateChanged.
 */
public class ChannelManager implements StatusListener {

    private static class SingletonHolder {
        private static final ChannelManager INSTANCE = new ChannelManager();
    }

    public static ChannelManager getInstance() {
        return SingletonHolder.INSTANCE;
    }

    ChannelStatus status = ChannelStatus.CHANNEL_STATUS_Init;

    /**
     * Requests waiting for Success. The copy-on-write lists iterate over snapshots, which lets the
     * loops here remove entries from the list itself mid-iteration.
     */
    private CopyOnWriteArrayList<Request2> pendingTasks = new CopyOnWriteArrayList<>();

    private CopyOnWriteArrayList<Request2> deferredTasks = new CopyOnWriteArrayList<>();

    /**
     * compareAndSet lets only the first start call register the Code listener, even if calls race.
     */
    private final AtomicBoolean codeListenerRegistered = new AtomicBoolean(false);

    /**
     * Reposts itself after each sweep, so once posted it runs every 3000 ms until cancelled.
     */
    private Runnable retryTask = new Runnable() {
        @Override
        public void run() {
            removeTimedOutTasks();
            TaskExecutor.getInstance().postDelayed(this, 3 * 1000);
        }
    };

    /**
     * Called from every start, not only the first; cancelling before posting restarts the 3000 ms
     * wait for the next sweep.
     */
    private void scheduleRetryTask() {
        TaskExecutor.getInstance().cancel(retryTask);
        TaskExecutor.getInstance().postDelayed(retryTask, 3 * 1000);
    }


    /**
     * A request expires once more than its own timeout has passed since startTime: with startTime
     * 10000 and timeout 5000 it goes at now 15001, not at 15000. Expiry runs completion, never
     * errorCallback.
     */
    private void removeTimedOutTasks() {
        if (!pendingTasks.isEmpty()) {
            Iterator<Request2> it = pendingTasks.iterator();
            long now = System.currentTimeMillis();
            while (it.hasNext()) {
                Request2 info = it.next();
                if (info != null) {
                    long timeout = info.timeout;
                    if (now - info.startTime > timeout) {
                        CommandStateCounter.getInstance().record(info.commandKey(), "http"
                                , 900000, 1, "retryTaskListTimeOut");
                        Logger.wtf("CSMGR_MODULE", "retryTaskList timeout " + info.toString());
                        if (info.completion != null) {
                            info.completion.onComplete();
                        }
                        // The snapshot iterator has no remove, so removal goes through the list.
                        pendingTasks.remove(info);
                    }
                }
            }
        }
    }

    @Override
    public void onStarted() {
        setStatus(ChannelStatus.CHANNEL_STATUS_Success);
    }

    @Override
    public void onStateChanged(int errCode) {
        // Error 18 also discards the saved session; login reports this same code when no server
        // list is stored.
        if (errCode == 18) {
            SessionManager.getInstance().clearSession();
        }
        setStatus(ChannelStatus.CHANNEL_STATUS_Failed);
    }

    public ChannelStatus getStatus() {
        return status;
    }

    public boolean isConnected() {
        return ChannelStatus.CHANNEL_STATUS_Success == status;
    }

    /**
     * Drops queued and deferred requests without calling any of their callbacks.
     */
    public void reset() {
        setStatus(ChannelStatus.CHANNEL_STATUS_Init);
        pendingTasks.clear();
        deferredTasks.clear();
    }

    /**
     * Deferred requests leave deferredTasks only through the listener registered here or through
     * reset. Each call restarts the timeout sweep.
     */
    public void start() {
        // The listener is registered only on the first call. Code 0 replays deferred requests only for a
        // non-visitor session and otherwise keeps them. Any other code fails them with 80004 and
        // clears them.
        if (codeListenerRegistered.compareAndSet(false, true)) {
        EventBus.getInstance().register(Code.class, new EventListener<Code>() {
            @Override
            public void onEvent(Code code) {
                if (code.getCode() == 0) {
                    // The account comes from the fresh session before any deferred request is
                    // replayed.
                    BusinessRequester.getInstance().setAccount(SessionManager.getInstance().loadSession());
                    if (!SessionManager.getInstance().loadSession().isVisitor()) {
                        for (Request2 request : deferredTasks) {
                            deferredTasks.remove(request);
                            dispatch(request);
                        }
                    }
                } else {
                    for (Request2 request : deferredTasks) {
                        if (request.errorCallback != null) {
                            request.errorCallback.onError(80004);
                        }
                    }
                    deferredTasks.clear();
                }
            }
        });
        }
        scheduleRetryTask();
    }

    /**
     * A valid visitor session only becomes Success, with no connect; an invalid one runs anonymous
     * login, the sole use of callback. A non-visitor session connects when it is valid and has a
     * stored server list, fails with code 18 when that list is missing, and refreshes its token
     * when invalid.
     */
    public void login(LoginCallback callback) {
        TokenSession session = SessionManager.getInstance().loadSession();
        if (session.isVisitor()) {
            if (session.isValid()) {
                EventReporter.create("tech_event").setEventKey("auto_login")
                        .setUserId(session.getUin()).setAccountType(session.getAccountTypeName()).reportImmediate();
                setStatus(ChannelStatus.CHANNEL_STATUS_Success);
            } else {
                AnonymousLoginRequester.getInstance().anonymousLogin(callback);
            }
        } else {
            if (session.isValid()) {
                ArrayList<NetAddress> list = SessionManager.getInstance().loadServerList();
                if (list != null) {
                    EventReporter.create("tech_event").setEventKey("auto_login")
                            .setUserId(session.getUin()).setAccountType(session.getAccountTypeName()).reportImmediate();
                    // Success is set before connecting, so pending requests drain at once;
                    // onStateChanged may later turn the status to Failed.
                    setStatus(ChannelStatus.CHANNEL_STATUS_Success);
                    LiveSdk.connectQtx(session.getToken(), session.getPublicKey(), session.getUin(), list, this);
                    // Refresh starts when under 86,400,000 ms remain: an expiry one hour ahead
                    // leaves 3,600,000. The channel has already connected with the current token,
                    // and this refresh passes no callback.
                    if (session.getExpireTime() - System.currentTimeMillis() < 24 * 60 * 60 * 1000) {
                        EventReporter.create("login_warning").setErrCode(-3).setErrDesc("tokenSession will expired in one day").report();
                        AnonymousLoginRequester.getInstance().refreshToken(session, null);
                    }

                } else {
                    EventReporter.create("login_warning").setErrCode(-1).setErrDesc("QTX List is Null").report();
                    onStateChanged(18);
                }
            } else {
                EventReporter.create("login_warning").setErrCode(-2).setErrDesc("tokenSession is expired").report();
                // Only a successful refresh connects; failure is ignored, so pending requests keep
                // waiting and the sweep can expire them.
                AnonymousLoginRequester.getInstance().refreshToken(session, new SessionCallback() {
                    @Override
                    public void onSessionRefreshed(TokenSession session, ArrayList<NetAddress> list) {
                        LiveSdk.connectQtx(session.getToken(), session.getPublicKey(), session.getUin(), list, ChannelManager.this);
                    }

                    @Override
                    public void onRefreshFailed(int error) {

                    }
                });
            }

        }
    }

    public void setStatus(ChannelStatus status) {
        // Status is assigned before draining, so each pending request is sent instead of
        // re-queued. Each request is removed before it is dispatched, so a request that dispatch
        // refuses is not kept.
        this.status = status;

        if (status == ChannelStatus.CHANNEL_STATUS_Success) {
            for (Request2 request : pendingTasks) {
                pendingTasks.remove(request);
                dispatch(request);
            }
        }
    }

    /**
     * Returns the visitor flag; dispatch defers supported commands when it is true and sends them
     * when it is false.
     */
    public boolean isLoggedIn() {
        return SessionManager.getInstance().loadSession().isVisitor();
    }

    /**
     * Only Failed and Init start a login; the null callback matters only if login reaches
     * anonymous login.
     */
    public void reconnectIfNeeded() {
        if (status == ChannelStatus.CHANNEL_STATUS_Failed || status ==
                ChannelStatus.CHANNEL_STATUS_Init) {
            this.login((LoginCallback) null);
        }
    }

    /**
     * Returns false without queuing when offline or given null, and true when a request is queued
     * or deferred even though nothing is sent yet. If login sets Success at once, setStatus drains
     * the request queued here within this same call.
     */
    public boolean dispatch(@NonNull Request2 request) {
        boolean result = true;
        if (!NetworkUtil.isNetworkConnected() || request == null) {
            return false;
        }
        if (status != ChannelStatus.CHANNEL_STATUS_Success) {
            pendingTasks.add(request);
            this.reconnectIfNeeded();
        } else {
            // Commands ProtocolSupport does not list go through BusinessRequester whatever the
            // session type.
            if (ProtocolSupport.getInstance().isSupported(request.command, request.subCommand)) {
                if (!isLoggedIn()) {
                    result = com.tencent.ibg.voov.livecore.qtx.channel.ChannelManager.getInstance().sendRequest(request);
                } else {
                    // visitor session: hold the request until a login result arrives
                    enqueueDeferred(request);
                }
            } else {
                // other commands go through the business requester
                result = BusinessRequester.getInstance().sendRequest(request);
            }

        }

        return result;
    }

    /**
     * The ChannelRetryEvent only announces the addition; the request is released only when a Code
     * event arrives.
     */
    public void enqueueDeferred(Request2 request) {
        deferredTasks.add(request);
        EventBus.getInstance().post(new ChannelRetryEvent());
    }

}
