/*
 * Sets up the live core SDK. init stores flags and then sets up AppContext, logging, lifecycle
 * tracking, session keys, the protocol ChannelManager and the OkGo HTTP client, in that order.
 * connectQtx wraps the qtx ChannelManager connection. It times the attempt and reports each
 * outcome as a "tech_event" with event key "qtx_login" before passing it on to the caller's
 * listener. logEnabled is read only inside initLogging, and only when the Logger has no config
 * yet.
 */
package com.tencent.ibg.voov.livecore;

import android.app.Application;

import com.lzy.okgo.OkGo;
import com.lzy.okgo.interceptor.HttpLoggingInterceptor;
import com.tencent.ibg.tcbusiness.log.LogConfigBuilder;
import com.tencent.ibg.tcbusiness.log.Logger;
import com.tencent.ibg.tcutils.AppContext;
import com.tencent.ibg.voov.analytics.EventReporter;
import com.tencent.ibg.voov.livecore.protocol.ChannelManager;
import com.tencent.ibg.voov.livecore.protocol.PinnedHostnameVerifier;
import com.tencent.ibg.voov.livecore.protocol.ProtocolSupport;
import com.tencent.ibg.voov.livecore.protocol.SessionManager;
import com.tencent.ibg.voov.livecore.qtx.NetAddress;
import com.tencent.ibg.voov.livecore.qtx.channel.StatusListener;

import java.io.File;
import java.io.IOException;
import java.net.URI;
import java.security.cert.CertificateException;
import java.security.cert.X509Certificate;
import java.util.ArrayList;
import java.util.concurrent.TimeUnit;
import java.util.logging.Level;

import javax.net.ssl.X509TrustManager;

import okhttp3.HttpUrl;
import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

public class LiveSdk {

    /**
     * Raw flag bits from init; hasFlag tests bit 4096 in them.
     */
    public static int flags;

    /**
     * Must be set through setLogEnabled before init to affect console and file logging.
     */
    private static boolean logEnabled = true;

    /**
     * Each call registers another ActivityLifecycleTracker, so calling init twice would forward
     * every activity start and stop twice.
     */
    public static void init(Application application, int flag) {
        flags = flag;
        AppContext.init(application);
        initLogging(application);
        application.registerActivityLifecycleCallbacks(new ActivityLifecycleTracker());
        SessionManager.getInstance().setupKeys(application);
        ChannelManager.getInstance().start();
        initHttpClient(application);
    }

    public static void setLogEnabled(boolean enable) {
        logEnabled = enable;
    }


    /**
     * The timing started here is ended by whichever callback fires. Both the success and the
     * state-change path report the same event key, which lets the two outcomes be compared by
     * errCode.
     */
    public static void connectQtx(final byte[] authKey, final byte[] sessionKey, final long uin, final ArrayList<NetAddress> proxyIps, final StatusListener callback) {
        Logger.startTiming("LOGIN_MODULE", "LOG_TIME", "start connect to qtx!");
        com.tencent.ibg.voov.livecore.qtx.channel.ChannelManager
                .getInstance()
                .connect(authKey, sessionKey, uin, proxyIps, new StatusListener() {
                    @Override
                    public void onStarted() {
                        // Success is reported with errCode 0; the proxy ip and port are read from
                        // the qtx ChannelManager when the callback runs, not when the connection
                        // was requested.
                        long duration = Logger.endTiming("LOGIN_MODULE", "LOG_TIME", "connect to qtx success " + uin);
                        EventReporter.create("tech_event")
                                .setEventKey("qtx_login")
                                .setAccountType(SessionManager.getInstance().loadSession().getAccountTypeName())
                                .setErrCode(0)
                                .setDurationMs(duration)
                                .setIp(com.tencent.ibg.voov.livecore.qtx.channel.ChannelManager.getInstance().getProxyAddress().ip)
                                .setPort(com.tencent.ibg.voov.livecore.qtx.channel.ChannelManager.getInstance().getProxyAddress().port)
                                .reportImmediate();
                        // A null callback is allowed; the event is still reported.
                        if (callback != null) {
                            callback.onStarted();
                        }
                    }

                    @Override
                    public void onStateChanged(int state) {
                        // The state value itself becomes errCode, so it separates this path from
                        // the success report that uses 0.
                        long duration = Logger.endTiming("LOGIN_MODULE", "LOG_TIME", "connect to qtx failed " + uin);
                        EventReporter.create("tech_event")
                                .setEventKey("qtx_login")
                                .setAccountType(SessionManager.getInstance().loadSession().getAccountTypeName())
                                .setErrCode(state)
                                .setDurationMs(duration)
                                .setIp(com.tencent.ibg.voov.livecore.qtx.channel.ChannelManager.getInstance().getProxyAddress().ip)
                                .setPort(com.tencent.ibg.voov.livecore.qtx.channel.ChannelManager.getInstance().getProxyAddress().port)
                                .reportImmediate();
                        if (callback != null) {
                            callback.onStateChanged(state);
                        }
                    }
                });
    }


