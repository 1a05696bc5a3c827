/*
 * Keeps one process-wide proxy connection and the login state for it. connect stores the
 * credentials, opens a ProxyChannel over the given address list and, once the socket is up, sends
 * a login packet. A successful login reply sets status to LoginSuccess, resends queued requests
 * and notifies the StatusListener. Requests made while not logged in wait in cachedTasks and start
 * a reconnect; sent requests wait in sendingTasks by requestId until filter matches a reply or the
 * 3 s sweep expires them. Socket loss, unanswered hellos, network changes and returning to the
 * foreground all lead to reconnect, which opens a fresh channel and resumes the session with a
 * verify packet.
 */
package com.tencent.ibg.voov.livecore.qtx.channel;

import android.content.Intent;
import android.text.TextUtils;

import com.tencent.ibg.livemaster.pb.PBLogin;
import com.tencent.ibg.livemaster.pb.PBProxy;
import com.tencent.ibg.tcbusiness.appstate.AppStateListener;
import com.tencent.ibg.tcbusiness.appstate.AppStateManager;
import com.tencent.ibg.tcbusiness.log.Logger;
import com.tencent.ibg.tcutils.AppContext;
import com.tencent.ibg.tcutils.util.NetworkUtil;
import com.tencent.ibg.voov.livecore.qtx.NetAddress;
import com.tencent.ibg.voov.livecore.qtx.Packet;
import com.tencent.ibg.voov.livecore.qtx.account.AccountInfo;
import com.tencent.ibg.voov.livecore.qtx.account.AccountSessionImpl;
import com.tencent.ibg.voov.livecore.qtx.binaryio.ByteStreamWriter;
import com.tencent.ibg.voov.livecore.qtx.constant.QTXLoginStepStatus;
import com.tencent.ibg.voov.livecore.qtx.eventbus.EventBus;
import com.tencent.ibg.voov.livecore.qtx.thread.TaskExecutor;
import com.tencent.ibg.voov.livecore.qtx.monitor.MonitorCenter;
import com.tencent.ibg.voov.livecore.qtx.monitor.MonitorEvent;
import com.tencent.ibg.voov.livecore.qtx.network.CompletionCallback;
import com.tencent.ibg.voov.livecore.qtx.network.ErrorCallback;
import com.tencent.ibg.voov.livecore.qtx.network.RequestBuilder;
import com.tencent.ibg.voov.livecore.qtx.network.ResponseCallback;
import com.tencent.ibg.voov.livecore.qtx.network.CommandInfo.Request2;
import com.tencent.ibg.voov.livecore.qtx.utils.DeviceIdUtil;
import com.tencent.mobileqq.pb.ByteStringMicro;
import com.tencent.mobileqq.pb.InvalidProtocolBufferMicroException;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.Map;
import java.util.Random;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * onAppStateChange serves AppStateListener, filter(Packet) receives incoming packets, and
 * onConnected, onDisconnected, onClosed and onError receive socket events from the ProxyChannel
 * this class creates and registers itself on.
 */
public class ChannelManager implements AppStateListener, ServerInfoFilter, ProtocolCallback {

    /**
     * Created eagerly, so the constructor's registration with AppStateManager happens once, when
     * the class loads, before any connect call.
     */
    private static final ChannelManager INSTANCE = new ChannelManager();

    public static ChannelManager getInstance() {
        return INSTANCE;
    }

    private ChannelManager() {
        AppStateManager.getInstance().addListener(this);
    }

    /**
     * Replaced by connectProxyList and reconnect and set to null by disconnect. Paths that write
     * raw packets check it for null first.
     */
    private ProxyChannel proxyConnection;
    /**
     * One-shot: notifyError and onLoginSuccess call it and then set it to null, so a listener gets
     * at most one onStateChanged or onStarted per connect.
     */
    private StatusListener callback;
    /**
     * Cast to int in every outgoing packet; disconnect sets it to 0.
     */
    private long uin;
    private byte[] authKey;
    private byte[] sessionKey;
    /**
     * Copy of the list passed to connect. reconnect picks a random entry from it when no
     * last-connected host is recorded.
     */
    private LinkedList<NetAddress> proxyAddresses = new LinkedList<>();
    /**
     * Raised by scheduleReconnect and set back to 0 only when setStatus receives LoginSuccess.
     * After 15 calls without a successful login in between, no further automatic retry is
     * scheduled.
     */
    private int reconnectCount = 0;
    /**
     * Taken from the login reply, replaced by each successful verify reply, and sent back in every
     * verify request.
     */
    private int checkVersion;
    /**
     * Assigned only inside setStatus. Most branches in this class, including the guards in
     * reconnect and isLoggedIn, depend on it.
     */
    private QTXLoginStepStatus status = QTXLoginStepStatus.LMChannelConnectStep_Init;
    /**
     * Set by onConnected on every successful socket connect. reconnect uses it once and then
     * clears it, so only the first retry after a connection goes back to the same host.
     */
    private String proxyHost; // immediately re-connect host
    private int proxyPort;
    // true while the initial proxy list connection is in progress
    private boolean connecting;
    /**
     * filter looks up the list by the packet's subCommand and calls each non-null listener in a
     * runnable posted to TaskExecutor.
     */
    private Map<Integer, CopyOnWriteArrayList<ResponseListener>> responseListeners = new HashMap<>();

