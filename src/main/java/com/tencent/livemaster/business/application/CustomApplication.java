/*
 * Bootstraps the application process. onCreate first sets up local storage, the global context,
 * logging and the environment config. It then configures the third-party SDKs that run in every
 * process. initLiveCore and initDeferredModules act only in the main process; the latter builds
 * the ActivityStackTracker, registers the event listeners and loads the user session. The
 * application also serves as the analytics upload listener and the app-state listener.
 * dataReadyCount and foregroundTime link onDataReady to the background report in onAppStateChange,
 * and quitApp tears everything down before killing the process.
 */
package com.tencent.livemaster.business.application;

import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.graphics.drawable.Drawable;
import android.location.Location;
import android.os.Build;
import android.os.Bundle;
import android.os.StrictMode;
import android.support.multidex.MultiDex;
import android.util.Log;

import com.bumptech.glide.Glide;
import com.facebook.FacebookSdk;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.imagepipeline.core.ImagePipelineFactory;
import com.facebook.stetho.Stetho;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.liulishuo.filedownloader.FileDownloader;
import com.liulishuo.filedownloader.connection.FileDownloadUrlConnection;
import com.liulishuo.filedownloader.services.DownloadMgrInitialParams;
import com.liulishuo.filedownloader.util.FileDownloadLog;
import com.tencent.base.BaseApplication;
import com.tencent.base.util.ProcessUtil;
import com.tencent.bugly.crashreport.CrashReport;
import com.tencent.ibg.mobileanalytics.library.api.MobileAnalytics;
import com.tencent.ibg.mobileanalytics.library.businesslogic.UploadListener;
import com.tencent.ibg.tcbusiness.LanguageHelper;
import com.tencent.ibg.tcbusiness.appstate.AppStateListener;
import com.tencent.ibg.tcbusiness.appstate.AppStateManager;
import com.tencent.ibg.tcbusiness.log.LogConfigBuilder;
import com.tencent.ibg.tcbusiness.log.Logger;
import com.tencent.ibg.tcbusiness.e.WXAuthManager;
import com.tencent.ibg.tcbusiness.e.WXShareManager;
import com.tencent.ibg.tcutils.AppContext;
import com.tencent.ibg.tcutils.util.DeviceInfo;
import com.tencent.ibg.uilibrary.imagechosen.MultiChosenManager;
import com.tencent.ibg.uilibrary.imagechosen.config.MultiChosenUIConfig;
import com.tencent.ibg.voov.analytics.EventReporter;
import com.tencent.ibg.voov.livecore.LiveSdk;
import com.tencent.ibg.voov.livecore.env.EnvManager;
import com.tencent.ibg.voov.livecore.live.debug.LiveManager;
import com.tencent.ibg.voov.livecore.protocol.ChannelRetryEvent;
import com.tencent.ibg.voov.livecore.protocol.DnsHijackGuard;
import com.tencent.ibg.voov.livecore.protocol.SessionManager;
import com.tencent.ibg.voov.livecore.qtx.account.AccountSessionImpl;
import com.tencent.ibg.voov.livecore.qtx.channel.ChannelManager;
import com.tencent.ibg.voov.livecore.qtx.channel.NetworkChangeEvent;
import com.tencent.ibg.voov.livecore.qtx.eventbus.EventBus;
import com.tencent.ibg.voov.livecore.qtx.eventbus.EventListener;
import com.tencent.ibg.voov.livecore.qtx.monitor.MonitorEvent;
import com.tencent.ibg.voov.livecore.qtx.thread.TaskExecutor;
import com.tencent.ibg.voov.livecore.qtx.utils.DeviceIdUtil;
import com.tencent.ibg.voov.livecore.qtx.utils.StoreManager;
import com.tencent.image.decoder.InputStreamDrawableDecoder;
import com.tencent.kingkong.Common;
import com.tencent.livemaster.R;
import com.tencent.livemaster.business.account.ServiceLocator;
import com.tencent.livemaster.business.action.ActionRegistry;
import com.tencent.livemaster.business.live.anchor.LiveStatusProvider;
import com.tencent.livemaster.business.live.plugin.ToastPresenter;
import com.tencent.livemaster.business.login.LoginManager2;
import com.tencent.livemaster.business.login.LoginSetup;
import com.tencent.livemaster.business.report.AnalyticsEventBuilder;
import com.tencent.livemaster.business.report.AnalyticsHelper;
import com.tencent.livemaster.business.report.AnalyticsUtil;
import com.tencent.livemaster.business.room.debug.RoomDebugLogger;
import com.tencent.livemaster.business.videolistfactory.coverutils.ImagePipelineConfigs;
import com.tencent.livemaster.business.widget.toast.NotificationHelper;
import com.tencent.livemaster.kernel.cs.wns.WnsClient;
import com.tencent.livemaster.kernel.cs.wns.WnsErrorCallback;
import com.tencent.livemaster.kernel.cs.wns.WnsRequestBuilder;
import com.tencent.livemaster.kernel.cs.wns.WnsSuccessCallback;
import com.tencent.livemaster.kernel.location.LocationCallback;
import com.tencent.livemaster.live.uikit.plugin.shortvideo.util.DeviceLevelDetector;
import com.tencent.midas.oversea.api.APMidasPayAPI;

