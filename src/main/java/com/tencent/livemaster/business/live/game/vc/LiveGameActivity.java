/*
 * Runs the host side of a screen-capture live broadcast. The room id and orientation come from the
 * launching intent. A stream config is built from the provider's push settings and handed to a
 * GameLiveController, and the activity then reacts to the controller's numbered events. Event 1003
 * supplies the room and sub-room ids, and only then are the UI plugins created. Event 1004 hides
 * the loading dialog and starts a minute-by-minute analytics timer. Pause toggles, room updates,
 * screen on/off broadcasts and foreground/background changes adjust the push or the floating
 * window, and onDestroy undoes each registration made in onCreate.
 */
package com.tencent.livemaster.business.live.game.vc;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.tencent.ibg.tcbusiness.LanguageHelper;
import com.tencent.ibg.tcbusiness.appstate.AppStateListener;
import com.tencent.ibg.tcbusiness.appstate.AppStateManager;
import com.tencent.ibg.tcutils.util.NetworkUtil;
import com.tencent.ibg.tcutils.util.StringUtil;
import com.tencent.ibg.voov.livecore.live.config.PushConfigParser;
import com.tencent.ibg.voov.livecore.live.config.PushStreamConfig;
import com.tencent.ibg.voov.livecore.live.debug.DebugView;
import com.tencent.ibg.voov.livecore.qtx.thread.TaskExecutor;
import com.tencent.ibg.voov.livecore.qtx.eventbus.EventBus;
import com.tencent.ibg.voov.livecore.qtx.eventbus.EventListener;
import com.tencent.ibg.voov.livecore.qtx.utils.StoreManager;
import com.tencent.livemaster.R;
import com.tencent.livemaster.business.account.ServiceLocator;
import com.tencent.livemaster.business.action.ActionProcessor;
import com.tencent.livemaster.business.application.CustomApplication;
import com.tencent.livemaster.business.base.BaseAppActivity;
import com.tencent.livemaster.business.live.anchor.LiveStatusProvider;
import com.tencent.livemaster.business.live.game.GameToggle;
import com.tencent.livemaster.business.live.game.chat.GameLiveController;
import com.tencent.livemaster.business.live.game.chat.GameLiveEvents;
import com.tencent.livemaster.business.live.game.chat.StreamConfig;
import com.tencent.livemaster.business.live.game.controller.AdminPanelPresenter;
import com.tencent.livemaster.business.live.game.controller.FloatWindowController;
import com.tencent.livemaster.business.live.game.controller.MultiStreamIconController;
import com.tencent.livemaster.business.live.game.controller.PauseCaptureController;
import com.tencent.livemaster.business.live.game.controller.RoomEventHolder;
import com.tencent.livemaster.business.live.game.controller.TipsHelper;
import com.tencent.livemaster.business.live.plugin.AnchorCharmPlugin;
import com.tencent.livemaster.business.live.plugin.AnchorInfoPlugin;
import com.tencent.livemaster.business.live.plugin.NetworkSpeedIndicator;
import com.tencent.livemaster.business.live.plugin.RoomStatsPlugin;
import com.tencent.livemaster.business.live.plugin.miniprofile.MiniProfilePlugin;
import com.tencent.livemaster.business.report.AnalyticsEventBuilder;
import com.tencent.livemaster.business.room.ui.AnchorRoomOverActivity;
import com.tencent.livemaster.business.share.SharePlatformDialog;
import com.tencent.livemaster.business.widget.LoadingDialog;
import com.tencent.livemaster.business.widget.toast.ToastBuilder;
import com.tencent.livemaster.kernel.receiver.ScreenMonitorReceiver;
import com.tencent.livemaster.live.uikit.plugin.base.LivePluginHost;
import com.tencent.livemaster.live.uikit.plugin.base.LiveType;
import com.tencent.livemaster.live.uikit.plugin.chat.ChatBoardPlugin;
import com.tencent.livemaster.live.uikit.plugin.chat.ChatBoardRecyclerView;
import com.tencent.livemaster.live.uikit.plugin.roomuserlist.RoomUsersPlugin;

/**
 * The activity is its own click listener, app-state listener, status provider, controller event
 * listener and plugin host, so the controller and plugins receive this instance as their callback
 * target.
 */
