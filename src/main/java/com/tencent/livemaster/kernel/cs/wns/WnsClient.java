/*
 * Wraps one com.tencent.wns.client.a instance in an eagerly built singleton, sends command
 * requests through it and routes each reply to callbacks for that request. The constructor fills a
 * Client object from EnvManager's WNS config and registers wnsObserver, whose overrides only write
 * log lines; start() must then be called to make the setup calls on the service. sendRequest,
 * reached through WnsRequestBuilder, attaches a CallbackHolder to each f.n request.
 * responseObserver casts the object read from the reply's connection back to CallbackHolder and
 * picks the success or error callback, which it posts through TaskExecutor instead of calling it
 * inline.
 */
package com.tencent.livemaster.kernel.cs.wns;

import android.os.Message;

import com.tencent.ibg.tcutils.util.Logger;
import com.tencent.ibg.voov.livecore.env.EnvManager;
import com.tencent.ibg.voov.livecore.qtx.channel.CommandStateCounter;
import com.tencent.ibg.voov.livecore.qtx.thread.TaskExecutor;
import com.tencent.livemaster.business.account.ServiceLocator;
import com.tencent.wns.client.WnsServiceHost;
import com.tencent.wns.data.Client;
import com.tencent.wns.ipc.e;
import com.tencent.wns.ipc.f;

import java.util.Map;

public class WnsClient {

    /**
     * Created once in the constructor and never replaced; getWnsService hands this same object to
     * outside callers.
     */
    private com.tencent.wns.client.a wnsService;

    /**
     * Built during class initialization, so EnvManager.getCurrentConfig() must already supply WNS
     * settings the first time WnsClient is touched.
     */
    public static final WnsClient INSTANCE = new WnsClient();

    /**
     * Java runs field initializers before the constructor body, so this is non-null when the
     * constructor registers it. Every override here only writes log lines; none changes state or
     * calls back into the service.
     */
    private final com.tencent.wns.client.c wnsObserver = new com.tencent.wns.client.c() {
        @Override
        public void a(Map<String, Map<String, Object>> wnsConfig) {
            com.tencent.wns.client.b.c("WNS_TEST",
                    "onConfigUpdate size=" + (wnsConfig == null ? 0 : wnsConfig.size()));
            Logger.e("WNS_TEST", "onConfigUpdate");
        }

        @Override
        public void onOtherEvent(Message msg) {
            Logger.e("WNS_TEST", "onOtherEvent");
        }

        @Override
        public void a() {
            Logger.e("WNS_TEST", "onlineStateUpdate");
        }

        @Override
        public void a(long uin) {
            Logger.e("WNS_TEST", "onServiceConnected");
        }

        @Override
        public void a(int type, long interval) {
            Logger.e("WNS_TEST", "onWnsHeartbeat");
        }

        @Override
        public void a(long uin, int param) {
            Logger.e("WNS_TEST", "onServerLoginSucc");
        }

        @Override
        public void a(long uin, int errorCode, String errorMessage) {
            Logger.e("WNS_TEST", "onServerLoginFailed");
            com.tencent.wns.client.b.e("WNS_TEST",
                    "onServerLoginFailed [uin:" + uin + ",errCode:" + errorCode + "]");
            // Only errorCode 3020 adds a line with errorMessage; every code then returns with no
            // further action.
            switch (errorCode) {
                case 3020:
                    com.tencent.wns.client.b.e("WNS_TEST", "need re-login, sso received:" + errorMessage);
                    return;
                default:
                    return;
            }
        }

        @Override
        public void a(String account, int loginType) {
            com.tencent.wns.client.b.e("WNS_TEST", "onAuthFailed [nameAccount:" + account + ",errCode:" + loginType
                    + "]");
            // loginType 1 and 15 both log the same marker; any other value logs only the line
            // above.
            if (loginType == 1) {
                Logger.e("WNS_TEST", "onSuicideTime");
            } else if (loginType == 15) {
                Logger.e("WNS_TEST", "onSuicideTime");
            }
        }

        @Override
        public void a(int errorCode, String title, String message) {
            Logger.e("WNS_TEST", "onExpVersionLimit");
        }

        @Override
        public void a(int eventCode, String ssid) {
            Logger.e("WNS_TEST", "onInternalError");
            com.tencent.wns.client.b.e("WNS_TEST", "onInternalError errCode:" + eventCode);
            // Only 580 adds a log line with the ssid; 562 and every other code stop after the line
            // above.
            if (eventCode == 562) {
            } else if (eventCode == 580) {
                try {
                    // The ssid is logged as given; a null ssid is printed as "null".
                    com.tencent.wns.client.b.e("WNS_TEST", "device connected to a captive portal  network , ssid="
                            + ssid);
                } catch (NumberFormatException e) {
                    e.printStackTrace();
                }
            }
        }

        @Override
        public void a(int oldState, int newState) {
            Logger.e("WNS_TEST", "onServerStateUpdate");
            com.tencent.wns.client.b.c("WNS_TEST", "onServerStateUpdate   oldState=" + oldState + ",newState=" + newState);
        }

        @Override
        public void a(int reason) {
            Logger.e("WNS_TEST", "onSuicideTime");
            com.tencent.wns.client.b.c("WNS_TEST", "start suicide, empty implementation now");
        }
    };