import java.io.File;
import java.io.InputStream;
import java.lang.ref.WeakReference;
import java.net.Proxy;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The UploadListener side is onDataReady and the AppStateListener side is onAppStateChange; the
 * listener is registered in onCreate.
 */
public class CustomApplication extends BaseApplication implements UploadListener, AppStateListener {
    public static final String HIPPY_DEBUG_MODE = "HIPPY_DEBUG_MODE";
    public static final String HIPPY_DEBUG_LOAD_LOCAL = "HIPPY_DEBUG_LOAD_LOCAL";
    /** 记住LeakCanary开关 */
    public static final String KEY_LEAK_CANARY = "LEAK_CANARY";
    public static final String KEY_RCM_DEBUG_CONFIG = "KEY_RCM_DEBUG_CONFIG";
    public static final String KEY_ROOM_DEBUG_LOG = "ROOM_DEBUG_LOG";
    public static final String KEY_LOG2FILE = "LOG2FILE";
    public static final String KEY_VIDEO_CONFIG = "KEY_VIDEO_CONFIG";
    public static final String KEY_PUSH_CONFIG = "KEY_PUSH_CONFIG";

    /**
     * Assigned at the very start of onCreate; getInstance returns null before that.
     */
    private static CustomApplication instance;
    /**
     * Counts onDataReady calls since the last background transition, which reports the count and
     * resets it to 0.
     */
    private int dataReadyCount;
    /**
     * Wall-clock milliseconds of the latest foreground entry. It stays 0 until the first one,
     * which the background branch checks before logging to Firebase.
     */
    private long foregroundTime;

    // for living room
    private long roomEnterTs;

    /**
     * Created only in the main process. getTopVisibleActivity and getTopActivity check for null,
     * but getActivityList, finishAllActivities, getLiveStatus and getIsLiveOwner dereference it
     * directly.
     */
    private ActivityStackTracker activityTracker = null;

    /**
     * Stays true until onCreate sets the real value, so initLiveCore and initDeferredModules must
     * run after that assignment.
     */
    private boolean isMainProcess = true;

    @Override
    public void onCreate() {
        super.onCreate();

        // Set first so that getInstance works for anything the later init steps call.
        instance = this;
        // Android 7.0+ 使用空的 VmPolicy，不再检测文件 URI 暴露
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            StrictMode.VmPolicy.Builder builder = new StrictMode.VmPolicy.Builder();
            StrictMode.setVmPolicy(builder.build());
        }


        // 初始化本地存储
        StoreManager.init(this);

        // 初始化全局Context
        AppContext.init(this);

        // Logger throws until it is configured, so logging is set up before anything can log.
        initLogging();

        // 加载环境信息
        EnvManager.loadEnvironment(StoreManager.getString("ENVIRONMENT_CONFIG", "protocol_pro.json"));

        // Everything above runs in every process; the value set here gates the main-process-only
        // steps below.
        isMainProcess = ProcessUtil.isMainProcess(this);