    /**
     * Receives every incoming packet whose subCommand matches the key it is stored under, whether
     * or not a pending request matched that packet.
     */
    public interface ResponseListener {

        void onResponse(Packet packet);
    }

    /**
     * Runs every 60 s from the first successful login until disconnect cancels it. When logged in
     * it sends a hello, otherwise it tries a reconnect.
     */
    private Runnable heartbeatTask = new Runnable() {
        @Override
        public void run() {
            // helloOrReconnect locks this instance, the same monitor that sendHello uses.
            helloOrReconnect();
            flushPending();
            // Rescheduling at the end keeps one chain alive. onLoginSuccess cancels before it
            // schedules, so repeated logins do not start a second chain.
            TaskExecutor.getInstance().schedule(this, 60000);
        }
    };

    // periodic check of sending and cached task timeouts
    private Runnable helloTask = new Runnable() {
        @Override
        public void run() {
            checkTaskTimeouts();
            // startHeartbeat starts this chain and stopHeartbeat ends it. It never sends a hello
            // directly, but an expired sending task leads to sendHello.
            TaskExecutor.getInstance().schedule(this, 3000);
        }
    };

    /**
     * Keyed by the sequence number that sendRequest assigns. Entries leave through
     * completeSendingTask, the timeout sweep, failSendingTasks or logout.
     */
    private Map<Integer, Request2> sendingTasks = new HashMap<>();
    //连接失败或者连接断开，会取消全部请求并将全部的channel置为nil；重新连接成功会是一新的channel
    private CopyOnWriteArrayList<Request2> cachedTasks = new CopyOnWriteArrayList<>();


    /**
     * Entries are removed through the iterator because removing from a HashMap during a for-each
     * throws ConcurrentModificationException. Error code 1000 is delivered on the main thread, so
     * callers never see it on this thread.
     */
    private void failSendingTasks() {
        if (sendingTasks == null || sendingTasks.isEmpty()) {
            return;
        }
        Iterator<Map.Entry<Integer, Request2>> iterator = sendingTasks.entrySet().iterator();
        while (iterator.hasNext()) {
            final Request2 request = iterator.next().getValue();
            if (request != null) {
                Logger.wtf("CSMGR_MODULE", "sent Task canceled for notifyAllSendingTaskFailed " + request.toString());
                if (request.errorCallback != null) {
                    // The request is captured as final so the posted runnable can still reach it
                    // after iterator.remove has dropped the map entry.
                    TaskExecutor.getInstance().post(new Runnable() {
                        @Override
                        public void run() {
                            request.errorCallback.onError(1000);
                        }
                    });
                }
                // Only non-null values are removed; a null value stays in the map.
                iterator.remove();
            }
        }
    }

    /**
     * Removing inside the for-each is allowed here because a CopyOnWriteArrayList iterator walks a
     * snapshot taken when the loop starts.
     */
    private void failCachedTasks() {
        if (cachedTasks == null || cachedTasks.isEmpty()) {
            return;
        }
        for (final Request2 request : cachedTasks) {
            if (request != null) {
                Logger.wtf("CSMGR_MODULE", "cached Task canceled for notifyAllSendingTaskFailed " + request.toString());
                if (request.errorCallback != null) {
                    // Unlike failSendingTasks, the error callback runs directly on the calling
                    // thread, before the request is removed.
                    request.errorCallback.onError(1000);
                }
                cachedTasks.remove(request);
            }
        }
    }

    /**
     * Used by the socket-loss callbacks. reconnect calls only failSendingTasks, so requests queued
     * in cachedTasks survive until the session is resumed.
     */
    private void failAllTasks() {
        failSendingTasks();
        failCachedTasks();
    }

    /**
     * A request expires when more than its timeout has passed since startTime. For example, with
     * startTime 1000 and timeout 40000 it expires at now 41001 but not at 41000. The caller learns
     * of the expiry only through completion; errorCallback is not called.
     */
    private void checkSendingTimeouts() {
        if (sendingTasks.isEmpty()) {
            return;
        }
        Iterator<Map.Entry<Integer, Request2>> iterator = sendingTasks.entrySet().iterator();
        long now = System.currentTimeMillis();
        Request2 value;
        while (iterator.hasNext()) {
            value = iterator.next().getValue();
            if (value != null && now - value.startTime > value.timeout) {
                // sendHello allows one hello per 60 s, so several expiries in one sweep send at
                // most one hello.
                sendHello();
                CommandStateCounter.getInstance().record(value.commandKey(), "qtx", 900000, 1, "taskTimeOut");

                Logger.wtf("CSMGR_MODULE", "send Task timeout " + value.toString());
                if (value.completion != null) {
                    value.completion.onComplete();
                }
                iterator.remove();
            }
        }
    }

    /**
     * Uses the same expiry rule as the sending sweep but sends no hello, because these requests
     * never reached a channel.
     */
    private void checkCachedTimeouts() {
        if (cachedTasks.isEmpty()) {
            return;
        }
        Iterator<Request2> iterator = cachedTasks.iterator();
        long now = System.currentTimeMillis();
        Request2 value;
        while (iterator.hasNext()) {
            value = iterator.next();
            if (value != null && now - value.startTime > value.timeout) {
                CommandStateCounter.getInstance().record(value.commandKey(), "qtx", 900000, 1, "cacheTaskTimeOut");

                Logger.wtf("CSMGR_MODULE", "cache Task timeout " + value.toString());
                if (value.completion != null) {
                    value.completion.onComplete();
                }
                // The list's own remove is used because a CopyOnWriteArrayList iterator does not
                // support remove.
                cachedTasks.remove(value);
            }
        }

    }