public class LiveGameActivity extends BaseAppActivity implements View.OnClickListener, AppStateListener
        , LiveStatusProvider, GameLiveEvents.GameLiveEventListener, LivePluginHost {
    public static final String TAG = LiveGameActivity.class.getSimpleName();
    /**
     * Compared with the "flag" int extra in onNewIntent; a missing extra defaults to 0 and does
     * not match.
     */
    public static final int FLAG_LIVE_OVER = 1;
    public static final int TIPS_DURATION = 3000;
    /**
     * The runnable re-posts itself with a 60 * 1000 delay, so once event 1004 posts it, it keeps
     * repeating until onDestroy cancels it. Each run resets liveStartTime, so the end-of-live
     * report only measures time since the latest tick. For example, if the last tick ran 30000 ms
     * before onDestroy, rest_duration is 30000 / 1000 = 30.
     */
    public Runnable mTimerRunnable = new Runnable() {
        @Override
        public void run() {
            liveStartTime = System.currentTimeMillis();
            // anchorInfoPlugin stays null until event 1003 runs initPlugins, so pcu_count falls
            // back to 0 before then.
            new AnalyticsEventBuilder().setEventKey("host_pcu_info_min")
                    .putAttribute("pcu_count", anchorInfoPlugin != null ? anchorInfoPlugin.getmOnlineUserCount() : 0)
                    .putAttribute("room_id", roomId)
                    .putAttribute("sub_room_id", subRoomId)
                    .putAttribute("anchor_id", anchorId)
                    .putAttribute("enter_room_time", CustomApplication.getInstance().getRoomEnterTs())
                    .push();

            //上报直播时长数据
            new AnalyticsEventBuilder().setEventKey("start_live_video_1m")
                    .putAttribute("room_id", roomId)
                    .putAttribute("sub_room_id", subRoomId)
                    .putAttribute("anchor_id", anchorId)
                    .putAttribute("enter_room_time", CustomApplication.getInstance().getRoomEnterTs())
                    .sendNow();

            // This re-post keeps the chain alive; cancelling it in onDestroy is what stops it.
            TaskExecutor.getInstance().postDelayed(mTimerRunnable, 60 * 1000);
        }
    };
    /**
     * Stays null when the roomId extra is 0, because startGameLive then skips creation; every
     * later use checks for null.
     */
    private GameLiveController gameLiveController;
    /**
     * Starts as the intent extra and is overwritten by event 1003; subRoomId is set only by that
     * event and stays 0 before it.
     */
    private long roomId;
    private long anchorId;
    private long subRoomId;
    private String roomTitle;
    private String hostName;
    private int videoDirection;
    /**
     * This is the user-toggled pause state that drives the status label. Screen-off pauses go
     * straight to the controller and leave this flag unchanged.
     */
    private boolean isPaused;
    private TextView liveContentText;

    private View closeButton;
    private View shareButton;
    private MultiStreamIconController qualityPlugin;
    private AdminPanelPresenter moreMenuPlugin;
    private FloatWindowController appStateController;
    private PauseCaptureController pauseLayoutPlugin;
    private RoomStatsPlugin statsPlugin;
    private AnchorInfoPlugin anchorInfoPlugin;
    private AnchorCharmPlugin anchorCharmPlugin;
    private RoomUsersPlugin roomUsersPlugin;
    private MiniProfilePlugin audiencePlugin;
    private ChatBoardPlugin chatPlugin;
    private TipsHelper pauseMenuPlugin;
    private NetworkSpeedIndicator speedPlugin;

    /**
     * Every GameToggle event flips the current state; the event's contents are not read.
     */
    private EventListener<GameToggle> pauseToggleListener = new EventListener<GameToggle>() {
        @Override
        public void onEvent(GameToggle toggle) {
            setPaused(!isPaused);
        }
    };

    /**
     * On any room update, the provider's current push settings are copied onto the controller's
     * existing config and set back. The payload itself is not read.
     */
    private EventListener<RoomEventHolder.RoomEventPayload> gameUpdateListener = new EventListener<RoomEventHolder.RoomEventPayload>() {
        @Override
        public void onEvent(RoomEventHolder.RoomEventPayload payload) {
            if (gameLiveController != null) {
                PushStreamConfig pushConfig = ServiceLocator.getGameLiveProvider().getRoom();
                StreamConfig streamConfig = gameLiveController.getStreamConfig();
                // applyLiveInfo mutates the config it is given and returns that same object.
                gameLiveController.setStreamConfig(applyLiveInfo(streamConfig, pushConfig));
            }
        }
    };

    /**
     * Holds 0 until event 1004 sets it; onDestroy skips the duration report while it is 0.
     */
    private long liveStartTime;
    private ScreenMonitorReceiver screenReceiver;
    private MaterialDialog errorDialog;
    private Intent serviceIntent;
    private LoadingDialog styledLoadingDialog;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        // readIntentExtras must run before startGameLive, which reads roomId and videoDirection.
        // setContentView must come first because startGameLive looks up the debug window view.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_game_live);
        readIntentExtras();
        startGameLive(roomId);
        bindViews();

        // Each registration here has a matching release in onDestroy. Plugins are not created yet;
        // they wait for event 1003.
        registerScreenReceiver();
        startGameService();
        EventBus.getInstance().register(GameToggle.class, pauseToggleListener);
        EventBus.getInstance().register(RoomEventHolder.RoomEventPayload.class, gameUpdateListener);
        AppStateManager.getInstance().addListener(this);

        // Stays visible until event 1004 or onDestroy hides it.
        showLoading();

        // Warns only when a network is connected but it is not Wi-Fi; with no connection, nothing
        // is shown.
        if (NetworkUtil.isNetworkConnected() && !NetworkUtil.isWifiConnected()) {
            ToastBuilder
                    .warningRes(R.string.ID_ROOM_HOST_NON_WIIF)
                    .setDuration(TIPS_DURATION)
                    .show();
        }
    }

    /**
     * Copies seven video fields (size, fps, bitrate adjustment flag and strategy, max, min and
     * target bitrate) from the push settings. Other fields, such as the screen mode set in
     * startGameLive, are left untouched. pushConfig must be non-null.
     */
    private StreamConfig applyLiveInfo(StreamConfig streamConfig, PushStreamConfig pushConfig) {
        streamConfig.setVideoResolution(pushConfig.getVideoSize());
        streamConfig.setVideoFps(pushConfig.getVideoFps());
        streamConfig.setAutoAdjustBitrate(pushConfig.isAdjustBitrate());
        streamConfig.setAutoAdjustStrategy(pushConfig.getAutoAdjustStrategy());
        streamConfig.setMaxVideoBitrate(pushConfig.getVideoMaxBitrate());
        streamConfig.setMinVideoBitrate(pushConfig.getVideoMinBitrate());
        streamConfig.setVideoBitrate(pushConfig.getVideoBitrate());

        return streamConfig;
    }

    /**
     * Pauses the push on screen-off and resumes it on screen-on. The joined/paused checks mean
     * each call happens only when the controller's state actually changes. isPaused and the status
     * label are not updated here.
     */
    private void registerScreenReceiver() {
        screenReceiver = new ScreenMonitorReceiver();
        screenReceiver.setListener(new ScreenMonitorReceiver.ScreenStateListener() {
            @Override
            public void onScreenOn() {
                if (gameLiveController != null && gameLiveController.isJoined()
                        && gameLiveController.isPaused()) {
                    gameLiveController.resumePush();
                }
            }

            @Override
            public void onScreenOff() {
                if (gameLiveController != null && gameLiveController.isJoined()
                        && !gameLiveController.isPaused()) {
                    gameLiveController.pausePush();
                }
            }

            @Override
            public void onUserPresent() {

            }
        });
        IntentFilter filter = new IntentFilter();
        filter.addAction(Intent.ACTION_SCREEN_ON);
        filter.addAction(Intent.ACTION_SCREEN_OFF);
        filter.addAction(Intent.ACTION_USER_PRESENT);
        // Registered against this activity's context and unregistered in onDestroy.
        registerReceiver(screenReceiver, filter);
    }

    /**
     * The service is started by explicit class name, and the same intent is kept so onDestroy can
     * stop it.
     */
    private void startGameService() {
        serviceIntent = new Intent();
        serviceIntent.setClassName(this, GameForgroundService.class.getName());
        startService(serviceIntent);
    }

    private void bindViews() {
        liveContentText = findViewById(R.id.game_live_content_tv);
        closeButton = findViewById(R.id.room_close_btn);
        closeButton.setOnClickListener(this);
        shareButton = findViewById(R.id.anchor_operator_share_btn);
        shareButton.setOnClickListener(this);


    }

    /**
     * Called from event 1003 once roomId and subRoomId are known, since most plugins are bound to
     * those ids plus the login uid. The more-menu presenter is created only when its view exists,
     * but TipsHelper receives that view either way. chatPlugin is created once and reused if this
     * method runs again; the other plugins are constructed anew.
     */
    private void initPlugins() {
        qualityPlugin = new MultiStreamIconController(findViewById(R.id.anchor_operator_quality_btn));
        qualityPlugin.bind();

        View moreMenuView = findViewById(R.id.anchor_operator_more_btn);
        if (moreMenuView != null) {
            moreMenuPlugin = new AdminPanelPresenter(this
                    , moreMenuView
                    , ServiceLocator.getLoginService().getUid()
                    , roomId
                    , subRoomId);
        }

        appStateController = new FloatWindowController(this);
        appStateController.start();

        LinearLayout pauseLayout = findViewById(R.id.game_live_room_pause_layout);
        pauseLayoutPlugin = new PauseCaptureController(pauseLayout);
        pauseLayoutPlugin.register();

        statsPlugin = new RoomStatsPlugin();
        statsPlugin.requestRoomTask(ServiceLocator.getLoginService().getUid(), roomId, subRoomId);

        anchorInfoPlugin = findViewById(R.id.anchor_info_plugin);
        anchorInfoPlugin.bind(this, ServiceLocator.getLoginService().getUid(), roomId, subRoomId);
        anchorCharmPlugin = findViewById(R.id.anchor_charm_plugin);
        anchorCharmPlugin.bind(this, ServiceLocator.getLoginService().getUid(), roomId, false, false);

        roomUsersPlugin = findViewById(R.id.room_users_plugin);
        roomUsersPlugin.init(roomId, subRoomId, ServiceLocator.getLoginService().getUid());

        audiencePlugin = new MiniProfilePlugin(roomId, subRoomId, ServiceLocator.getLoginService().getUid(),
                false, false, getSupportFragmentManager());
        audiencePlugin.register();

        ChatBoardRecyclerView chatView = findViewById(R.id.anchor_chatter_plugin);
        if (chatPlugin == null) {
            chatPlugin = new ChatBoardPlugin();
        }
        chatPlugin.start(this, chatView, false, roomId, subRoomId, anchorId);

        pauseMenuPlugin = new TipsHelper(this, pauseLayout, moreMenuView);
        pauseMenuPlugin.showTips();

        speedPlugin = new NetworkSpeedIndicator(findViewById(R.id.live_room_speed_layout));
        // Bound to the same push settings object that startGameLive read from the provider.
        speedPlugin.bind(ServiceLocator.getGameLiveProvider().getRoom());
    }

    /**
     * Every plugin is null-checked because initPlugins runs only after event 1003, which may never
     * arrive, for example when roomId was 0.
     */
    private void releasePlugins() {
        if (qualityPlugin != null) {
            qualityPlugin.unbind();
        }

        if (moreMenuPlugin != null) {
            moreMenuPlugin.release();
        }

        if (appStateController != null) {
            appStateController.stop();
        }

        if (pauseLayoutPlugin != null) {
            pauseLayoutPlugin.unregister();
        }

        if (anchorInfoPlugin != null) {
            anchorInfoPlugin.unbind();
        }

        if (anchorCharmPlugin != null) {
            anchorCharmPlugin.unbind();
        }

        if (roomUsersPlugin != null) {
            roomUsersPlugin.release();
        }

        if (audiencePlugin != null) {
            audiencePlugin.unregister();
        }

        if (chatPlugin != null) {
            chatPlugin.stop();
        }

        if (pauseMenuPlugin != null) {
            pauseMenuPlugin.dismissTips();
        }

        if (speedPlugin != null) {
            speedPlugin.unbind();
        }
    }

    /**
     * A flag of 1 sends the host to the room-over screen and skips the rest. Otherwise, a
     * non-empty "launchParam" string is handed to ActionProcessor as JSON.
     */
    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        if (intent != null) {
            int flag = intent.getIntExtra("flag", 0);
            if (flag == FLAG_LIVE_OVER) {
                jumpToRoomOver();
                return;
            }

            String launchWebPageUrl = intent.getStringExtra("launchParam");
            if (!StringUtil.isEmpty(launchWebPageUrl)) {
                ActionProcessor.executeFromJson(this, launchWebPageUrl);
            }
        }
    }

    /**
     * Without a controller this does nothing, so isPaused and the label stay as they were. When a
     * controller exists, it sets the label to pausing or living along with the push state.
     */
    private void setPaused(boolean paused) {
        if (gameLiveController != null) {
            if (paused) {
                isPaused = true;
                liveContentText.setText(R.string.ID_GAME_LIVE_PAUSING);
                gameLiveController.pausePush();
            } else {
                isPaused = false;
                liveContentText.setText(R.string.ID_GAME_LIVE_LIVING);
                gameLiveController.resumePush();
            }
        }
    }

    /**
     * A missing roomId extra yields 0, which stops startGameLive from creating a controller.
     * anchorId and hostName come from the logged-in user, not the intent.
     */
    private void readIntentExtras() {
        roomId = getIntent().getLongExtra("roomId", 0);
        roomTitle = getIntent().getStringExtra("roomTitle");
        videoDirection = getIntent().getIntExtra("videoDirection", 0);
        anchorId = ServiceLocator.getLoginService().getUid();
        hostName = ServiceLocator.getLoginService().getUserFullInfo().getNickname();
    }

    /**
     * The provider's push settings are merged into a fresh StreamConfig, and the result is cast
     * back, so mergeConfig must return a StreamConfig. The screen mode is set after the merge so
     * the intent's orientation wins. Callbacks and the debug view are attached before onStart, and
     * debug logging follows the stored "ROOM_DEBUG_LOG" flag, which defaults to false.
     */
    private void startGameLive(final long roomId) {
        if (roomId != 0) {
            PushStreamConfig pushConfig = ServiceLocator.getGameLiveProvider().getRoom();
            StreamConfig streamConfig = new StreamConfig();
            streamConfig = (StreamConfig) PushConfigParser.mergeConfig(streamConfig, pushConfig);

            streamConfig.setScreenMode(videoDirection);

            gameLiveController = new GameLiveController(this, roomId, streamConfig, this);
            DebugView debugView = new DebugView(findViewById(R.id.host_plugin_debug_window));
            gameLiveController.attachCallback(StoreManager.getBoolean("ROOM_DEBUG_LOG", false), debugView);
            gameLiveController.onStart();
        }
    }

    /**
     * Refuses with a toast while the app reports it is already broadcasting. The extra keys must
     * match those read in readIntentExtras.
     */
    public static void jumpToActivity(Context context, long roomId, String roomTitle, int videoDirection) {
        if (CustomApplication.getInstance().isSelfLiving()) {
            ToastBuilder.makeInfo(LanguageHelper.getString(R.string.ID_ROOM_ANCHOR_JUMP_TIPS))
                    .show();
        } else {
            Intent intent = new Intent(context, LiveGameActivity.class);
            intent.putExtra("videoDirection", videoDirection);
            intent.putExtra("roomId", roomId);
            intent.putExtra("roomTitle", roomTitle);
            context.startActivity(intent);
        }
    }

    /**
     * Teardown mirrors onCreate: listeners and plugins are released first, then the service and
     * receiver, and then the controller is stopped before its event listener is cleared.
     */
    @Override
    protected void onDestroy() {
        hideLoading();
        EventBus.getInstance().unregister(GameToggle.class, pauseToggleListener);
        EventBus.getInstance().unregister(RoomEventHolder.RoomEventPayload.class, gameUpdateListener);
        AppStateManager.getInstance().removeListener(this);
        releasePlugins();

        if (serviceIntent != null) {
            stopService(serviceIntent);
        }

        if (screenReceiver != null) {
            unregisterReceiver(screenReceiver);
        }

        if (gameLiveController != null) {
            gameLiveController.onStop();
            gameLiveController.setEventListener(null);
        }

        if (errorDialog != null) {
            errorDialog.dismiss();
            errorDialog = null;
        }

        //上报直播时长数据
        long liveTime = System.currentTimeMillis() - liveStartTime;
        // No report is sent if event 1004 never arrived (liveStartTime is 0) or if less than 1000
        // ms has passed since the last start or tick.
        if (liveStartTime > 0 && liveTime > 1000) {
            new AnalyticsEventBuilder()
                    .setEventKey("start_live_video_end")
                    .putAttribute("room_id", roomId)
                    .putAttribute("sub_room_id", subRoomId)
                    .putAttribute("anchor_id", anchorId)
                    .putAttribute("rest_duration", liveTime / 1000)
                    .putAttribute("enter_room_time", CustomApplication.getInstance().getRoomEnterTs())
                    .sendNow();
        }

        // Cancelling here stops the self-re-posting runnable from running after the activity is
        // gone.
        TaskExecutor.getInstance().cancel(mTimerRunnable);

        super.onDestroy();
    }

    @Override
    public void onClick(View view) {
        // Only the close and share buttons register this listener. Close asks for confirmation,
        // and share opens the dialog with the current ids, title and host name.
        switch (view.getId()) {
            case R.id.room_close_btn:
                showEndLiveConfirm();

                break;

            case R.id.anchor_operator_share_btn:
                SharePlatformDialog.newInstance(roomId, subRoomId,
                        anchorId, roomTitle, hostName, "ANCHORPAGE").show(getSupportFragmentManager(), "share_dialog");
                break;
        }
    }

    /**
     * Codes not listed here are ignored. 2007 and 2501 show the error dialog leading to the
     * room-over screen. 2101, 2102, 2201 and 2202 show it with a plain finish. 6001–6003 show it
     * with a plain finish and a specific message.
     */
    @Override
    public void onGameLiveEvent(int eventCode, Bundle data) {
        switch (eventCode) {
            case 1003:
                // Event 1003's bundle must carry both ids before the plugins are built from them.
                roomId = data.getLong("roomId");
                subRoomId = data.getLong("subRoomId");
                initPlugins();
                break;
            case 1004:
                // Sets the start time used by the end-of-live report and schedules the first
                // analytics tick one delay later.
                liveStartTime = System.currentTimeMillis();
                TaskExecutor.getInstance().postDelayed(mTimerRunnable, 60 * 1000);
                hideLoading();
                break;
            case 1011:
                ToastBuilder.makeInfo(R.string.ID_ROOM_NO_NETWORK_RECONNECTING)
                        .setDuration(TIPS_DURATION)
                        .show();
                break;
            case 1013:
                ToastBuilder
                        .warningRes(R.string.ID_ROOM_HOST_NON_WIIF)
                        .setDuration(TIPS_DURATION)
                        .show();
                break;
            case 2007:
                showErrorDialog(true);
                break;
            case 2101:
            case 2102:
            case 2201:
            case 2202:
                showErrorDialog(false);
                break;
            case 2103:
                // 2103 shows a toast and finishes without a dialog.
                ToastBuilder.makeInfo(R.string.ID_ROOM_FORBID_LIVE).show();
                finish();
                break;
            case 2104:
                // A non-empty message is appended after " : ". For example, "abc" gives the forbid
                // text followed by " : abc", while an empty message gives the forbid text alone.
                // finish() is called right after the dialog is requested.
                String errorMsg = data.getString("errorMsg", "");
                showErrorDialog(true, LanguageHelper.getString(R.string.ID_ROOM_FORBID_LIVE)
                        + (TextUtils.isEmpty(errorMsg) ? "" : " : " + errorMsg));
                finish();
                break;
            case 2501:
                showErrorDialog(true);
                break;
            case 6001://开始屏幕采集失败，关闭
                showErrorDialog(false, LanguageHelper.getString(R.string.ID_GAME_LIVE_SCREEN_CAPTURE_START_FAILED));
                break;
            case 6002://不支持屏幕采集，关闭
                showErrorDialog(false, LanguageHelper.getString(R.string.ID_GAME_LIVE_SCREEN_CAPTURE_UNSURPORT));
                break;
            case 6003://屏幕采集被中断 显示关闭弹窗
                showErrorDialog(false, LanguageHelper.getString(R.string.ID_GAME_LIVE_SCREEN_CAPTURE_DISTURBED));
                break;
        }
    }

    @Override
    public LiveType getLiveType() {
        return LiveType.TYPE_HOST_LIVE;
    }

    @Override
    public FragmentActivity getHostContext() {
        return this;
    }

    /**
     * Shown only while the activity is alive. Confirming goes to the room-over screen, and the
     * negative button just closes the dialog.
     */
    private void showEndLiveConfirm() {
        if (isAlive()) {
            new MaterialDialog.Builder(this)
                    .title(getString(R.string.ID_ROOM_ENDLIVE_CONFIRM))
                    .negativeText(R.string.ID_COMMON_DIALOG_CANCEL)
                    .positiveText(R.string.ID_COMMON_DIALOG_OK)
                    .onPositive(new MaterialDialog.SingleButtonCallback() {
                        @Override
                        public void onClick(MaterialDialog dialog, DialogAction which) {
                            jumpToRoomOver();
                        }
                    })
                    .show();
        }
    }

    /**
     * Starts the room-over screen with the current ids and an empty last argument, then finishes
     * this activity; does nothing once the activity is no longer alive.
     */
    private void jumpToRoomOver() {
        if (isAlive()) {
            AnchorRoomOverActivity.startActivity(this, ServiceLocator.getLoginService().getUid(),
                    roomId, subRoomId, "");
            finish();
        }
    }

    /**
     * The dialog is built only on the first call, so that call's jumpOver and message stay in
     * effect for the rest of this activity's life. For example, after 6001, a later 2007 reshows
     * the same dialog, which still just finishes. The dialog cannot be cancelled, so only its OK
     * button closes it, and the isShowing check avoids showing it twice.
     */
    public void showErrorDialog(final boolean jumpOver, String errorMsg) {
        if (isAlive()) {
            if (errorDialog == null) {
                errorDialog = new MaterialDialog.Builder(this)
                        .title(LanguageHelper.getString(R.string.ID_COMMON_DIALOG_WORNING))
                        .content(errorMsg)
                        .positiveText(LanguageHelper.getString(R.string.ID_COMMON_DIALOG_OK))
                        .cancelable(false)
                        .canceledOnTouchOutside(false)
                        .onPositive(new MaterialDialog.SingleButtonCallback() {
                            @Override
                            public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                                if (jumpOver) {
                                    jumpToRoomOver();
                                } else {
                                    finish();
                                }
                            }
                        })
                        .build();
            }
            if (!errorDialog.isShowing()) {
                errorDialog.show();
            }
        }
    }

    /**
     * Uses the generic must-close message for codes that carry no text of their own.
     */
    public void showErrorDialog(boolean jumpOver) {
        showErrorDialog(jumpOver, LanguageHelper.getString(R.string.ID_ROOM_HOST_LIVE_ERROR_MUST_CLOSE));
    }

    /**
     * super is not called, so back sends the user to the home screen instead of finishing the
     * activity, and the broadcast keeps running.
     */
    @Override
    public void onBackPressed() {
        Intent show = new Intent(Intent.ACTION_MAIN);
        show.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        show.addCategory(Intent.CATEGORY_HOME);
        startActivity(show);
    }

    /**
     * Created lazily and reused on later calls.
     */
    public void showLoading() {
        if (styledLoadingDialog == null) {
            styledLoadingDialog = new LoadingDialog(this, R.style.LoadingDialog);
        }
        styledLoadingDialog.show();
    }

    public void hideLoading() {
        if (styledLoadingDialog != null) {
            styledLoadingDialog.dismiss();
        }
    }

    /**
     * The floating window shows while the app is in the background and hides in the foreground.
     * Before event 1003 creates the controller, neither happens.
     */
    @Override
    public void onAppStateChange(boolean brought2Front) {
        if (brought2Front) { //进入前台
            if (appStateController != null) {
                appStateController.hide();
            }
        } else { //在后台
            if (appStateController != null) {
                appStateController.show();
            }
        }
    }

    @Override
    public int getLiveStatus() {
        // Returns 12 while the activity is alive and 0 otherwise.
        return isAlive() ? 12 : 0;
    }

    @Override
    public boolean getIsLiveOwner() {
        return true;
    }
}