        LanguageHelper.applySavedLocale();
        // Room debug logging stays off when the key was never stored.
        RoomDebugLogger.getInstance().setEnabled(StoreManager.getBoolean(KEY_ROOM_DEBUG_LOG, false));
        // 初始化登录服务
        WXAuthManager.getInstance().setAppId(EnvManager.getCurrentConfig().getWxConfig().appId);
        // 初始化分享服务
        WXShareManager.getInstance().setAppId(EnvManager.getCurrentConfig().getWxConfig().appId);

        MobileAnalytics.setLogEnabled(false);

        FacebookSdk.sdkInitialize(getApplicationContext());

        Stetho.initializeWithDefaults(this);

        ActionRegistry.registerActions();

        AppStateManager.getInstance().addListener(this);

        //性能优化打点
        FirebaseAnalytics.getInstance(this).setUserProperty("abi", DeviceInfo.getCpuAbi(this));
        // The same detector result is also logged by initLogging.
        FirebaseAnalytics.getInstance(this).setUserProperty("device_level", DeviceLevelDetector.detectDeviceLevel().getLevel());
        FirebaseAnalytics.getInstance(this).setUserProperty("screen_size", DeviceInfo.getScreenResolution(this));
        // setUserProperty takes a String, so the memory size is converted with String.valueOf.
        FirebaseAnalytics.getInstance(this).setUserProperty("ram_size", String.valueOf(DeviceInfo.getTotalMemoryGb(this)));
        FirebaseAnalytics.getInstance(this).setUserProperty("app_version", DeviceInfo.getAppVersionName(this));

        // The steps from here through initCommon run in every process, except initLiveCore, which
        // checks isMainProcess itself.
        initLiveCore();
        initBugly();
        initReserved();
        initFileDownloader();
        initGlide();
        initImageChooser();
        initCommon();