    private void checkTaskTimeouts() {
        checkSendingTimeouts();
        checkCachedTimeouts();
    }

    /**
     * Despite its name, this starts the 3 s timeout sweep (helloTask). Cancelling first means a
     * second connect still leaves only one sweep chain.
     */
    private void startHeartbeat() {
        TaskExecutor.getInstance().cancel(helloTask);
        TaskExecutor.getInstance().schedule(helloTask, 3000);
    }

    private void stopHeartbeat() {
        TaskExecutor.getInstance().cancel(helloTask);
    }

    /**
     * 开始登录
     *
     * @param authKey authKey
     * @param sessionKey sessionKey
     * @param lUin lUin
     * @param proxyList proxyList
     * @param listener listener
     */
    public void connect(byte[] authKey, byte[] sessionKey, long lUin, ArrayList<NetAddress> proxyList,
                        StatusListener listener) {
        // disconnect zeroes uin, closes the old channel and cancels the timers, so it must run
        // before the new credentials are stored. The credentials must be stored before
        // connectProxyList hands them to the new channel.
        disconnect();
        this.authKey = authKey;
        this.sessionKey = sessionKey;
        this.uin = lUin;
        // Replaces any listener left from an earlier connect; disconnect does not clear it.
        setCallback(listener);
        // With an empty list, connectProxyList creates no channel, status stays ConnectProxy, and
        // 15 s later connectTimeoutTask reports 510003 and disconnects.
        proxyAddresses.clear();
        proxyAddresses.addAll(proxyList);
        connectProxyList();

        // The sweep starts before login completes, so requests queued meanwhile still expire if
        // login never succeeds.
        startHeartbeat();
        /**
         * 设置timeout,如果在正常时间之后依然没有login
         * 则失败 : 15s
         */
        TaskExecutor.getInstance().schedule(connectTimeoutTask, 15 * 1000);
    }

    /**
     * True only when status is LoginSuccess, a channel exists and that channel reports itself
     * connected.
     */
    public boolean isLoggedIn() {
        return status == QTXLoginStepStatus.LMChannelConnectStep_Init != true
                && status == QTXLoginStepStatus.LMChannelConnectStep_LoginSuccess && proxyConnection != null && proxyConnection.isConnected();
    }

    /***
     * 断开连接
     */
    public boolean disconnect() {
        Logger.info("CSMGR_MODULE", "ChannelManager called disconnect()！");


        setStatus(QTXLoginStepStatus.LMChannelConnectStep_Init);

        uin = 0;

        // Cleared so getForbiddenInfo reports only a ban from the current attempt.
        forbiddenInfo = null;

        if (null != connectTimeoutTask) {
            TaskExecutor.getInstance().cancel(connectTimeoutTask);
        }

        if (null != reconnectTask) {
            TaskExecutor.getInstance().cancel(reconnectTask);
        }

        if (null != heartbeatTask) {
            TaskExecutor.getInstance().cancel(heartbeatTask);
        }

        stopHeartbeat();

        if (proxyConnection != null) {
            proxyConnection.close();
            proxyConnection = null;
        }
        return false;
    }


    /**
     * Returns false only when there is no network. When not logged in it queues the request,
     * starts a reconnect and returns true even though nothing was sent. A queued request gets a
     * fresh sequence number when sendCachedTasks resends it through this method.
     */
    public boolean sendRequest(Request2 request) {
        if (!NetworkUtil.isNetworkConnected()) {
            return false;
        } else {
            if (isLoggedIn()) {
                // 添加sequence
                request.requestId = SequenceGenerator.nextSequence();
                // The entry is registered before the send, so a quick reply handled in
                // completeSendingTask's posted runnable can find it.
                sendingTasks.put(request.requestId, request);
                return proxyConnection.sendRequest(request);
            } else {
                cachedTasks.add(request);
                reconnect();
                return true;
            }
        }
    }

    /***
     * 心跳
     */
    public boolean helloOrReconnect() {
        synchronized (this) {
            if (isLoggedIn()) {
                doHello();
                return true;
            } else {
                reconnect();
                return false;
            }
        }
    }

    public void flushPending() {
        CommandStateCounter.getInstance().flush();
    }

    /**
     * Drops in-flight and queued requests without calling any of their callbacks, then logs out if
     * a session is live.
     */
    public void logout() {
        AppContext.getContext().stopService(new Intent(AppContext.getContext(), LiveCoreService.class));

        //clear send and receive
        if (sendingTasks != null) {
            sendingTasks.clear();
        }
        if (cachedTasks != null) {
            cachedTasks.clear();
        }


        // Without a live session there is nothing to tell the server, so the channel is closed at
        // once.
        if (isLoggedIn()) {
            //Send a logout command
            PBLogin.SLogoutReq req = new PBLogin.SLogoutReq();
            req.uin.set((int) uin);

            // The logout packet is written raw, with no requestId or callbacks. The channel then
            // stays open for 500 ms before disconnect closes it.
            proxyConnection.sendRaw(req.toByteArray(), 12545, 2);
            TaskExecutor.getInstance().schedule(new Runnable() {
                @Override
                public void run() {
                    disconnect();
                }
            },500);
        }else{
            disconnect();
        }
    }