    /**
     * One instance serves every request, so state for each request comes only from the
     * CallbackHolder carried on the connection object.
     */
    e.b responseObserver = new e.b() {
        @Override
        public void a(f.n connection, f.o rsp) {
            // Cast to CallbackHolder, the type sendRequest passes to req.a; when the object is
            // null, the reply is dropped with no callback and no counter record.
            final CallbackHolder holder = (CallbackHolder) connection.a();
            final String cmd = connection.d();
            final byte[] data = rsp.f();
            if (holder != null) {
                final int code = rsp.c();
                // There are two status levels. A nonzero rsp.c() is reported as errCode with
                // biErrCode 0, and a zero rsp.c() with a nonzero rsp.d() is reported as errCode 0
                // with that value as biErrCode. Only both zero counts as success. Example: c()=0
                // and d()=7 give onRequestFailed(0, 7, "...biz code 7").
                if (code == 0) {
                    final int bizCode = rsp.d();
                    if (bizCode == 0) {
                        if (holder.successCallback != null) {
                            // Posted to TaskExecutor rather than run on the thread that delivered
                            // the reply; cmd and data are captured as finals for the task.
                            TaskExecutor.getInstance().post(new Runnable() {
                                @Override
                                public void run() {
                                    holder.successCallback.onResponse(cmd, data);
                                }
                            });
                        }
                    } else {
                        if (holder.errorCallback != null) {
                            TaskExecutor.getInstance().post(new Runnable() {
                                @Override
                                public void run() {
                                    holder.errorCallback.onRequestFailed(0, bizCode, "send WNS Request Failed，biz code "
                                            + bizCode);
                                    // The failure is recorded only inside the posted task, so a
                                    // request sent without an error callback leaves no
                                    // CommandStateCounter entry.
                                    CommandStateCounter.getInstance().record(cmd, "wns", bizCode, 1,
                                            "WNS Request BIZ Failed!");
                                }
                            });
                        }
                    }
                } else {
                    if (holder.errorCallback != null) {
                        TaskExecutor.getInstance().post(new Runnable() {
                            @Override
                            public void run() {
                                holder.errorCallback.onRequestFailed(code, 0, "send WNS Request Failed，wns code "
                                        + code);
                                CommandStateCounter.getInstance().record(cmd, "wns", code, 1,
                                        "WNS Request WNS Failed!");
                            }
                        });
                    }
                }
            }

        }
    };


    public static WnsClient getInstance() {
        return INSTANCE;
    }

    /**
     * Private so INSTANCE is the only object; wnsObserver and responseObserver are already set
     * when this body runs.
     */
    private WnsClient() {

        Client clientConfig = new Client();
        // Only the app id comes from the environment config; the other settings are fixed
        // constants.
        clientConfig.a(EnvManager.getCurrentConfig().getWnsConfig().appId);
        clientConfig.c("1");
        clientConfig.d("V1_AND_LITELIVE_1.0.0_1000_RDM_B");
        clientConfig.b("1.0");
        clientConfig.b(1);
        wnsService = new com.tencent.wns.client.a(clientConfig);
        wnsService.addObserver(wnsObserver);
    }

    public com.tencent.wns.client.a getWnsService() {
        return wnsService;
    }

    /**
     * When the config's debug flag is set, testIp goes to wnsService.a(String) before the listener
     * is registered and the no-argument call is made. Exceptions from that last call are printed
     * and swallowed, so start() does not throw from it.
     */
    public void start() {
        if (EnvManager.getCurrentConfig().getWnsConfig().debug){
            wnsService.a(EnvManager.getCurrentConfig().getWnsConfig().testIp);
        }
        // Only logs the ServiceStartResult it receives.
        com.tencent.wns.client.WnsServiceHost.c listener = new WnsServiceHost.c() {
            @Override
            public void a(WnsServiceHost.ServiceStartResult result) {
                Logger.e("Wns_Log", "wns start service: " + result);
            }
        };
        wnsService.a(listener);
        try {
            wnsService.a();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Protected so WnsRequestBuilder, in the same package, can call it. Each call builds a fresh
     * f.n carrying the command, the payload, the constant 10000, the login uid as a string and a
     * new CallbackHolder. It then hands the request to the service together with the shared
     * responseObserver.
     */
    protected void sendRequest(String cmd, byte[] data, WnsSuccessCallback successCallback, WnsErrorCallback errorCallback) {
        f.n req = new f.n();
        req.a(cmd);
        req.a(data);
        req.a(10000);
        req.b(String.valueOf(ServiceLocator.getLoginService().getUid()));
        req.a(new CallbackHolder(successCallback, errorCallback));
        wnsService.a(req, responseObserver);
    }




    /**
     * Pairs the two callbacks of one request so the shared responseObserver can tell requests
     * apart. Either field may be null, and a null callback means that outcome reaches no one.
     */
    static class CallbackHolder {
        public WnsSuccessCallback successCallback;
        public WnsErrorCallback errorCallback;

        public CallbackHolder(WnsSuccessCallback successCallback, WnsErrorCallback errorCallback) {
            this.successCallback = successCallback;
            this.errorCallback = errorCallback;
        }

    }
}