    private static void initLogging(Application application) {
        // The config is built only when the Logger has none; an existing config is kept, but the
        // enabled module list below is applied in both cases.
        if (!Logger.isInitialized()) {
            LogConfigBuilder configBuilder = new LogConfigBuilder();
            Logger.setConfig(configBuilder.setConsoleLog(logEnabled)
                    .setFileLog(logEnabled)
                    .setLogPath(new File(application.getExternalCacheDir(), "log").getAbsolutePath())
                    .setLogLevel(4)
                    .setKeepCount(10)
                    .build());
        }

        // These strings must match the module names passed to Logger calls exactly, such as
        // "LOGIN_MODULE" used by connectQtx.
        Logger.getConfig().setEnabledModules(
                "LOGIN_MODULE",
                "CDN_MODULE",
                "ROOM_MODULE",
                "VISITOR_MODULE",
                "NETWORK_STATE",
                "BIG_LIVE_MODULE",
                "PROXY_SERVER",
                "PING_MODULE",
                "RECONNCET",
                "START_LIVE",
                "GIFT_MODULE",
                "CSMGR_MODULE",
                "HTTP_MODULE",
                "CRASH_MODULE",
                "MEDIA_MODULE",
                "ANCHOR_MODULE"
        );
    }

    /**
     * Example: flags 4097 gives 4097 & 4096 = 4096, so true; flags 2048 gives 0, so false.
     */
    public static boolean hasFlag() {
        return (LiveSdk.flags & 4096) == 4096;
    }

    /**
     * 对HttpClient的配置
     */
    private static void initHttpClient(Application application) {
        OkHttpClient.Builder builder = new OkHttpClient.Builder();

        HttpLoggingInterceptor loggingInterceptor = new HttpLoggingInterceptor("OkGo");
        loggingInterceptor.setPrintLevel(HttpLoggingInterceptor.Level.BODY);
        loggingInterceptor.setColorLevel(Level.INFO);
        builder.addInterceptor(loggingInterceptor);

        // Replaces only the host of each request with the host of the ProtocolSupport base URL.
        // The scheme, port, path and query stay as the caller built them. The base URL is read
        // again on every request.
        Interceptor headerInterceptor = new Interceptor() {
            @Override
            public Response intercept(Chain chain) throws IOException {
                Request request = chain.request();

                HttpUrl httpUrl = request.url()
                        .newBuilder()
                        .host(URI.create(ProtocolSupport.getInstance().getBaseUrl()).getHost())
                        .build();


                Request newRequest = request.newBuilder()
                        .url(httpUrl)
                        .build();

                return chain.proceed(newRequest.newBuilder().build());
            }
        };

        // Application interceptors run in the order they were added, so the logging interceptor
        // sees the request before its host is rewritten.
        builder.interceptors().add(headerInterceptor);
        // Connect, read and write each time out after 15 seconds.
        builder.connectTimeout(15000, TimeUnit.MILLISECONDS);
        builder.readTimeout(15000, TimeUnit.MILLISECONDS);
        builder.writeTimeout(15000, TimeUnit.MILLISECONDS);


        final X509TrustManager trustManager = new X509TrustManager() {
            @Override
            public void checkClientTrusted(X509Certificate[] chain,
                                           String authType) throws CertificateException {
            }

            @Override
            public void checkServerTrusted(X509Certificate[] chain,
                                           String authType) throws CertificateException {
            }

            @Override
            public X509Certificate[] getAcceptedIssuers() {
                return new X509Certificate[0];
            }
        };

        // The host for the hostname verifier is taken from the base URL once, at init, while the
        // interceptor above reads it on each request.
        builder.hostnameVerifier(new PinnedHostnameVerifier(URI.create(ProtocolSupport.getInstance().getBaseUrl()).getHost()));

        //OKGO配置
        OkGo.getInstance()
                .init(application)
                .setOkHttpClient(builder.build())
                .setRetryCount(0);
    }
}