        // Kept last because it reads the environment config and relies on the SDKs set up above.
        initDeferredModules();
    }


    /**
     * Runs only from initDeferredModules, after the session is loaded.
     */
    private void initNetwork() {
        // 初始化 Beacon 上报
        try {
            com.tencent.beacon.a.a.b("YOUR_BEACON_APP_KEY");
            com.tencent.beacon.a.a.a(this);
        } catch (Exception e) {
            // A Beacon failure is logged and swallowed, so HttpDNS setup still runs; the HttpDNS
            // calls below have no such guard.
            Log.e("QTApp", "Init beacon failed", e);
        }

        // 初始化HttpDNS
        com.tencent.msdk.dns.a.a().a(this, "YOUR_BEACON_APP_KEY", "YOUR_DNS_ID", "YOUR_DNS_KEY", true, 1000);
        // The uin is read from the session loaded in initDeferredModules before this method runs.
        com.tencent.msdk.dns.a.a().b("" + SessionManager.getInstance().loadSession().getUin());

        // Reset immediately; host resolution follows on the main handler 2000 ms later, after
        // onCreate has returned.
        DnsHijackGuard.getInstance().reset();

        TaskExecutor.getInstance().getMainHandler().postDelayed(new Runnable() {
            @Override
            public void run() {
                DnsHijackGuard.getInstance().resolveConfigHost();
            }
        }, 2000L);
    }



    private void initLiveCore() {
        if (isMainProcess) {
            LiveSdk.init(this, 28);
            // isReleaseMode returns true on every call, so LiveSdk logging is enabled.
            LiveSdk.setLogEnabled(isReleaseMode());
            // 初始化直播外部松耦合的依赖
            LiveManager.getInstance().setRoomInfo(new ToastPresenter());
        }
    }


    private void initCommon(){
        // Runs off the main thread. Any exception is printed and dropped, so a failure here cannot
        // stop startup.
        TaskExecutor.getInstance().runInBackground(new Runnable() {
            @Override
            public void run() {
                try {
                    Common.a(CustomApplication.this);
                    Common.a(true);
                } catch (Exception e){
                    e.printStackTrace();
                }
            }
        });
    }

    private void initGlide() {
        // 为 Glide 注册 InputStream 到 Drawable 的解码器
        InputStreamDrawableDecoder glideModelLoader = new InputStreamDrawableDecoder(this);
        Glide lGlide = Glide.get(this);
        // append places this decoder after Glide's decoders already registered for InputStream to
        // Drawable, so those are tried first.
        lGlide.getRegistry().append(InputStream.class, Drawable.class, glideModelLoader);
    }

    private void initImageChooser() {
        MultiChosenUIConfig config = new MultiChosenUIConfig.UIConfigBuilder()
                .setToolbarBackIcon(R.drawable.toolbar_ic_back_selector)//ToolBar返回键，用户自行设置
                .setDefaultPhotoIcon(R.drawable.default_ic_small) // 设置列表中默认的图标
                .setAllFolderWording(R.string.ID_ALBUM_ALL_PHOTO)
                .setAllVideoFolderWording(R.string.ID_ALBUM_ALL_VIDEO)
                .setPhotoFormatWording(R.string.ID_MULTI_CHOSEN_STR_FORMAT_PHOTOS)
                .setChosenFinishWording(R.string.ID_COMMON_COMPLETE)
                .setPhotoLoadErrorWording(R.string.ID_MULTI_CHOSEN_ERROR_LOAD_PHOTO)
                .setPhotoCropErrorWording(R.string.ID_MULTI_CHOSEN_ERROR_CROP_PHOTO)
                .setVideoTooShortWording(R.string.ID_ALBUM_VIDEO_MIN_DURATION_TIPS_FMT)
                .setVideoTooLongWording(R.string.ID_ALBUM_VIDEO_MAX_DURATION_TIPS_FMT)
                .build();
        // The config must be built before initInstance is called.
        MultiChosenManager.initInstance(config);
    }

    private void initReserved() {

    }

    @Override
    public void onTerminate() {
        super.onTerminate();
    }


    private void initBugly() {
        CrashReport.initCrashReport(this);
    }

    /**
     * Called from onCreate right after AppContext.init, in every process. The config is set once
     * and built with logging disabled. File output defaults to on when the stored switch is unset, keeping at most 10
     * files at INFO and above. If getExternalCacheDir returns null, the path becomes the relative
     * "log".
     */
    private void initLogging() {
        // Skips reconfiguration if the logger was already set up; the tag registration below runs
        // either way.
        if (!Logger.isInitialized()) {
            Logger.setConfig(new LogConfigBuilder()
                    .setEnabled(false)
                    .setWriteToFile(StoreManager.getBoolean(KEY_LOG2FILE, true))
                    .setDirectory(new File(getExternalCacheDir(), "log").getAbsolutePath())
                    .setMinLevel(android.util.Log.INFO)
                    .setMaxFiles(10)
                    .build());
        }
        // Registers these tags on the current config on every call.
        Logger.getConfig().registerTags("LOGIN_MODULE",
                "CDN_MODULE",
                "ROOM_MODULE",
                "VISITOR_MODULE",
                "NETWORK_STATE",
                "PROXY_SERVER",
                "PING_MODULE",
                "RECONNCET",
                "START_LIVE",
                "GIFT_MODULE",
                "GIFT_DOWNLOAD_MODULE",
                "DOWNLOAD_UNZIP_MODULE",
                "CSMGR_MODULE",
                "CRASH_MODULE",
                "MEDIA_MODULE",
                "ANCHOR_MODULE",

                "CONFIG_MODULE",
                "SHORTVIDEO_MODULE",
                "CONFIG_CENTER_MODULE",
                "CONFIG_PATCH_MODEL",
                "POPUP_MODULE",
                "PUSH_MESSAGE",
                "WEB_DOWNLOAD_MODULE",

                "PUSH_WEB_MESSAGE",
                "ROOM_TASK",
                "MULTI_ROOM_MODULE",
                "LOGIN_TICKET",
                "SHORTVIDEO_EDITOR",
                "VOOV_STAR",

                "MUSIC_DOWNLOAD",
                "MUSIC_UPLOAD",
                "SHORT_VIDEO_RECORD",
                "SHORT_VIDEO_EDIT",
                "SHORT_VIDEO_DRAFT",
                "SHORT_VIDEO_DOWNLOAD",
                "LUXURY_GIFT_EVENT",
                "SV_STICKER",
                "SV_DETAIL",
                "SV_DB",
                "LBS_MODULE",
                "RED_DOT",
                "SV_MUSIC",

                "XG_PUSH",
                "MediaFormater",
                "LOG_TIME",
                "VideoResource",
                "MUSIC_CUT_MODULE"
        );

        // Safe only because the config was ensured just above.
        Logger.info("LOGIN_MODULE", "DeviceLevel："
                + DeviceLevelDetector.detectDeviceLevel().getLevel()
                + "! isX86：" + DeviceInfo.isX86(this));
    }

    /**
     * Only stored and returned here; the room code is expected to set it.
     */
    public long getRoomEnterTs() {
        return roomEnterTs;
    }

    public void setRoomEnterTs(long roomEnterTs) {
        this.roomEnterTs = roomEnterTs;
    }

    public Activity getTopVisibleActivity() {
        // Returns null outside the main process, where no tracker exists.
        return (activityTracker == null) ? null : activityTracker.getVisibleActivity();
    }

    public Activity getTopActivity() {
        return (activityTracker == null) ? null : activityTracker.getTopActivity();
    }

    public List<WeakReference<Activity>> getActivityList() {
        // Requires the main process; elsewhere activityTracker is null.
        return activityTracker.getActivityList();
    }

    public void finishAllActivities() {
        activityTracker.finishActivities();
    }

    /**
     * Finishes the activities and clears the account on the calling thread, then queues logout and
     * process kill on the serial executor. The unregister calls run on the calling thread right
     * after queuing, not inside the task.
     */
    public void quitApp() {
        finishAllActivities();
        AccountSessionImpl.getInstance().clear();

        TaskExecutor.getInstance().runSerial(new Runnable() {
            @Override
            public void run() {
                ChannelManager.getInstance().logout();

                // Placed after logout in the same serial task, so the logout call returns before
                // the process is killed.
                android.os.Process.killProcess(android.os.Process.myPid());
            }
        });

        EventBus.getInstance().unregister(NetworkChangeEvent.class, networkChangeListener);
        EventBus.getInstance().unregister(ChannelRetryEvent.class, loginStateListener);
    }


    /**
     * Main process only. WNS starts before analytics. The user session is loaded
     * before the login check, and initNetwork comes last because it reads the uid from that
     * session.
     */
    private void initDeferredModules() {
        // Other processes skip all of this, leaving activityTracker null and no event listeners
        // registered.
        if (isMainProcess) {
            NotificationHelper.createChannel(
                    "LIVE",
                    LanguageHelper.getString(R.string.ID_HOMEPAGE_LIVE_TITLE),
                    4);
            NotificationHelper.createChannel(
                    "SHORT_VIDEO",
                    LanguageHelper.getString(R.string.ID_HOMEPAGE_SHORTVIDEO_TITLE),
                    4);

            WnsClient.getInstance().start();
            AnalyticsUtil.init(this);
            AnalyticsUtil.setConfig(this);

            AnalyticsHelper.init(this);

            // The first argument evaluates to 600000.
            ServiceLocator.getLocationProvider().requestLocation(60 * 1000 * 10, new LocationCallback() {
                @Override
                public void onLocationReceived(Location location) {
                    // A null location sends no event, but the callback is still removed below.
                    if (location != null) {
                        AnalyticsUtil.reportLocation(location.getLatitude(), location.getLongitude());
                        AnalyticsUtil.setLogEnabled(true);

                        new AnalyticsEventBuilder()
                                .setEventKey("lbs_init")
                                .putAttribute("lbs_ret_code", 0)
                                .putAttribute("lbs_latitude", String.valueOf(location.getLatitude()))
                                .putAttribute("lbs_longitude", String.valueOf(location.getLongitude()))
                                .sendNow();
                    }

                    // Removing itself on success and on failure gives at most one lbs_init report
                    // per registration.
                    ServiceLocator.getLocationProvider().removeCallback(this);
                }

                @Override
                public void onLocationFailed() {
                    // Failure reports code 1 with no coordinates; success reports code 0 with both
                    // coordinates.
                    new AnalyticsEventBuilder()
                            .setEventKey("lbs_init")
                            .putAttribute("lbs_ret_code", 1)
                            .sendNow();
                    ServiceLocator.getLocationProvider().removeCallback(this);
                }
            });

            // Registered here, during Application.onCreate, before any activity is created, so
            // every activity's lifecycle is seen.
            activityTracker = new ActivityStackTracker();
            registerActivityLifecycleCallbacks(activityTracker);

            // Both listeners stay registered until quitApp unregisters them.
            EventBus.getInstance().register(NetworkChangeEvent.class, networkChangeListener);
            EventBus.getInstance().register(ChannelRetryEvent.class, loginStateListener);


            APMidasPayAPI.singleton().setEnv(EnvManager.getCurrentConfig().getMidasEnv());
            APMidasPayAPI.singleton().setReleaseIDC(EnvManager.getCurrentConfig().getMidasIdc());
            APMidasPayAPI.singleton().setLogEnable(false);

            // Initialize Fresco
            Fresco.initialize(this, ImagePipelineConfigs.getDefaultImagePipelineConfig(this));


            // 初始化短视频的配置信息
            ServiceLocator.getShortVideoCommonService().init();

            LoginSetup.initUserSession();

            // The logged-in hook runs only for a stored session that is valid.
            if (SessionManager.getInstance().loadSession().isValid()) {
                LoginSetup.onUserLoggedIn();
            }

            initNetwork();
        }
    }

    /**
     * Mutates and returns the same object it received. seq is whole seconds: 1700000000123 ms
     * becomes 1700000000. A JSONException leaves the fields added before it in place.
     */
    private JSONObject attachCommonFields(JSONObject prop) {

        try {
            prop.put("seq", System.currentTimeMillis() / 1000);
            prop.put("device_id", DeviceIdUtil.getDeviceId(this));
            prop.put("user_id", ServiceLocator.getLoginService().getUid());
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return prop;
    }

    private void initFileDownloader() {

        // Turns off FileDownloader's log output before init.
        FileDownloadLog.NEED_LOG = false;
        // Read and connect timeouts are 15000 ms each, and every connection bypasses any system
        // proxy.
        FileDownloader.init(getApplicationContext(), new DownloadMgrInitialParams.InitCustomMaker()
                .connectionCreator(new FileDownloadUrlConnection.Creator(new FileDownloadUrlConnection.Configuration()
                        .readTimeout(15000)
                        .connectTimeout(15000)
                        .proxy(Proxy.NO_PROXY))));
    }

    public boolean isSelfLiving() {
        // Any status above 10 counts as live; with no LiveStatusProvider in the stack, status 0
        // gives false.
        return getLiveStatus() > 10;
    }

    /**
     * 判断是否自己在直播
     *
     * @return true: 自己在直播
     */
    public boolean isLiveOwner() {
        return getIsLiveOwner();
    }

    public int getLiveStatus() {
        // Scans oldest first, so the first live activity implementing LiveStatusProvider decides
        // the result.
        for (WeakReference<Activity> weakReference : getInstance().getActivityList()) {
            Activity activity = weakReference.get();
            if (activity != null && activity instanceof LiveStatusProvider) {
                return ((LiveStatusProvider) activity).getLiveStatus();
            }
        }
        // Also returned when the list is empty or every provider was collected.
        return 0;
    }

    public boolean getIsLiveOwner() {
        // Same scan as getLiveStatus: the oldest live provider answers, and false is returned when
        // there is none.
        for (WeakReference<Activity> weakReference : getInstance().getActivityList()) {
            Activity activity = weakReference.get();
            if (activity != null && activity instanceof LiveStatusProvider) {
                return ((LiveStatusProvider) activity).getIsLiveOwner();
            }
        }
        return false;
    }


    public static CustomApplication getInstance() {
        return instance;
    }

    @Override
    public void onDataReady(final JSONObject source) {
        // Counted before sending, so failed requests are included in the count reported at
        // background time.
        dataReadyCount++;

        // source itself gets the common fields, because attachCommonFields returns the object it
        // was given.
        final JSONObject attributes = attachCommonFields(source);

        Logger.debug("QTApp", attributes);
        new WnsRequestBuilder()
                .withCommand(EnvManager.getCurrentConfig().getWnsConfig().wnsReportCmd)
                .withErrorCallback(new WnsErrorCallback() {
                    @Override
                    public void onRequestFailed(int requestId, int errorCode, String errorMsg) {
                        MobileAnalytics.trackUserEventEnd(errorMsg);
                    }
                })
                .withSuccessCallback(new WnsSuccessCallback() {
                    @Override
                    public void onResponse(String requestId, byte[] response) {
                        // Only a payload carrying a header key changes the analytics log setting.
                        if (attributes != null && attributes.has("header")) {
                            MobileAnalytics.setLogDisabled(false);
                        }

                        // Decodes the response with the platform default charset.
                        MobileAnalytics.trackUserEvent(new String(response));
                    }
                })
                .send(attributes.toString().getBytes());
    }

    @Override
    public void onAppStateChange(boolean isFront) {
        if (isFront) {
            // foregroundTime is refreshed just below for the next background report.
            EventReporter.create("behavior_enter_foreground").reportImmediate();
            //instrument for analytics
            foregroundTime = System.currentTimeMillis();

            new AnalyticsEventBuilder()
                    .setEventKey("enter_foreground")
                    .push();

            new MonitorEvent("monitor_journal")
                    .putAttr("event", "enter_foreground")
                    .putAttr("info", "enter foreground").push();

            DnsHijackGuard.getInstance().resolveConfigHost();
        } else {
            EventReporter.create("behavior_enter_background")
                    .setDurationMs(System.currentTimeMillis() - foregroundTime)
                    .reportImmediate();

            //instrument for analytics
            if (dataReadyCount > 0 && foregroundTime > 0) {
                Bundle bundle = new Bundle();
                bundle.putInt("count", dataReadyCount);
                bundle.putFloat("session_duration", ((System.currentTimeMillis() - foregroundTime) / 1000f));
                FirebaseAnalytics.getInstance(this).logEvent("wns_report", bundle);
            }
            // Reset on every background transition, whether or not the event was logged.
            dataReadyCount = 0;

            new MonitorEvent("monitor_journal")
                    .putAttr("event", "enter_background")
                    .putAttr("info", "enter background")
                    .push();
        }
    }

    protected EventListener<NetworkChangeEvent> networkChangeListener = new EventListener<NetworkChangeEvent>() {
        @Override
        public void onEvent(NetworkChangeEvent networkChange) {
            // Events whose currentType is -1 are ignored; any other type enables analytics logging
            // and re-resolves the config host.
            if (networkChange.currentType != -1) {
                AnalyticsUtil.setLogEnabled(true);
                Logger.debug("httpdns", "网络切换:" + networkChange.currentType);
                DnsHijackGuard.getInstance().resolveConfigHost();
            }
        }
    };

    protected EventListener<ChannelRetryEvent> loginStateListener = new EventListener<ChannelRetryEvent>() {
        @Override
        public void onEvent(ChannelRetryEvent event) {
            // A channel retry starts a login only while the app is in the foreground; in the
            // background it is dropped.
            if (AppStateManager.checkForeground()) {
                LoginManager2.getInstance().login(CustomApplication.this);
            }
        }
    };

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Reset comes first and the saved locale is reapplied second, so the saved choice ends up
        // in effect after the configuration change.
        LanguageHelper.resetLocale();
        LanguageHelper.restoreSavedLocale();
    }

    public static boolean isReleaseMode() {
        // Compares two equal literals, so the result is always true.
        return "product".equals("product");
    }

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        // Runs before onCreate, so classes from secondary dex files are loadable before any init
        // code touches them.
        MultiDex.install(base);

    }

    @Override
    public void onTrimMemory(int level) {
        super.onTrimMemory(level);
        // Any exception is swallowed, for example in processes where Fresco.initialize never ran.
        if (level >= TRIM_MEMORY_MODERATE) {
            try {
                ImagePipelineFactory.getInstance().getImagePipeline().clearMemoryCaches();
            } catch (Exception e) {
            }
        }

        if (level == TRIM_MEMORY_UI_HIDDEN) {
            //UI页面对app不可见时，立即释放glide内存缓存，为App切换后台优化内存布局
            Glide.get(this).clearMemory();
        }
        // Called for every level, after any clearMemory above.
        Glide.get(this).trimMemory(level);

    }

    @Override
    public void onLowMemory() {
        super.onLowMemory();
        try {
            // Both clears share one try, so a Fresco exception skips the Glide clear.
            ImagePipelineFactory.getInstance().getImagePipeline().clearMemoryCaches();
            Glide.get(this).clearMemory();
        } catch (Exception e) {

        }
    }
}