    /**
     * Throttle for sendHello only; doHello does not read it.
     */
    private long lastHelloTime = 0;

    /***
     * 心跳接口
     */
    private synchronized boolean sendHello() {
        if (System.currentTimeMillis() - lastHelloTime > 60000) {
            lastHelloTime = System.currentTimeMillis();
            final PBProxy.SHelloReq req = new PBProxy.SHelloReq();
            req.uin.set((int) uin);
            new RequestBuilder()
                    .setCommand(12545)
                    .setSubCommand(4)
                    .setTimeout(40000)
                    .setResponseCallback(new ResponseCallback() {
                        @Override
                        public void onResponse(byte[] data) {
                            handleHelloResponse(data);
                        }
                    }).setCompletion(new CompletionCallback() {
                @Override
                public void onComplete() {
                    verifyProxy();
                }
            }).sendMessage(req);
            return true;
        } else {
            Logger.info("CSMGR_MODULE", "last hello just send!wait to next time");
            return false;
        }
    }

    /**
     * Incremented on each doHello call. Set back to 0 by a hello reply with result 0, by a
     * successful login and by a successful verify.
     */
    private int helloCount = 0;

    /**
     * Up to three hellos may go unanswered. With no reset, the heartbeat ticks raise the count to
     * 1, 2 and 3 and each sends a hello; the fourth tick reaches 4, resets the counter and
     * reconnects. Ticks without network also raise the count.
     */
    private boolean doHello() {
        helloCount++;
        if (!NetworkUtil.isNetworkConnected()) {
            Logger.wtf("CSMGR_MODULE", "Network NotReachable when doHello! mHelloCnt is " + helloCount);
            return false;
        } else if (helloCount < 4) {
            final PBProxy.SHelloReq req = new PBProxy.SHelloReq();
            req.uin.set((int) uin);
            MonitorCenter.isUnset("monitor_qtx_info", "CSMGR_MODULE", "hello_rtt", "Say hello to server " + helloCount);
            new RequestBuilder()
                    .setCommand(12545)
                    .setSubCommand(4)
                    .setTimeout(40000)
                    .setResponseCallback(new ResponseCallback() {
                        @Override
                        public void onResponse(byte[] data) {
                            handleHelloResponse(data);
                            MonitorCenter.recordDuration("monitor_qtx_info", "CSMGR_MODULE", "hello_rtt", "onHelloResponse success!");
                            MonitorCenter.reportNow("monitor_qtx_info");
                        }
                    })
                    .setErrorCallback(new ErrorCallback() {
                        @Override
                        public void onError(int code) {
                            MonitorCenter.recordDuration("monitor_qtx_info", "CSMGR_MODULE", "hello_rtt", "Say hello to server error " + code);
                            MonitorCenter.recordAttr("monitor_qtx_info", "error_code", 900000);
                            MonitorCenter.reportNow("monitor_qtx_info");
                        }
                    })
                    .setCompletion(new CompletionCallback() {
                        @Override
                        public void onComplete() {
                            MonitorCenter.recordDuration("monitor_qtx_info", "CSMGR_MODULE", "hello_rtt", "Say hello to server timeout !");
                            MonitorCenter.recordAttr("monitor_qtx_info", "error_code", 900000);
                            MonitorCenter.reportNow("monitor_qtx_info");
                        }
                    })
                    .sendMessage(req);
            return true;
        } else {
            Logger.wtf("CSMGR_MODULE", String.format("hello check more then %d times,need reconnect", helloCount));
            helloCount = 0;
            // Moving status off LoginSuccess makes isLoggedIn false, so new requests queue in
            // cachedTasks until the session is back.
            setStatus(QTXLoginStepStatus.LMChannelConnectStep_WaitForReconnect);
            reconnect();
            return false;
        }
    }

    /**
     * 连接及登录超时，默认 15s
     */
    private Runnable connectTimeoutTask = new Runnable() {
        @Override
        public void run() {
            int errorCode = 900000;
            if (status == QTXLoginStepStatus.LMChannelConnectStep_Init) {
                errorCode = 510000;
            } else if (status == QTXLoginStepStatus.LMChannelConnectStep_ConnectProxy) {
                errorCode = 510003;
            } else if (status == QTXLoginStepStatus.LMChannelConnectStep_LoginProxy) {
                errorCode = 510002;
            }
            notifyError(errorCode);
            disconnect();
        }
    };

    private void setCallback(StatusListener listeners) {
        this.callback = listeners;
    }

    /***
     * 重连超时后进入等待重连状态
     */
    private Runnable reconnectTask = new Runnable() {
        @Override
        public void run() {
            if (status == QTXLoginStepStatus.LMChannelConnectStep_ReConnectProxy || status == QTXLoginStepStatus.LMChannelConnectStep_LoginProxy) {
                setStatus(QTXLoginStepStatus.LMChannelConnectStep_WaitForReconnect);
            }
        }
    };
    /**
     * Filled only from a login reply with result 100 that carries forbiddeninfo, and only outside
     * the reconnect states.
     */
    private ServerInfo forbiddenInfo;

    public ServerInfo getForbiddenInfo() {
        return forbiddenInfo;
    }

    /**
     * Gives the whole list to the channel at once. The connecting flag tells onConnected and
     * onError that this is the first connect and not a reconnect. The recorded ip attribute joins
     * each ip with a trailing dash, so two addresses give "ip1-ip2-".
     */
    private void connectProxyList() {
        MonitorCenter.isUnset("monitor_tcp_login_info", "LOGIN_TICKET", "qtx_login_cost");

        connecting = true;
        setStatus(QTXLoginStepStatus.LMChannelConnectStep_ConnectProxy);

        MonitorCenter.isUnset("monitor_login_info", "LOGIN_MODULE", "qtx_connect_cost", "start connect qtx list");

        // With an empty list no channel is created and connecting stays true.
        if (!proxyAddresses.isEmpty()) {
            proxyConnection = new ProxyChannel();
            proxyConnection.setCredentials(authKey, sessionKey, uin);
            proxyConnection.setStateListener(this);
            proxyConnection.addListener(this);
            ArrayList<NetAddress> connectAddress = new ArrayList<>();
            connectAddress.addAll(proxyAddresses);
            boolean isSocketCreate = proxyConnection.connectToAddresses(connectAddress);

            String ipList = "";
            for (NetAddress address : connectAddress) {
                ipList += address.ip + "-";
            }
            MonitorCenter.recordAttr("monitor_login_info", "qtx_ip", ipList);

            // Only an immediate failure to create the socket is recorded here; later failures
            // arrive through onError.
            if (!isSocketCreate) {
                MonitorCenter.recordDuration("monitor_login_info", "LOGIN_MODULE", "qtx_connect_cost", "connect qtx list failed");
                MonitorCenter.recordDuration("monitor_tcp_login_info", "LOGIN_TICKET", "qtx_login_cost", "");
            }
        }
    }

    /***
     *  SOCKET连接成功
     * @param host host
     * @param port port
     */
    @Override
    public void onConnected(String host, int port) {
        MonitorCenter.recordAttr("monitor_login_info", "qtx_ip", host + ":" + port);
        Logger.info("LOGIN_MODULE", String.format("didConnectToHost to %s:%d", host, port));

        proxyHost = host;
        proxyPort = port;
        // connecting is cleared even when status has moved on, for example to Init after
        // disconnect, and in that case no login is sent.
        if (connecting) {
            connecting = false;
            if (status == QTXLoginStepStatus.LMChannelConnectStep_ConnectProxy) {
                MonitorCenter.recordDuration("monitor_login_info", "LOGIN_MODULE", "qtx_connect_cost", "connect qtx list success");

                setStatus(QTXLoginStepStatus.LMChannelConnectStep_LoginProxy);
                //verify login
                sendLoginRequest();
            }
        } else {
            verifyProxy();
        }
    }

    /**
     * Also called by handleVerifyResponse when a verify fails during a reconnect; the cost
     * measurement is skipped in that case. The device id is turned into bytes with the platform
     * default charset.
     */
    private void sendLoginRequest() {
        if (status != QTXLoginStepStatus.LMChannelConnectStep_ReConnectProxy) {
            MonitorCenter.isUnset("monitor_login_info", "LOGIN_MODULE", "qtx_verify_cost", "start login qtx");
        }

        PBLogin.SLoginReq req = new PBLogin.SLoginReq();
        req.uin.set((int) uin);
        ByteStringMicro by = ByteStringMicro.copyFrom(DeviceIdUtil.getDeviceId(AppContext.getContext()).getBytes());
        req.machinecode.set(by);

        if (proxyConnection != null) {
            proxyConnection.sendRaw(req.toByteArray(), 12544, 1);
        }
    }


    /**
     * 连接成功检验结果
     *
     * @param packet packet
     */
    private void handleLoginResponse(Packet packet) {
        if (status != QTXLoginStepStatus.LMChannelConnectStep_ReConnectProxy) {
            MonitorCenter.recordDuration("monitor_login_info", "LOGIN_MODULE", "qtx_verify_cost", "login qtx success");
            MonitorCenter.recordDuration("monitor_tcp_login_info", "LOGIN_TICKET", "qtx_login_cost", "");
        }

        try {
            PBLogin.SLoginRsp pbSLoginRsp = new PBLogin.SLoginRsp();
            pbSLoginRsp.mergeFrom(packet.body);
            final int result = pbSLoginRsp.result.get();

            if (result == 0) {
                AccountSessionImpl.getInstance().save(uin, sessionKey, authKey);

                // Status is set before onLoginSuccess so reconnectCount is reset and isLoggedIn is
                // already true when queued requests are resent through sendRequest.
                setStatus(QTXLoginStepStatus.LMChannelConnectStep_LoginSuccess);

                checkVersion = pbSLoginRsp.checkver.get();

                helloCount = 0;

                onLoginSuccess();

            } else {
                // A rejection during a first login is reported to the listener. A rejection while
                // reconnecting or waiting to reconnect goes to notifyLoginFailed, which
                // disconnects.
                if (status != QTXLoginStepStatus.LMChannelConnectStep_ReConnectProxy && status != QTXLoginStepStatus.LMChannelConnectStep_WaitForReconnect) {
                    if (result == 100) {
                        int sessinType = pbSLoginRsp.errcode.get();
                        if (pbSLoginRsp.forbiddeninfo.has()) {
                            PBLogin.SLoginForbiddenInfo info = pbSLoginRsp.forbiddeninfo.get() ;
                            if (null != info) {
                                ServerInfo serverInfo = new ServerInfo() ;
                                serverInfo.setSessionType(sessinType);
                                serverInfo.setHost(info.deviceid.get());
                                serverInfo.setSessionId(info.uin.get());
                                serverInfo.setStatus(info.forbid_login_leftsec.get());
                                serverInfo.setToken(info.forbid_login_reason.get());

                                forbiddenInfo = serverInfo ;
                            }
                        }
                    }
                    // The server's result becomes the listener's code. For result 100, any ban
                    // details can then be read through getForbiddenInfo.
                    notifyError(result);

                } else {
                    notifyLoginFailed();
                }
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The monitor report is sent at once. The listener call is posted and clears the listener, so
     * only the first error or success for a connect reaches it.
     */
    private void notifyError(final int code) {
        MonitorCenter.recordAttr("monitor_login_info", "error_code", code);
        MonitorCenter.reportNow("monitor_login_info");

        TaskExecutor.getInstance().post(new Runnable() {
            @Override
            public void run() {
                if (callback != null) {
                    callback.onStateChanged(code);
                    callback = null;
                }
            }
        });
    }

    /**
     * Cancels the login timeout, restarts the 60 s heartbeat chain, resends queued requests,
     * notifies the listener, then starts LiveCoreService. logout later stops that service.
     */
    private void onLoginSuccess() {
        if (connectTimeoutTask != null) {
            TaskExecutor.getInstance().cancel(connectTimeoutTask);
        }

        TaskExecutor.getInstance().cancel(heartbeatTask);
        TaskExecutor.getInstance().schedule(heartbeatTask, 60000);

        MonitorCenter.reportNow("monitor_login_info");

        /*
         连接成功之后先发缓存的Task,再通知登录完成
         */
        sendCachedTasks();
        TaskExecutor.getInstance().post(new Runnable() {
            @Override
            public void run() {
                if (callback != null) {
                    callback.onStarted();
                    callback = null;
                }

            }
        });

        AppContext.getContext().startService(new Intent(AppContext.getContext(), LiveCoreService.class));
    }

    /**
     * The posted loop walks a snapshot of the list and removes each request before resending it.
     * If the session dropped in the meantime, sendRequest queues the request again and starts a
     * reconnect.
     */
    private void sendCachedTasks() {
        if (!cachedTasks.isEmpty()) {
            TaskExecutor.getInstance().post(new Runnable() {
                @Override
                public void run() {
                    for (Request2 request : cachedTasks) {
                        Logger.info("RECONNCET", "send cache request " + request.toString());
                        cachedTasks.remove(request);
                        sendRequest(request);
                    }
                }
            });

        }
    }


    /**
     * Status must be WaitForReconnect before the retry runs, because reconnect proceeds only from
     * WaitForReconnect or LoginSuccess.
     */
    @Override
    public void onDisconnected() {
        failAllTasks();
        setStatus(QTXLoginStepStatus.LMChannelConnectStep_WaitForReconnect);
        scheduleReconnect();
    }

    /**
     * Takes the same three steps as onDisconnected, plus a log line.
     */
    @Override
    public void onClosed() {
        Logger.wtf("CSMGR_MODULE", "onSocketDidDisconnect");
        failAllTasks();
        setStatus(QTXLoginStepStatus.LMChannelConnectStep_WaitForReconnect);
        scheduleReconnect();
    }

    /**
     * An error during the first connect ends the attempt: the listener gets 510003 and disconnect
     * leaves status at Init, so no retry follows. Later errors fail all tasks and schedule a
     * retry.
     */
    @Override
    public void onError(int err, String errMsg) {
        if (connecting) {
            MonitorCenter.recordDuration("monitor_tcp_login_info", "LOGIN_TICKET", "qtx_login_cost", "");
            MonitorCenter.recordDuration("monitor_login_info", "LOGIN_MODULE", "qtx_connect_cost", "connect qtx list failed");
            connecting = false;
            notifyError(510003);
            disconnect();
        } else {
            failAllTasks();

            Logger.wtf("CSMGR_MODULE", "onSocketConnectError " + err + " errMsg = " + errMsg);
            setStatus(QTXLoginStepStatus.LMChannelConnectStep_WaitForReconnect);
            scheduleReconnect();
        }

    }

    /**
     * Each call schedules one reconnect 2 s later, up to 15 calls. The 16th call schedules
     * nothing, and only the heartbeat, sendRequest, network changes or a return to the foreground
     * can reconnect after that.
     */
    private void scheduleReconnect() {
        reconnectCount++;
        if (reconnectCount <= 15) {
            TaskExecutor.getInstance().schedule(new Runnable() {
                @Override
                public void run() {
                    reconnect();
                }
            }, 2000);
        }
    }

    @Override
    public boolean filter(final Packet packet) {
        // Matching the response and notifying listeners both run on the main thread. Verify (378) and
        // login (12544) replies are handled on the calling thread. True is returned only for those
        // two.
        boolean gearVersion = true;
        completeSendingTask(packet);

        TaskExecutor.getInstance().post(new Runnable() {
            @Override
            public void run() {
                CopyOnWriteArrayList<ResponseListener> listeners = responseListeners.get(packet.subCommand);
                if (listeners != null) {
                    for (ResponseListener listener : listeners) {
                        if (listener != null) {
                            listener.onResponse(packet);
                        }
                    }
                }
            }
        });

        switch (packet.subCommand) {
            case 378:
                //发起重连服务器返回
                handleVerifyResponse(packet);
                break;
            case 12544:
                handleLoginResponse(packet);
                break;
            default:
                gearVersion = false;
                break;
        }
        return gearVersion;
    }

    /**
     * The entry is removed before the command check. A reply with a matching id but a different
     * subCommand therefore ends the request without responseCallback or completion.
     */
    private void completeSendingTask(final Packet packet) {
        TaskExecutor.getInstance().post(new Runnable() {
            @Override
            public void run() {
                final Request2 request = sendingTasks.remove(packet.requestId);
                if (request != null && request.command == packet.subCommand && request.responseCallback != null) {
                    request.responseCallback.onResponse(packet.body);
                }
            }
        });

    }


    /**
     * Only result 0 resets helloCount. Other results and parse failures leave the counter rising
     * toward the reconnect threshold in doHello.
     */
    private boolean handleHelloResponse(byte[] body) {
        try {
            PBProxy.SHelloRsp pb = new PBProxy.SHelloRsp();
            pb.mergeFrom(body);
            final int result = pb.result.get();
            if (result == 0) {
                helloCount = 0;
                return true;
            } else {
                return false;
            }
        } catch (Exception e) {
            e.printStackTrace();
            Logger.wtf("CSMGR_MODULE", "hello is back but result is error " + e.getMessage());
            return false;
        }
    }

    /**
     * The guards run in this order: network, foreground, not already reconnecting, and status
     * WaitForReconnect or LoginSuccess. A call during the first connect (Init, ConnectProxy or
     * LoginProxy) does nothing, leaving that attempt to connectTimeoutTask. Because connecting is
     * false here, the new channel's onConnected goes to verifyProxy.
     */
    private void reconnect() {
        if (!NetworkUtil.isNetworkConnected()) {
            Logger.info("RECONNCET", "Return Reconnect reason:Network not available");
            return;
        }

        if (!AppStateManager.checkForeground()) {
            Logger.info("RECONNCET", "Return Reconnect reason:App backgrounds");
            return;
        }

        if (status == QTXLoginStepStatus.LMChannelConnectStep_ReConnectProxy) {
            Logger.info("RECONNCET", "Return Reconnect reason:Already connecting");

            return;
        }

        if (!(status == QTXLoginStepStatus.LMChannelConnectStep_WaitForReconnect
                || status == QTXLoginStepStatus.LMChannelConnectStep_LoginSuccess)) {
            Logger.info("RECONNCET", "no need to reconnect to proxy for step is " + status);
            return;
        }

        // In-flight requests are failed because their ids belong to the channel being replaced;
        // queued requests are kept for sendCachedTasks.
        failSendingTasks();
        Logger.info("RECONNCET", "start reconnect to proxy for step is " + status);

        if (null != proxyConnection) {
            // Cancelling first means only one reconnectTask is pending. Removing this as listener
            // keeps packets from the old channel out of filter.
            TaskExecutor.getInstance().cancel(reconnectTask);
            proxyConnection.close();
            proxyConnection.removeListener(this);
        }

        proxyConnection = new ProxyChannel();
        proxyConnection.setCredentials(authKey, sessionKey, uin);
        proxyConnection.setStateListener(this);
        proxyConnection.addListener(this);
        TaskExecutor.getInstance().schedule(reconnectTask, 15000);
        setStatus(QTXLoginStepStatus.LMChannelConnectStep_ReConnectProxy);
        // The last-connected host is tried first and then cleared, so a second retry falls to a
        // random address.
        if (!TextUtils.isEmpty(proxyHost)) {
            proxyConnection.connect(new NetAddress(proxyHost, proxyPort));
            proxyHost = null;
            proxyPort = 0;
        } else if (proxyAddresses != null && !proxyAddresses.isEmpty()) {
            Random random = new Random();

            // The index is uniform over the list; with three addresses it is 0, 1 or 2.
            int index = random.nextInt(proxyAddresses.size());
            NetAddress address = proxyAddresses.get(index);
            proxyConnection.connect(address);

        } else {
            Logger.wtf("RECONNCET", "ProxyIpList is Null!!!Please check your code");
        }
    }

    /** proxy的verify task timeout */
    private Runnable verifyTask = new Runnable() {
        @Override
        public void run() {
            if (status == QTXLoginStepStatus.LMChannelConnectStep_LoginSuccess) {
                reconnect();
            }
        }
    };

    /**
     * 重连之后向proxy发起verify
     *
     * @return true
     */
    private boolean verifyProxy() {
        TaskExecutor.getInstance().cancel(verifyTask);
        TaskExecutor.getInstance().schedule(verifyTask, 10000);

        Logger.startStep("RECONNCET", "verifyProxyServer", "start verify proxy when reconnect!");
        try {
            PBLogin.SVerifyReq req = new PBLogin.SVerifyReq();
            req.checkver.set(checkVersion);

            ByteStreamWriter writer = new ByteStreamWriter();
            writer.writeBytes(sessionKey);

            if (proxyConnection != null) {
                proxyConnection.sendRaw(req.toByteArray(), writer.toByteArray(), 378, 5);
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        return true;
    }

    /**
     * Results 0 and 29 resume the session without calling onLoginSuccess, so the listener and
     * heartbeat chain are left as they were. Result 18 ends the session. Any other result
     * reconnects when the channel was already logged in. During a reconnect, where the socket is
     * open but the session was refused, it falls back to a full login, and handleLoginResponse
     * then handles the reply.
     */
    private void handleVerifyResponse(Packet packet) {

        PBLogin.SVerifyRsp res = new PBLogin.SVerifyRsp();
        try {
            res.mergeFrom(packet.body);
            final int result = res.ret.get();
            if (result == 0 || result == 29) {
                checkVersion = res.checkver.get();
                setStatus(QTXLoginStepStatus.LMChannelConnectStep_LoginSuccess);
                helloCount = 0;

                // The session is saved only when all three credentials are present, which is not
                // the case after disconnect has set uin to 0.
                if (uin != 0 && sessionKey != null && authKey != null) {
                    AccountSessionImpl.getInstance().save(uin, sessionKey, authKey);
                }

                //发送重连中未发送成功的请求
                sendCachedTasks();
            } else if (result == 18) {
                notifyLoginFailed();
            } else {
                if (status != QTXLoginStepStatus.LMChannelConnectStep_ReConnectProxy) {
                    reconnect();
                } else {
                    sendLoginRequest();
                }
            }
            Logger.info("RECONNCET", "verifyProxyServer", "onVerifyQTXServer result = " + result);

        } catch (InvalidProtocolBufferMicroException e) {
            e.printStackTrace();
        }

        // Runs after any reply, including one that failed to parse, so verifyTask never fires once
        // a reply has arrived.
        TaskExecutor.getInstance().cancel(verifyTask);
    }

    /**
     * The pair carries the new and the previous value because it is built before the assignment.
     * It is posted even when the status does not change.
     */
    private void setStatus(QTXLoginStepStatus curStatus) {
        Logger.info("PROXY_SERVER", "changeQTXStatus from:" + status + "to curStatus = " + curStatus);
        LoginStepPair pair = new LoginStepPair(curStatus, status);
        EventBus.getInstance().post(pair);
        status = curStatus;
        new MonitorEvent("monitor_journal")
                .putAttr("event", "qtx_status")
                .putAttr("info", "changeQTXStatus curStatus = " + curStatus)
                .push();

        if (status == QTXLoginStepStatus.LMChannelConnectStep_LoginSuccess) {
            reconnectCount = 0;
        }
    }

    /**
     * Posts an AccountInfo with id 1 and code 1, with version holding the uin, then disconnects.
     * The resulting Init status keeps reconnect from retrying.
     */
    private void notifyLoginFailed() {
        AccountInfo info = new AccountInfo();
        // uin is copied before disconnect sets it to 0.
        info.version = (int) uin;
        info.id = 1;
        info.code = 1 ;
        EventBus.getInstance().post(info);
        disconnect();
    }

    /**
     * Stays 0 until the app first goes to the background, so a foreground event before then always
     * takes the reconnect branch.
     */
    private long lastBackgroundTime = 0;

    /***
     * 回到前台时，5分钟内且已登录则verify，否则检查重连
     */
    @Override
    public void onAppStateChange(boolean isForegroud) {

        if (isForegroud) {
            // For example, if the app went to the background at time T and comes back at T+200 s
            // while logged in, only a verify is sent. At T+300 s or later it reconnects, which
            // from LoginSuccess replaces the channel.
            if (!isLoggedIn()
                    || System.currentTimeMillis() - lastBackgroundTime >= 300000L) {
                Logger.info("CSMGR_MODULE", "onAppStateChange on Foreground and check to reconnect");
                reconnect();
            } else {
                Logger.info("CSMGR_MODULE", "onAppStateChange on Foreground and verifyQTX");
                verifyProxy();
            }
        } else {
            Logger.info("CSMGR_MODULE", "onAppStateChange on background");
            lastBackgroundTime = System.currentTimeMillis();
        }

    }

    /***
     * 网络监听回调
     *
     * @param type network type, -1 when the current state is invalid
     */
    public void onNetworkChanged(int type) {
        new MonitorEvent("monitor_journal")
                .putAttr("event", "network_change")
                .putAttr("info", "network has change to " + NetworkUtil.getNetworkTypeName(type))
                .push();
        // Types 0 and 1 request a reconnect, which still passes through all its guards. Type -1
        // only closes the channel and leaves status as it is. Any other type is ignored.
        switch (type) {
            case 0:
            case 1:
                Logger.info("NETWORK_STATE", "network state has change,check to reconnect ! ");
                reconnect();
                break;
            case -1:
                Logger.wtf("NETWORK_STATE", "currant state is invalid,close proxy server!");
                if (proxyConnection != null) {
                    proxyConnection.close();
                }
                break;
            default:
                break;
        }

    }


    public NetAddress getProxyAddress() {
        // proxyHost is null once reconnect has used it, so this returns an empty ip and port 0
        // until onConnected records the next connection.
        String ip = TextUtils.isEmpty(proxyHost) ? "" : proxyHost;
        int port = proxyPort;
        return new NetAddress(ip, port);
    }
}
