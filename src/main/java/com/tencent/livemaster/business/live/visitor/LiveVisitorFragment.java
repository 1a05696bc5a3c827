/*
 * Drives a live-room viewing screen for a visitor. A VisitorRoomPlayer sends numbered live events
 * into onLiveEvent. When room info arrives, the fragment starts a TaskScheduler, builds the
 * in-room plugins and live modules over the video, and later tears them down on room end, room
 * switch, rotation or view destruction. Entry, one-minute heartbeat, leave and watch-end analytics
 * share the watchStartTime and leaveReported fields. Stream quality comes from a multi-channel
 * request and is switched by rewriting the play URL. EventBus listeners link this screen to chat
 * input, rank, gift and private-message events.
 */
package com.tencent.livemaster.business.live.visitor;

import android.content.Context;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.Rect;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewCompat;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.view.ViewTreeObserver;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.tencent.customview.ViewUtils;
import com.tencent.ibg.tcbusiness.LanguageHelper;
import com.tencent.ibg.tcbusiness.log.Logger;
import com.tencent.ibg.tcutils.util.DeviceInfo;
import com.tencent.ibg.tcutils.util.NetworkUtil;
import com.tencent.ibg.tcutils.util.StringUtil;
import com.tencent.ibg.voov.analytics.AppsFlyerHelper;
import com.tencent.ibg.voov.analytics.EventNames;
import com.tencent.ibg.voov.analytics.EventReporter;
import com.tencent.ibg.voov.livecore.base.RequestTag;
import com.tencent.ibg.voov.livecore.live.LiveServiceLocator;
import com.tencent.ibg.voov.livecore.live.LiveVideoView;
import com.tencent.ibg.voov.livecore.live.config.MultiChannelItem;
import com.tencent.ibg.voov.livecore.live.config.PlayConfig;
import com.tencent.ibg.voov.livecore.live.config.PlayQualityService;
import com.tencent.ibg.voov.livecore.live.config.PushQualityService;
import com.tencent.ibg.voov.livecore.live.debug.DebugView;
import com.tencent.ibg.voov.livecore.live.gift.logic.hummer.GiftHummerItem;
import com.tencent.ibg.voov.livecore.live.model.ResultHolder;
import com.tencent.ibg.voov.livecore.live.room.LiveEventListener;
import com.tencent.ibg.voov.livecore.live.room.LiveRoomInfo;
import com.tencent.ibg.voov.livecore.live.room.LiveRoomPlayer;
import com.tencent.ibg.voov.livecore.live.room.admin.RoomOperations;
import com.tencent.ibg.voov.livecore.live.giftassets.download.GiftAnimationLoader;
import com.tencent.ibg.voov.livecore.live.visitor.VisitorRoomPlayer;
import com.tencent.ibg.voov.livecore.qtx.account.user.UserFullInfo;
import com.tencent.ibg.voov.livecore.qtx.eventbus.EventBus;
import com.tencent.ibg.voov.livecore.qtx.eventbus.EventListener;
import com.tencent.ibg.voov.livecore.qtx.monitor.MonitorEvent;
import com.tencent.ibg.voov.livecore.qtx.thread.TaskExecutor;
import com.tencent.ibg.voov.livecore.qtx.utils.StoreManager;
import com.tencent.image.loader.ImageLoader;
import com.tencent.livemaster.R;
import com.tencent.livemaster.business.account.ServiceLocator;
import com.tencent.livemaster.business.application.CustomApplication;
import com.tencent.livemaster.business.base.BaseAppActivity;
import com.tencent.livemaster.business.home.tab.me.ui.MeVersionUtils;
import com.tencent.livemaster.business.live.plugin.AnchorInfoPlugin;
import com.tencent.livemaster.business.live.plugin.AtButtonPlugin;
import com.tencent.livemaster.business.live.plugin.AtDialoguePlugin;
import com.tencent.livemaster.business.live.plugin.GiftEntryPlugin;
import com.tencent.livemaster.business.live.plugin.RoomStatsPlugin;
import com.tencent.livemaster.business.live.plugin.RoomTaskPlugin;
import com.tencent.livemaster.business.live.plugin.VideoQualityPopup;
import com.tencent.livemaster.business.live.plugin.VideoQualityUtils;
import com.tencent.livemaster.business.live.plugin.campaign.RankPendant;
import com.tencent.livemaster.business.live.plugin.campaign.SteadyCampaignPlugin;
import com.tencent.livemaster.business.live.plugin.gift.giftselect.GiftSelectPlugin;
import com.tencent.livemaster.business.live.plugin.gift.widget.RechargeDialogHelper;
import com.tencent.livemaster.business.live.plugin.miniprofile.MiniProfilePlugin;
import com.tencent.livemaster.business.live.plugin.watchtime.WatchTimeTracker;
import com.tencent.livemaster.business.live.roomswitch.RoomSwitchActivity;
import com.tencent.livemaster.business.live.roomswitch.RoomSwitchBaseFragment;
import com.tencent.livemaster.business.live.roomswitch.RoomSwitchInfo;
import com.tencent.livemaster.business.live.timer.TaskScheduler;
import com.tencent.livemaster.business.messagepage.privatemsg.PrivateMessageService;
import com.tencent.livemaster.business.rank.model.RankModel;
import com.tencent.livemaster.business.rank.ui.RoomRankActivity;
import com.tencent.livemaster.business.report.AnalyticsEventBuilder;
import com.tencent.livemaster.business.report.AnalyticsUtil;
import com.tencent.livemaster.business.share.SharePlatformDialog;
import com.tencent.livemaster.business.words.PluralStringResolver;
import com.tencent.livemaster.business.tips.model.TipInfo;
import com.tencent.livemaster.business.widget.HorizontalLoadingView;
import com.tencent.livemaster.business.widget.toast.NotificationHelper;
import com.tencent.livemaster.business.widget.toast.ToastBuilder;
import com.tencent.livemaster.kernel.utils.ActivityUtils;
import com.tencent.livemaster.kernel.utils.LbsMockUtils;
import com.tencent.livemaster.live.uikit.plugin.anchorcharm.AnchorCharmConfig;
import com.tencent.livemaster.live.uikit.plugin.anchorcharm.AnchorCharmPlugin;
import com.tencent.livemaster.live.uikit.plugin.barrage.BarrageShowPlugin;
import com.tencent.livemaster.live.uikit.plugin.base.LivePluginHost;
import com.tencent.livemaster.live.uikit.plugin.base.LiveType;
import com.tencent.livemaster.live.uikit.plugin.chat.ChatBoardPlugin;
import com.tencent.livemaster.live.uikit.plugin.chat.ChatBoardRecyclerView;
import com.tencent.livemaster.live.uikit.plugin.chatinput.ChatInputEvents;
import com.tencent.livemaster.live.uikit.plugin.chatinput.ChatInputPlugin;
import com.tencent.livemaster.live.uikit.plugin.freegift.FreeGiftHeartController;
import com.tencent.livemaster.live.uikit.plugin.freegift.HeartAniView;
import com.tencent.livemaster.live.uikit.plugin.luxurygift.view.LuxuryGiftContainer;
import com.tencent.livemaster.live.uikit.plugin.normalgift.NormalGiftPlugin;
import com.tencent.livemaster.live.uikit.plugin.roomuserlist.RoomUsersPlugin;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Acts as the plugin host for every plugin it builds, passing itself in as the host. It also
 * receives player events, play-config and multi-channel results, admin-state changes and
 * quality-popup picks.
 */
public class LiveVisitorFragment extends RoomSwitchBaseFragment implements View.OnClickListener, PlayQualityService.PlayConfigListener, PushQualityService.MultiChannelListener, LiveEventListener, RoomOperations.UserStateListener, VideoQualityPopup.OnQualitySelectedListener,
    LivePluginHost {

    private static final String TAG = LiveVisitorFragment.class.getSimpleName();
    /**
     * Room being watched. It is read from the arguments in onActivityCreated and replaced by the
     * parsed stream id on each room switch.
     */
    private long roomId;
    private LiveVideoView playerView;
    /**
     * Scheduler that lives for one room. It is created on event 1003 and stopped and nulled in
     * onLeaveRoom and onDestroyView. The task plugin and WatchTimeTracker run on it, so it must
     * exist before initPlugins and initLiveModules.
     */
    private TaskScheduler roomLifecycle;
    private VisitorRoomPlayer roomController;
    private View rootView;
    private View inputView;
    private FrameLayout pluginContainer;
    private View debugWindow;
    private FrameLayout widgetContainer;

    private ChatBoardPlugin chatBoardController;
    private ChatInputPlugin chatInputPlugin;
    private AnchorInfoPlugin anchorInfoPlugin;
    private BarrageShowPlugin barragePlugin;
    private LuxuryGiftContainer luxuryGiftContainer;
    private RoomUsersPlugin roomUsersPlugin;
    private AnchorCharmPlugin anchorCharmPlugin;
    private FreeGiftHeartController freeGiftPlugin;
    private NormalGiftPlugin normalGiftPlugin;
    private AtDialoguePlugin atDialoguePlugin;
    private MiniProfilePlugin roomNoticePlugin;
    private WatchTimeTracker anchorDataPlugin;
    private RoomTaskPlugin roomTaskPlugin;
    private GiftSelectPlugin giftSelectPlugin;
    private AtButtonPlugin atButtonPlugin;
    private SteadyCampaignPlugin steadyCampaignPlugin;
    private RankPendant dynamicPendantPlugin;
    private GiftEntryPlugin layoutPlugin;
    private RoomStatsPlugin roomStatsPlugin;

    private LiveRoomInfo roomInfo;
    private ImageView roomBackground;
    private String roomImageUrl;
    private ViewStub roomOverViewStub;
    private LiveRoomOverView roomOverView;
    private HorizontalLoadingView loadingView;
    private ImageView qualityButton, orientationButton;
    /**
     * Stream variants from the last successful multi-channel result. With two or more entries, the
     * quality button and popup are offered; initPlugins uses this list again to restore the button
     * after a rebuild.
     */
    private ArrayList<MultiChannelItem> streamInfoList;
    private VideoQualityPopup qualityPopup;
    /**
     * Quality value of the stream now playing. It starts as the first multi-channel entry and
     * changes in onQualitySelected. A value of 0 keeps the original play URL.
     */
    private int currentQuality;

    // 观看直播时长
    private long watchStartTime = 0L;
    /**
     * Set by reportLeaveRoom so onDestroyView does not report a second leave. reportEnterRoom sets
     * it back to false for the next room.
     */
    private boolean leaveReported = false;
    private DebugView debugLogger;

    /**
     * Visibility of the @ button, saved before plugins are torn down on rotation so initPlugins
     * can restore it on the new button.
     */
    private boolean atButtonVisible;

    // --- Heartbeat task ---
    public Runnable heartbeatTask = new Runnable() {
        @Override
        public void run() {
            // Runs each minute once reportEnterRoom posts it. It reports only when a controller
            // and room info exist, but it reposts itself either way until reportLeaveRoom cancels
            // it.
            if(roomController != null && roomInfo != null)
            {
                // Moves the watch start forward, so the watch-end duration counts only the time
                // since the last full minute. Example: enter at 0 s, heartbeats at 60 s and 120 s,
                // leave at 150 s gives rest_duration 30.
                watchStartTime = System.currentTimeMillis();
                EventReporter.create("behavior_watch_live_one_min").reportImmediate();

                new AnalyticsEventBuilder()
                    .setEventKey("live_video_watch_1m")
                    .putAttribute("room_id", roomInfo.getRoomID())
                    .putAttribute("sub_room_id", roomInfo.getSubRoomID())
                    .putAttribute("anchor_id", roomInfo.getAnchorID())
                    .putAttribute("enter_room_time", CustomApplication.getInstance().getRoomEnterTs())
                    .sendNow();
            }
            // Re-arms itself with the same 60 000 ms delay, so reports keep a one-minute rhythm.
            TaskExecutor.getInstance().postDelayed(heartbeatTask, 60*1000);
        }
    };

    // handled rank
    private EventListener<RankModel> rankEventListener = new EventListener<RankModel>() {
        @Override
        public void onEvent(RankModel rank) {
            // A rank event refreshes the shared gift data and, if one is built, the gift selection
            // panel.
            ServiceLocator.getGiftManager().refresh();
            if (giftSelectPlugin != null) {
                giftSelectPlugin.refresh();
            }
        }
    };

    /**
     * Opens the recharge dialog when chat input reports that gifts cannot be afforded.
     */
    private EventListener<ChatInputEvents.InsufficientGiftEvent> refreshEventListener = new EventListener<ChatInputEvents.InsufficientGiftEvent>()
    {
        @Override
        public void onEvent(ChatInputEvents.InsufficientGiftEvent ask) {
            showGiftGuide();
        }
    };

    /**
     * When the chat input panel opens, hides the top block, the input row and the gift banner so
     * the panel has room. A tap on the chat board, a tap on the frame or the keyboard closing
     * shows them again.
     */
    private EventListener<ChatInputEvents.ShowInputEvent> normalGiftEventListener = new EventListener<ChatInputEvents.ShowInputEvent>() {

        @Override
        public void onEvent(ChatInputEvents.ShowInputEvent click) {
            if (!ActivityUtils.isActivityAlive(getActivity())) {
                return;
            }

            // Hides top_block and inputView; both are null until initPlugins has run, and
            // setPluginsVisibility skips them then.
            setPluginsVisibility(View.GONE);
            View normalGiftPlugin = getActivity().findViewById(R.id.normal_gift_plugin);
            if(normalGiftPlugin != null) {
                normalGiftPlugin.setVisibility(View.GONE);
            }
        }
    };

    /**
     * Packs the room id and cover URL under the "room_id" and "room_image" keys, which
     * onActivityCreated reads back.
     */
    public static LiveVisitorFragment newInstance(long roomId, String roomBackground){
        LiveVisitorFragment roomFragment = new LiveVisitorFragment();
        Bundle args = new Bundle();
        args.putLong("room_id",roomId);
        args.putString("room_image",roomBackground);
        roomFragment.setArguments(args);
        return roomFragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        // Inflated without a parent; the view is attached when it is returned from onCreateView.
        rootView = inflater.inflate(R.layout.fragment_visitor_live, null, true);
        initViews(rootView);

        // Pan mode shifts the window for the keyboard instead of resizing it, and the keyboard
        // starts hidden. The global layout listener detects the keyboard from the visible frame on
        // its own.
        getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN
                | WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        return rootView;
    }

    /**
     * Finds the fixed views of the screen and places the close button. Plugin views are built
     * later by initPlugins.
     */
    private void initViews(View root)
    {
        roomOverViewStub = root.findViewById(R.id.room_over_view_stub);
        roomBackground = root.findViewById(R.id.room_bkg);
        playerView = root.findViewById(R.id.visitor_player_view);
        debugWindow = root.findViewById(R.id.host_plugin_debug_window);
        roomBackground.setVisibility(View.VISIBLE);
        widgetContainer = rootView.findViewById(R.id.watch_live_room_widget);
        // From Lollipop on, the widget container is padded by the status bar height so plugins sit
        // below it. onConfigurationChanged clears this padding in landscape.
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP) {
            widgetContainer.setPadding(0,getStatusBarHeight(),0,0);
        }

        rootView.findViewById(R.id.room_close_btn).setOnClickListener(this);
        // The close button is a square of dimen_11a. Its top margin is dimen_6a plus the status
        // bar height, and it is pinned to the end edge with a dimen_4a end margin.
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(LanguageHelper.getDimension(R.dimen.dimen_11a),LanguageHelper.getDimension(R.dimen.dimen_11a));
        params.setMargins(0,LanguageHelper.getDimension(R.dimen.dimen_6a) + getStatusBarHeight(),LanguageHelper.getDimension(R.dimen.dimen_4a),0);
        params.gravity = Gravity.END;
        rootView.findViewById(R.id.room_close_btn).setLayoutParams(params);
        rootView.findViewById(R.id.room_close_btn).setVisibility(View.VISIBLE);
    }

    /**
     * Reads the arguments, builds the player controller, checks the Wi-Fi rule, loads the cover,
     * registers the EventBus listeners and reports room entry. The listeners registered here are
     * unregistered in onDestroyView.
     */
    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Without arguments, roomId stays 0 and roomImageUrl stays null; loadRoomImage then skips
        // the image.
        if(getArguments() != null){
            roomId = getArguments().getLong("room_id",0);
            roomImageUrl = getArguments().getString("room_image","");
        }

        Logger.debug(TAG, "onActivityCreated");
        // Initialization //
        initRoomController();

        // With Wi-Fi-only on and a non-Wi-Fi connection, playback is held until the dialog's OK
        // calls setCurrentRoomId. With no connection at all, or on Wi-Fi, the room id is set at
        // once.
        boolean useWifiOnly = ServiceLocator.getRoomUiService().isWifiOnly();
        if(useWifiOnly && NetworkUtil.isNetworkConnected() && !NetworkUtil.isWifiConnected())
        {
            showNonWifiDialog(true);
        }
        else
            if(roomController != null)
                roomController.setCurrentRoomId(roomId);

        // Starts the loading spinner and cover image while the stream connects; event 4102 hides
        // both.
        loadRoomImage(roomImageUrl);

        EventBus.getInstance().register(RankModel.class, rankEventListener);
        EventBus.getInstance().register(ChatInputEvents.InsufficientGiftEvent.class, refreshEventListener);
        EventBus.getInstance().register(ChatInputEvents.ShowInputEvent.class, normalGiftEventListener);

        // Report
        roomStatsPlugin = new RoomStatsPlugin();
        // roomStatsPlugin is created just above because event 1003 calls requestRoomTask on it, so
        // it must exist before any room info arrives.
        reportEnterRoom();
    }

    /**
     * Starts the time tracking for one room. It re-arms the heartbeat, marks the watch start and
     * stores the entry time in seconds on the application, where later events read it as
     * enter_room_time.
     */
    private void reportEnterRoom() {
        leaveReported = false;
        if(heartbeatTask != null)
            TaskExecutor.getInstance().postDelayed(heartbeatTask, 60*1000);
        watchStartTime = System.currentTimeMillis();

        // Stored in whole seconds; for example, 1 234 567 890 123 ms becomes 1 234 567 890.
        CustomApplication.getInstance().setRoomEnterTs(System.currentTimeMillis() / 1000);

        new AnalyticsEventBuilder()
            .setEventKey("enter_live_room")
            .putAttribute("enter_room_time", CustomApplication.getInstance().getRoomEnterTs())
            .push();
    }

    /**
     * Shows the loading spinner in all cases, but loads the cover only for a non-empty URL and a
     * live context.
     */
    private void loadRoomImage(String url)
    {
        loadingView = rootView.findViewById(R.id.visitor_player_loading);
        loadingView.setVisibility(View.VISIBLE);

        if(ViewUtils.isContextAlive(getContext()) && !TextUtils.isEmpty(url))
            ImageLoader.loadImage(getContext(), roomBackground, ViewUtils.parseUri(url));

    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        System.out.println("onAttach");
    }

    @Override
    public void onDetach() {
        super.onDetach();
        System.out.println("onDetach");
    }

    /**
     * Runs only with a live host activity; otherwise roomController stays null and later null
     * checks skip playback work. It applies the cached play config at once and asks for a fresh
     * one, which onPlayConfig applies when it arrives.
     */
    private void initRoomController()
    {
        if (getAppActivity() != null && getAppActivity().isAlive()) {
            roomController = new VisitorRoomPlayer(getAppActivity());

            // Config index 1 is used both for the cached read and for the network request.
            PlayConfig config = ServiceLocator.getPlayQualityService().getPlayConfig(1);
            roomController.setPlayerConfig(config);
            ServiceLocator.getPlayQualityService().requestPlayConfig(RequestTag.fromObject(this), 1, LbsMockUtils.getLatitude(), LbsMockUtils.getLongitude(), this);

            roomController.setLiveEventListener(this);
            roomController.setVideoView(playerView);

            debugLogger = new DebugView(debugWindow);
            // The stats view is attached either way; the "ROOM_DEBUG_LOG" setting, false by
            // default, is passed as the flag for debug logging.
            roomController.attachStatsReporter(StoreManager.getBoolean("ROOM_DEBUG_LOG", false), debugLogger);
            // Network quality tunes the free-gift hearts: good quality calls slowDown and poor
            // quality calls speedUp.
            roomController.setNetQualityCallback(new LiveRoomPlayer.NetQualityCallback() {
                @Override
                public void onGoodQuality() {
                    if (freeGiftPlugin != null) {
                        freeGiftPlugin.slowDown();
                    }
                }

                @Override
                public void onPoorQuality() {
                    if (freeGiftPlugin != null) {
                        freeGiftPlugin.speedUp();
                    }
                }
            });

            // Removed again in onDestroyView; onUserStateChanged receives the changes.
            ServiceLocator.getRoomOperations().addUserStateListener(this);
        } else {
            Logger.error("VISITOR_MODULE", "onAttach Activity is Null!!!");
        }
    }

    // Error
    public void showErrorDialog(int errorId)
    {
        // Modal dialog that shows the error id in brackets after the message. Its only button
        // finishes the host activity, so it ends the room.
        if(isActivityAlive())
        new MaterialDialog.Builder(getContext())
                .title(LanguageHelper.getString(R.string.ID_COMMON_DIALOG_WORNING))
                .content(LanguageHelper.getString(R.string.ID_ROOM_VISITOR_ERROR_NEED_CLOSE) + "(" + errorId + ")")
                .positiveText(LanguageHelper.getString(R.string.ID_COMMON_DIALOG_OK))
                .cancelable(false).canceledOnTouchOutside(false)
                .onPositive(new MaterialDialog.SingleButtonCallback() {

                    @Override
                    public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                        // getAppActivity can be null once the fragment is detached.
                        if (getAppActivity() != null)
                            getAppActivity().finish();
                    }
                }).show();
    }

    /**
     * Asks before playing over a mobile network. Cancel finishes the activity. OK turns Wi-Fi-only
     * off for good and, when play is true, starts the room; event 1013 passes false.
     */
    private void showNonWifiDialog(final boolean play)
    {
        if(isActivityAlive())
            new MaterialDialog.Builder(getContext())
                .title(LanguageHelper.getString(R.string.ID_COMMON_DIALOG_WORNING))
                .content(LanguageHelper.getString(R.string.ID_ROOM_VISITOR_NON_WIFI))
                .positiveText(LanguageHelper.getString(R.string.ID_COMMON_DIALOG_OK))
                .negativeText(LanguageHelper.getString(R.string.ID_COMMON_DIALOG_CANCEL))
                .cancelable(false).canceledOnTouchOutside(false)
                .onNegative(new MaterialDialog.SingleButtonCallback() {
                    @Override
                    public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                        if (getAppActivity() != null) {
                            getAppActivity().finish();
                        }
                    }
                }).onPositive(new MaterialDialog.SingleButtonCallback() {
                @Override
                public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                    // Clears the stored Wi-Fi-only choice, so later rooms will not ask again.
                    ServiceLocator.getRoomUiService().setWifiOnly(false);
                    if (play && roomController!=null) {
                        roomController.setCurrentRoomId(roomId);
                    }
                }
            }).show();
    }

    /**
     * Sets only the top block and input row; the bottom block and gift banner are handled by
     * callers.
     */
    private void setPluginsVisibility(int visibility)
    {
        if(top_block != null)
            top_block.setVisibility(visibility);

        if(inputView != null)
            inputView.setVisibility(visibility);

    }

    /**
     * Builds all in-room plugins for the current orientation. It needs roomInfo and rootView, so
     * it runs on event 1003 and again after each rotation. releasePlugins must run first on a
     * rebuild so old bindings and the layout listener are removed.
     */
    private void initPlugins()
    {
        if(roomInfo == null || rootView == null) {
            Logger.error("VISITOR_MODULE", "initPlugins but RoomInfo or rootView is Null");
            return;
        }

        pluginContainer = rootView.findViewById(R.id.watch_live_room_widget);
        pluginContainer.setVisibility(View.VISIBLE);

        // Clears views left by an earlier build before inflating, so repeated calls do not stack
        // layouts.
        pluginContainer.removeAllViews();
        LayoutInflater.from(getContext()).inflate(R.layout.layout_watch_live_plugin, pluginContainer,
            true);

        top_block = pluginContainer.findViewById(R.id.top_block);
        bottom_block = pluginContainer.findViewById(R.id.bottom_block);

        setPluginsVisibility(View.VISIBLE);
        bottom_block.setVisibility(View.VISIBLE);

        // The room task plugin exists only when MeVersionUtils reports the legacy version;
        // otherwise roomTaskPlugin stays null and the resume, pause and release calls skip it.
        if (MeVersionUtils.isLegacyVersion()) {
            roomTaskPlugin = pluginContainer.findViewById(R.id.room_task_plugin);
            roomTaskPlugin.bindPlugin(getFragmentManager(), roomLifecycle);
        }

        steadyCampaignPlugin = pluginContainer.findViewById(R.id.room_campaign_plugin);
        steadyCampaignPlugin.loadPendants(roomInfo.getAnchorID(), roomInfo.getRoomID(), roomInfo.getRoomTitle(),"AUDIENCEPAGE");

        // The rank pendant and the campaign pendants are keyed by anchor and room ids from
        // roomInfo.
        dynamicPendantPlugin = new RankPendant(pluginContainer.findViewById(R.id.room_dynamic_pendant_layout), this, roomInfo.getAnchorID(), roomInfo.getRoomID());
        dynamicPendantPlugin.fetchPendant();


        anchorInfoPlugin = pluginContainer.findViewById(R.id.anchor_info_plugin);
        anchorInfoPlugin.bind(this, roomInfo.getAnchorID(), roomInfo.getRoomID(), roomInfo.getSubRoomID());

        // 主播魅力排行
        anchorCharmPlugin = pluginContainer.findViewById(R.id.anchor_charm_plugin);
        // The charm widget uses the live_gift_explicit layout, with two text ids for its two
        // income figures.
        AnchorCharmConfig config = new AnchorCharmConfig(roomInfo.getAnchorID(), roomInfo.getRoomID());
        config.setLayoutRes(R.layout.live_gift_explicit)
            .setTimeTextId(R.id.tv_gifts_income)
            .setCountTextId(R.id.tv_hearts_income);
        anchorCharmPlugin.bind(this, config);
        anchorCharmPlugin.setClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The click reports a monitor event named by the view's tag and then opens the
                // room rank page for this anchor.
                MonitorEvent monitorEvent = new MonitorEvent((String) v.getTag());
                monitorEvent.sendNow();

                RoomRankActivity.jumpToActivity(LiveVisitorFragment.this.getContext(), roomInfo.getAnchorID(), "", LiveType.TYPE_AUDIENCE_LIVE);
            }
        });

        ChatBoardRecyclerView roomChatboard = pluginContainer.findViewById(R.id.anchor_chatter_plugin);
        // In landscape, the chat board takes half the screen width; for example, a 1920 px wide
        // screen gives it 960 px.
        if (getAppActivity().getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
            int width = DeviceInfo.getScreenWidth(getBaseActivity());
            roomChatboard.getLayoutParams().width = width / 2;
        }

        // 绑定弹幕 聊天框
        roomChatboard.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // A touch down on the chat board closes the input panel and restores the hidden
                // blocks. It returns false so the list still scrolls.
                if (event.getAction() == MotionEvent.ACTION_DOWN)
                    if (chatInputPlugin != null) {
                        chatInputPlugin.hide();
                        setPluginsVisibility(View.VISIBLE);
                        getActivity().findViewById(R.id.normal_gift_plugin).setVisibility(View.VISIBLE);
                    }
                return false;
            }
        });

        // The chat board controller, like the normal gift plugin, is kept across rebuilds and
        // started again on the new view; most other plugins are made anew.
        if (chatBoardController == null) {
            chatBoardController = new ChatBoardPlugin();
        }
        chatBoardController.start(this, roomChatboard, false, roomInfo.getRoomID(), roomInfo.getSubRoomID(), roomInfo.getAnchorID());

        roomUsersPlugin = pluginContainer.findViewById(R.id.room_users_plugin);
        roomUsersPlugin.init(roomInfo.getRoomID(),roomInfo.getSubRoomID(),roomInfo.getAnchorID());

        // The gift panel height and layout come from the current orientation: the landscape dimen
        // with the landscape mode, or the portrait dimen with the vertical mode.
        giftSelectPlugin = new GiftSelectPlugin(roomInfo.getRoomID(), roomInfo.getSubRoomID(), roomInfo.getAnchorID(), getBaseActivity());

        int height = 0;
        GiftSelectPlugin.Orientation orientation;
        if(getActivity().getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE)
        {
            height = LanguageHelper.getDimension(R.dimen.gift_plugin_landscape_height);
            orientation = GiftSelectPlugin.Orientation.ORIENTATION_LANDSCAPE;

        }else {
            height = LanguageHelper.getDimension(R.dimen.gift_plugin_portrait_height);
            orientation = GiftSelectPlugin.Orientation.ORIENTATION_VERTICAL;
        }
        giftSelectPlugin.init(0, orientation, height);

        luxuryGiftContainer = pluginContainer.findViewById(R.id.gift_plugin);
        luxuryGiftContainer.bindHost(this);

        // 礼物特效
        if(normalGiftPlugin == null) {
            normalGiftPlugin = new NormalGiftPlugin();
        }
        // Gift banner slots passed to the plugin: 1 for landscape, 2 otherwise. The barrage plugin
        // takes its row count by the same mapping.
        int giftSlotCount = (getActivity().getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) ? 1 : 2;
        normalGiftPlugin.init(this, pluginContainer.findViewById(R.id.normal_gift_plugin), giftSlotCount);

        barragePlugin = pluginContainer.findViewById(R.id.barrage_show_plugin);
        int barrageRowCount = (getActivity().getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) ? 1 : 2;
        barragePlugin.attach(this, barrageRowCount);

        // Free gift
        freeGiftPlugin = new FreeGiftHeartController();
        freeGiftPlugin.start(pluginContainer.findViewById(R.id.free_gift_plugin),
            roomInfo.getAnchorID(), roomInfo.getRoomID(), roomInfo.getSubRoomID());

        chatInputPlugin = new ChatInputPlugin();
        chatInputPlugin.attach(pluginContainer.findViewById(R.id.chat_input_view), this, roomInfo.getRoomID(), roomInfo.getSubRoomID(), roomInfo.getAnchorID());

        orientationButton = pluginContainer.findViewById(R.id.room_screen_orientation_change_btn);
        // The orientation button shows the orientation it will switch to: a portrait icon in
        // landscape and a landscape icon in portrait.
        if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
            orientationButton.setImageResource(R.drawable.btn_com_portrait_nor);
        }
        else {
            orientationButton.setImageResource(R.drawable.btn_com_landscape_nor);
        }

        // Show orientation change button only for landscape video
        if (roomInfo != null && roomInfo.getVideoWidth() > roomInfo.getVideoHeight()) {
            orientationButton.setVisibility(View.VISIBLE);
        }
        else {
            orientationButton.setVisibility(View.GONE);
        }

        // When the "KEY_IS_SHOW_CTRL" setting is false, the plugin layer is moved right by the
        // full visible frame width, which places it off screen.
        if(!StoreManager.getBoolean("KEY_IS_SHOW_CTRL", true)) {
            Rect rect = new Rect();
            getActivity().getWindow().getDecorView().getWindowVisibleDisplayFrame(rect);
            ViewCompat.setX(pluginContainer, rect.width());
        }

        // Binding the menu button
        qualityButton = pluginContainer.findViewById(R.id.room_quality_btn);
        // The quality button is shown only for two or more streams, with the icon of the entry
        // whose quality matches currentQuality. The loop stops at the first match.
        if(streamInfoList != null && streamInfoList.size() > 1)
        {
            qualityButton.setVisibility(View.VISIBLE);

            for(MultiChannelItem item : streamInfoList)
            {
                if(currentQuality == item.getQuality()) {
                    qualityButton.setImageResource(VideoQualityUtils.getQualitySdIcon(item.getName()));
                    break;
                }
            }
        }

        inputView = pluginContainer.findViewById(R.id.input_tv);
        inputView.setOnClickListener(this);

        pluginContainer.findViewById(R.id.room_quality_btn).setOnClickListener(this);

        pluginContainer.findViewById(R.id.room_share_btn).setOnClickListener(this);
        pluginContainer.findViewById(R.id.room_screen_orientation_change_btn).setOnClickListener(this);

        atButtonPlugin = pluginContainer.findViewById(R.id.at_btn_plugin);
        atButtonPlugin.bindHost(this);
        // Restores the visibility saved in onConfigurationChanged; on the first build the flag is
        // false, so the button starts hidden.
        atButtonPlugin.setVisibility(atButtonVisible ? View.VISIBLE : View.GONE);

        // Links the plugin layer with the gift selection panel; unregistered in releasePlugins.
        layoutPlugin = new GiftEntryPlugin(pluginContainer, giftSelectPlugin);
        layoutPlugin.register();

        // Added on each build and removed in releasePlugins, so only one copy is active at a time.
        getActivity().getWindow().getDecorView().getViewTreeObserver().addOnGlobalLayoutListener(globalLayoutListener );
    }

    /**
     * Last keyboard state seen by the layout listener, so it acts only on changes.
     */
    private boolean keyboardVisible = false;

    /**
     * Detects the soft keyboard from how much of the screen height the visible window frame has
     * lost. On opening, the chat input moves above the keyboard. On closing, the input is hidden
     * and the hidden blocks are shown again.
     */
    private ViewTreeObserver.OnGlobalLayoutListener globalLayoutListener = new ViewTreeObserver.OnGlobalLayoutListener() {
        @Override
        public void onGlobalLayout() {

            // The listener is on the activity's decor view and can fire after the fragment has
            // detached.
            if (getActivity() == null || getActivity().getWindow() == null || getActivity().getWindow().getDecorView() == null)
                return;

            final Rect r = new Rect();
            ((BaseAppActivity)getActivity()).getWindow().getDecorView().getWindowVisibleDisplayFrame(r);

            int screenHeight = DeviceInfo.getScreenHeight(getActivity());
            // The keyboard counts as shown when at least a third of the height is covered.
            // Example: 1920 px screen, visible frame 1100 px, lost 820 ≥ 640, so shown; visible
            // 1800 px, lost 120, so hidden.
            final boolean isKeyboardShown = screenHeight - (r.bottom - r.top) >= screenHeight / 3;
            // Layout passes fire often; this skips every pass where the state has not changed.
            if (isKeyboardShown == keyboardVisible) {
                return;
            }

            if(isKeyboardShown) {
                if(chatInputPlugin != null) {
                    chatInputPlugin.adjustBottom(getActivity(), r);
                }
            } else {
                chatInputPlugin.hide();
                inputView.setVisibility(View.VISIBLE);
                getActivity().findViewById(R.id.top_block).setVisibility(View.VISIBLE);
                getActivity().findViewById(R.id.normal_gift_plugin).setVisibility(View.VISIBLE);
            }

            keyboardVisible = isKeyboardShown;
        }
    };

    @Override
    public int getStatusBarHeight() {
        // Reads the platform's "status_bar_height" dimension; an identifier of 0 means it was not
        // found, and the method returns 0.
        int resourceId = getResources().getIdentifier("status_bar_height", "dimen", "android");
        if (resourceId > 0) {
            return getResources().getDimensionPixelSize(resourceId);
        }
        return 0;
    }

    /**
     * Top and bottom plugin rows, looked up in initPlugins and null before it.
     */
    private View top_block, bottom_block;

    /**
     * Undoes initPlugins: it unbinds or releases each plugin that was built, clears the plugin
     * layer, removes the keyboard listener and refreshes gift data. Every plugin is null-checked,
     * so it also runs before any build.
     */
    private void releasePlugins()
    {
        if(anchorInfoPlugin != null) {
            anchorInfoPlugin.unbind();
        }

        if(anchorCharmPlugin != null) {
            anchorCharmPlugin.release();
        }

        if(barragePlugin != null)
            barragePlugin.detach();

        if(normalGiftPlugin != null) {
            normalGiftPlugin.release();
        }

        if(luxuryGiftContainer != null) {
            luxuryGiftContainer.release();
        }

        if(roomUsersPlugin != null)
            roomUsersPlugin.release();

        if(freeGiftPlugin != null)
            freeGiftPlugin.stop();

        if(chatInputPlugin != null)
            chatInputPlugin.release();

        if(giftSelectPlugin != null)
            giftSelectPlugin.release();

        if(atButtonPlugin != null)
            atButtonPlugin.unbindHost();

        if (roomTaskPlugin != null) {
            roomTaskPlugin.release();
        }

        if (steadyCampaignPlugin != null) {
            steadyCampaignPlugin.release();
        }

        if (dynamicPendantPlugin  != null) {
            dynamicPendantPlugin.unregister();
        }

        if (layoutPlugin != null) {
            layoutPlugin.unregister();
        }

        // Removing the views lets initPlugins inflate a fresh layout into the same container.
        if (pluginContainer != null) {
            pluginContainer.removeAllViews();
        }

        // Pairs with the addOnGlobalLayoutListener at the end of initPlugins.
        getActivity().getWindow().getDecorView().getViewTreeObserver().removeOnGlobalLayoutListener(globalLayoutListener);

        ServiceLocator.getGiftManager().refresh();
    }

    /**
     * Shows or hides the quality popup above the quality button. It does nothing until
     * onMultiChannelResult has built the popup, and each toggle reports an analytics event.
     */
    protected void toggleQualityMenu() {
        if (qualityPopup == null || qualityPopup.getContentView() == null) {
            return;
        }

        new AnalyticsEventBuilder()
            .setEventKey("AUDIENCEPAGE-RESOLUTION")
            .push();

        if(qualityPopup.isShowing()) {
            qualityPopup.dismiss();
        }
        else {

            // measure(0, 0) uses unspecified specs, so the popup's natural size is known before it
            // is placed.
            qualityPopup.getContentView().measure(0, 0);
            // Centers the popup over the button: a 300 px popup over a 100 px button gives an
            // offset of -(300 - 100) / 2 = -100.
            int xOffset = -(qualityPopup.getContentView().getMeasuredWidth() - qualityButton.getWidth()) / 2;
            // showAsDropDown places below the anchor, so this moves up by the popup height, the
            // button height and a dimen_3a gap, which puts the popup above the button.
            int yOffset = -qualityPopup.getContentView().getMeasuredHeight() - qualityButton.getHeight() - LanguageHelper.getDimension(R.dimen.dimen_3a);
            qualityPopup.showAsDropDown(qualityButton, xOffset, yOffset);
        }
    }

    /**
     * Final teardown. It reports the leave if nothing did earlier, releases the player, plugins,
     * modules and scheduler, cancels tagged requests and unregisters every listener added in
     * onActivityCreated and initRoomController.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        Logger.info("VISITOR_MODULE", "onDestroyView");

        // Event 4203 and onLeaveRoom already report the leave and set leaveReported; this keeps it
        // to one leave report.
        if (!leaveReported) {
            reportLeaveRoom();
        }

        if(roomController != null)
        {
            roomController.releasePlayer();
        }

        // Plugins are released before the scheduler stops, since the task plugin and watch tracker
        // were bound to it.
        releasePlugins();
        releaseLiveModules();

        // dispose room manager
        if(roomLifecycle != null) {
            roomLifecycle.stop();
            roomLifecycle = null;
        }

        // cancel all tasks
        ServiceLocator.getPushQualityService().cancelByTag(RequestTag.fromObject(this));
        ServiceLocator.getPlayQualityService().cancelByTag(RequestTag.fromObject(this));

        // The three EventBus listeners and the user-state listener unregistered here are the ones
        // registered at setup, so none outlives the view.
        ServiceLocator.getRoomOperations().removeUserStateListener(this);
        EventBus.getInstance().unregister(ChatInputEvents.InsufficientGiftEvent.class, refreshEventListener);
        EventBus.getInstance().unregister(RankModel.class, rankEventListener);
        EventBus.getInstance().unregister(ChatInputEvents.ShowInputEvent.class, normalGiftEventListener);
        GiftAnimationLoader.clearCache();
    }

    /**
     * Stops the heartbeat and reports the leave. When room info exists, it also reports the
     * watch-end event with the seconds since the last heartbeat or entry. It always sets
     * leaveReported, even without room info.
     */
    private void reportLeaveRoom() {
        leaveReported = true;
        // Cancels the pending heartbeat, so the one-minute chain stops until reportEnterRoom posts
        // it again.
        if(heartbeatTask != null)
            TaskExecutor.getInstance().cancel(heartbeatTask);

        if(roomInfo != null)
        {
            new AnalyticsEventBuilder()
                .setEventKey("leave_live_room")
                .putAttribute("room_id", roomInfo.getRoomID())
                .putAttribute("sub_room_id", roomInfo.getSubRoomID())
                .putAttribute("anchor_id", roomInfo.getAnchorID())
                .putAttribute("enter_room_time", CustomApplication.getInstance().getRoomEnterTs())
                .push();

            // Watch Live end
            long elapsedTime = System.currentTimeMillis() - watchStartTime;
            // Durations of one second or less are dropped, and seconds are truncated: 2500 ms is
            // reported as 2.
            if(watchStartTime > 0 && elapsedTime > 1000) {
                new AnalyticsEventBuilder()
                    .setEventKey("live_video_watch_end")
                    .putAttribute("room_id", roomInfo.getRoomID())
                    .putAttribute("sub_room_id", roomInfo.getSubRoomID())
                    .putAttribute("anchor_id", roomInfo.getAnchorID())
                    .putAttribute("rest_duration", elapsedTime / 1000)
                    .putAttribute("enter_room_time", CustomApplication.getInstance().getRoomEnterTs())
                    .push();
            }
        }
    }

    /**
     * Resumes playback and room tasks, refreshes gifts and listens for private-message results
     * while the screen is in front.
     */
    @Override
    public void onResume() {
        super.onResume();

        roomController.onActivityResume();
        if(roomTaskPlugin != null) {
            roomTaskPlugin.resumeTask();
        }

        ServiceLocator.getGiftManager().refresh();
        // Registered here and unregistered in onPause, so unread notifications are raised only
        // while this screen is resumed.
        EventBus.getInstance().register(PrivateMessageService.EmptyResult.class, unreadCountListener);
    }

    @Override
    public void onStart() {
        super.onStart();

        // Asks the config provider to update the barrage config each time the screen starts.
        LiveServiceLocator.getConfigProvider().triggerUpdate(LiveServiceLocator.getBarrageConfigProvider().getConfigKey());
    }

    /**
     * Pauses playback and room tasks and stops any full-screen video gift while the screen is in
     * the background.
     */
    @Override
    public void onPause() {
        super.onPause();

        roomController.onActivityPause();

        if(roomTaskPlugin != null) {
            roomTaskPlugin.pauseTask();
        }

        if (luxuryGiftContainer != null) {
            luxuryGiftContainer.stopVideoGift();
        }

        EventBus.getInstance().unregister(PrivateMessageService.EmptyResult.class, unreadCountListener);
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    /**
     * Shows the recharge dialog for this audience live type, only while the context is alive.
     */
    private void showGiftGuide() {
        if(ViewUtils.isContextAlive(getContext()))
            RechargeDialogHelper.showRechargeDialog(getContext(), getLiveType());
    }

    /**
     * Handles the buttons this fragment registered. All clicks are ignored while the room-over
     * view is showing.
     */
    @Override
    public void onClick(View v) {
        if(roomOverView != null && roomOverView.getVisibility() == View.VISIBLE) {
            return;
        }

        switch (v.getId()) {
            case R.id.room_close_btn: {
                if (getBaseActivity() != null) {
                    // Leaves through onLeaveRoom first so plugins, player and analytics are closed
                    // before the activity finishes.
                    onLeaveRoom(RoomSwitchInfo.longToString(roomId));
                    getBaseActivity().finish();
                }
            }
            break;

            case R.id.input_tv:
            {
                chatInputPlugin.show();
            }
            break;

            case R.id.room_quality_btn:{
                toggleQualityMenu();
            }
            break;

            case R.id.room_share_btn:{

                if (roomInfo != null)
                {
                    SharePlatformDialog dialog = SharePlatformDialog.newInstance(roomInfo.getRoomID(), roomInfo.getSubRoomID(), roomInfo.getAnchorID(),roomInfo.getRoomTitle(),roomInfo.getAnchorName(),"AUDIENCEPAGE");
                    dialog.show(getFragmentManager(),"share_dialog");
                }
            }
            break;

            case R.id.room_screen_orientation_change_btn: {

                AnalyticsUtil.reportEvent("AUDIENCEPAGE-ORIENTATION");

                // Requests the opposite orientation and swaps the icon at once. The rotation then
                // reaches onConfigurationChanged, which rebuilds the plugins.
                if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
                    getBaseActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                    orientationButton.setImageResource(R.drawable.btn_com_landscape_nor);
                }
                else {
                    if (getBaseActivity() != null) {
                        getBaseActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
                    }
                    orientationButton.setImageResource(R.drawable.btn_com_portrait_nor);
                }
            }
            break;
        }
    }

    /**
     * Wraps text and a rank in a GiftHummerItem with an empty sender, inside a ResultHolder that
     * is posted on the EventBus. Callers use rank 4 for system notices and rank 8 for the room
     * title.
     */
    private ResultHolder buildMessage(int rank, String text) {
        ResultHolder result = new ResultHolder();
        result.index = 1;
        result.type = 8196;
        GiftHummerItem msg = new GiftHummerItem();
        UserFullInfo sender = new UserFullInfo();
        msg.setSender(sender);
        msg.setText(text);
        msg.setRank(rank);
        result.data = msg;

        return result;
    }

    /**
     * System notices such as the host leaving or returning use rank 4.
     */
    private ResultHolder buildSystemMessage(String text) {
        return buildMessage(4, text);
    }

    /**
     * Clears overlays and shows the end-of-live page. It hides the chat input, dismisses the share
     * and mini profile dialogs and the gift panel, posts the room id, and switches back to
     * portrait if needed.
     */
    private void showRoomOverView()
    {
        if (chatInputPlugin != null)
        {
            chatInputPlugin.hide();
        }

        // "share_dialog" is the tag onClick uses when it shows the share dialog;
        // dismissAllowingStateLoss lets this run even after state has been saved.
        DialogFragment shareDialog = (DialogFragment) getFragmentManager().findFragmentByTag("share_dialog");
        if (shareDialog != null)
        {
            shareDialog.dismissAllowingStateLoss();
        }

        DialogFragment giftDialog = (DialogFragment) getFragmentManager().findFragmentByTag("mini_user_info_dialog");
        if (giftDialog != null)
        {
            giftDialog.dismissAllowingStateLoss();
        }

        if (giftSelectPlugin != null && giftSelectPlugin.isShowing()) {
            giftSelectPlugin.hide();
        }

        EventReporter.create("page_view").setEventKey(EventNames.LIVE_END).report();

        if(isActivityAlive())
        {
            // Posts a VisitorUidList for this room on the EventBus before the end page appears.
            VisitorUidList msg = new VisitorUidList(roomId);
            EventBus.getInstance().post(msg);

            // Making the stub visible inflates it the first time; the inflated view is then found
            // by its own id and kept.
            roomOverViewStub.setVisibility(View.VISIBLE);
            if(roomOverView == null) {
                roomOverView = rootView.findViewById(R.id.room_over_view);
            }
            roomOverView.setRoomId(roomId);

            // The end page is shown in portrait, so a landscape screen is turned back.
            if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
                if (getBaseActivity() != null && getBaseActivity().isAlive()) {
                    getBaseActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                }
            }
        }
    }

    /**
     * Maps the player's numbered events to screen changes. Events are dropped once the activity is
     * gone. Unknown ids fall through with no effect.
     */
    @Override
    public void onLiveEvent(int eventID, Bundle params) {

        if(!isActivityAlive())
            return;

        switch (eventID) {

            // room info available
            case 1003: {

                FirebaseAnalytics.getInstance(getActivity()).logEvent("live_watch", null);
                AppsFlyerHelper.trackEvent("live_watch");

                // Firebase and AppsFlyer events are sent before these checks, so they are sent
                // even when the controller or room info is missing.
                if (roomController == null) {
                    break;
                }

                // Resolves this room's info by the current roomId; every later step of this case
                // needs it.
                roomInfo = roomController.getRoomInfoById(roomId);
                if (roomInfo == null) {
                    break;
                }

                // The multi-channel result comes back asynchronously in onMultiChannelResult.
                ServiceLocator.getPushQualityService().requestMultiChannel(RequestTag.fromObject(this), roomInfo.getAnchorID(), LbsMockUtils.getLatitude(), LbsMockUtils.getLongitude(), this);
                // Saves the room cover timestamp under a key made of "cover_time_stamp" and the
                // room id.
                StoreManager.putLong("cover_time_stamp" + roomInfo.getRoomID(), roomInfo.getRoomCoverSt());

                // The scheduler must start before initPlugins and initLiveModules, which bind the
                // task plugin and watch tracker to it.
                roomLifecycle = new TaskScheduler();
                roomLifecycle.start();

                initPlugins();

                initLiveModules();

                roomStatsPlugin.requestRoomTask(roomInfo.getAnchorID(), roomInfo.getRoomID(), roomInfo.getSubRoomID());

                sendRoomInfoMessages(roomInfo);

                EventReporter.create("page_view").setEventKey(EventNames.LIVE_VISITOR).report();

                // Wide video allows free rotation and shows the orientation button; other video is
                // locked to portrait with the button hidden.
                if(roomInfo.getVideoWidth() > roomInfo.getVideoHeight()) {
                    getBaseActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED);
                    orientationButton.setVisibility(View.VISIBLE);
                }
                else {
                    getBaseActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                    orientationButton.setVisibility(View.GONE);
                }
            }
            break;

            // reconnecting
            case 1011: {
                // Brings back the cover and spinner while reconnecting; event 4102 hides them
                // again.
                ToastBuilder.errorRes(R.string.ID_ROOM_NO_NETWORK_RECONNECTING).show();
                if(roomBackground != null)
                    roomBackground.setVisibility(View.VISIBLE);
                if(loadingView != null)
                    loadingView.setVisibility(View.VISIBLE);
            }
            break;

            // non-Wi-Fi network
            case 1013: {
                // Asks again only if the Wi-Fi-only setting is still on; false means the room id
                // is not set again on OK.
                boolean useWifiOnly = ServiceLocator.getRoomUiService().isWifiOnly();
                if (useWifiOnly) {
                    showNonWifiDialog(false);
                }
            }
            break;

            // entering the room failed
            case 2101:
            case 2102: {
                // The error dialog ends the room on OK. The failure event needs room info, so it
                // is reported only when room info is known.
                showErrorDialog(eventID);
                if(roomInfo != null) {
                    new AnalyticsEventBuilder()
                        .setEventKey("enter_live_room_failed")
                        .putAttribute("room_id", roomInfo.getRoomID())
                        .putAttribute("sub_room_id", roomInfo.getSubRoomID())
                        .putAttribute("anchor_id", roomInfo.getAnchorID())
                        .putAttribute("enter_room_time", CustomApplication.getInstance().getRoomEnterTs())
                        .putAttribute("error_code", eventID)
                        .push();
                }
            }
            break;

            case 2111:
            case 2112:
            case 2113:
            case 2114: {
                // These ids show the same closing error dialog without an analytics event.
                showErrorDialog(eventID);
            }
            break;

            // temporarily banned from the room
            case 2103:
            {
                // A temporary ban shows a notice and closes the room at once.
                ToastBuilder.error(LanguageHelper.getString(R.string.ID_ROOM_TEMPORARILY_FORBID_USER_NOTICE)).show();

                if (isActivityAlive())
                {
                    getBaseActivity().finish();
                }
            }
            break;

            // banned from the room
            case 2104:
            {
                // A ban shows its notice and finishes the activity if one is attached.
                ToastBuilder.error(LanguageHelper.getString(R.string.ID_ROOM_FORBID_USER_NOTICE)).show();

                if (getBaseActivity() != null) {
                    getBaseActivity().finish();
                }
            }
            break;

            // video halted
            case 4104:
            {
                // Covers the stalled video with the cover image and spinner until event 4102.
                if (roomBackground != null)
                {
                    roomBackground.setVisibility(View.VISIBLE);
                }

                if (loadingView != null)
                {
                    loadingView.setVisibility(View.VISIBLE);
                }
            }
            break;

            // video resumed
            case 4102: {

                // Hides the spinner and cover 200 ms after video resumes; the runnable checks both
                // views for null, since it runs later.
                TaskExecutor.getInstance().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (loadingView != null) {
                            loadingView.setVisibility(View.GONE);
                        }

                        if (roomBackground != null) {
                            roomBackground.setVisibility(View.GONE);
                        }
                    }
                }, 200);
            }
            break;

            // host left for a moment
            case 4201:
            {
                // Posts a system chat notice and covers the video until it resumes.
                ResultHolder msg = buildSystemMessage(LanguageHelper.getString(R.string.ID_ROOM_HOST_LEAVE_A_MOMENT_MSG));
                EventBus.getInstance().post(msg);

                if(roomBackground != null)
                    roomBackground.setVisibility(View.VISIBLE);
                if(loadingView != null)
                    loadingView.setVisibility(View.VISIBLE);
            }
            break;

            // host returned
            case 4202:
            {
                ResultHolder msg = buildSystemMessage(LanguageHelper.getString(R.string.ID_ROOM_HOST_RETURN_MSG));
                EventBus.getInstance().post(msg);
            }
            break;

            // live ended
            case 4203: {
                // 释放播放器
                if (roomController != null) {
                    // Releases the player for this room first. The leave report follows and sets
                    // leaveReported, so onDestroyView will not report again.
                    roomController.leaveRoom(roomId);
                }

                // 上报离开房间打点 和观看结束打点
                reportLeaveRoom();

                showRoomOverView();
            }
            break;
        }
    }


    /**
     * Posts the room title to the chat with rank 8 when it is not empty, and the host-away notice
     * when the video status value is 4.
     */
    private void sendRoomInfoMessages(LiveRoomInfo info) {
        if(!StringUtil.isEmpty(info.getRoomTitle())) {
            ResultHolder msg = buildMessage(8, info.getRoomTitle());
            EventBus.getInstance().post(msg);
        }

        if(info.getVideoStatus() == 4)
        {
            ResultHolder msg = buildSystemMessage(LanguageHelper.getString(R.string.ID_ROOM_HOST_LEAVE_A_MOMENT_MSG));
            EventBus.getInstance().post(msg);
        }
    }

    /**
     * Rebuilds the plugin layer for the new orientation and adjusts system bars. It does nothing
     * until the controller and room info exist, since initPlugins needs roomInfo.
     */
    @Override
    public void onConfigurationChanged(final Configuration newConfig)
    {
        super.onConfigurationChanged(newConfig);

        if(roomController == null) {
            return;
        }

        if (roomInfo == null) {
            return;
        }

        // The gift panel and quality popup are closed first, since their positions belong to the
        // old orientation.
        if (giftSelectPlugin != null && giftSelectPlugin.isShowing()) {
            giftSelectPlugin.hide();
        }

        if(qualityPopup != null && qualityPopup.isShowing()) {
            qualityPopup.dismiss();
        }

        if(roomController.getPlayer() != null)
            roomController.getPlayer().onConfigurationChanged(newConfig);

        // Saves the @ button state before releasePlugins removes the view, so initPlugins can
        // restore it.
        if (atButtonPlugin != null)
        {
            atButtonVisible = atButtonPlugin.getVisibility() == View.VISIBLE;
        }

        Logger.info("VISITOR_MODULE", "onConfigurationChanged");
        // Release comes before init so old plugins unbind and the layout listener is not added
        // twice.
        releasePlugins();
        initPlugins();

        if (atDialoguePlugin != null) {
            atDialoguePlugin.onConfigurationChanged(newConfig);
        }

        // Posts a TipInfo with type 1 after the rebuild.
        TipInfo itemInfo = new TipInfo();
        itemInfo.type = 1;
        EventBus.getInstance().post(itemInfo);

        // Landscape drops the system-window fit and padding and hides system UI; portrait fits
        // system windows again and shows system UI. Both paths cast the host to
        // RoomSwitchActivity.
        if (getBaseActivity() != null && newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
            // Change to landscape mode
            if (android.os.Build.VERSION.SDK_INT > 19 && widgetContainer != null) {
                ViewCompat.setFitsSystemWindows(widgetContainer, false);
                widgetContainer.setPadding(0,0,0,0);
            }
            ((RoomSwitchActivity)getBaseActivity()).hideSystemUI();

        } else {
            // Change to portrait mode
            if (android.os.Build.VERSION.SDK_INT > 19 && widgetContainer != null ) {
                ViewCompat.setFitsSystemWindows(widgetContainer, true);
            }
            // Show status and navigation bar
            ((RoomSwitchActivity)getBaseActivity()).showSystemUI();
        }
    }

    @Override
    public LiveType getLiveType() {
        return LiveType.TYPE_AUDIENCE_LIVE;
    }

    @Override
    public boolean isAlive() {
        // Reports false when no activity is attached, otherwise the activity's own alive state.
        return getBaseActivity() == null ? false : getBaseActivity().isAlive();
    }

    @Override
    public FragmentActivity getHostContext(){
        return getActivity();
    }

    public BaseAppActivity getBaseActivity() {
        return getAppActivity();
    }

    /**
     * Only changes for the signed-in user raise a toast: success when made admin, warning when
     * admin is removed.
     */
    @Override
    public void onUserStateChanged(long userId, boolean isAdmin) {
        if(ServiceLocator.getLoginService().isSelf(userId)) {
            if(isAdmin)
                ToastBuilder.success(LanguageHelper.getString(R.string.ID_ROOM_ADD_MANAGER_NOTICE)).show();
            else
                ToastBuilder.warning(LanguageHelper.getString(R.string.ID_ROOM_CANCEL_MANAGER_NOTICE)).show();
        }

    }

    /**
     * Stores the stream list on success. With two or more streams and a built quality button, it
     * shows the button, builds the popup and takes the first entry's quality as current.
     */
    @Override
    public void onMultiChannelResult(boolean successed, ArrayList<MultiChannelItem> streamInfoLists) {
        if(!successed || !isActivityAlive())
            return;

        streamInfoList = streamInfoLists;
        // qualityButton exists only after initPlugins; if the result arrives earlier, the list is
        // kept and initPlugins shows the button later.
        if(streamInfoList != null && streamInfoList.size() > 1 && qualityButton != null) {

            qualityButton.setVisibility(View.VISIBLE);
            qualityPopup = new VideoQualityPopup(getContext(), this);
            qualityPopup.setQualities(streamInfoList);

            currentQuality = streamInfoLists.get(0).getQuality();
        }
    }

    @Override
    public void onRequestFailed(int type, String err) {

    }

    @Override
    public void onRequestTimeOut() {

    }

    /**
     * Switches to the chosen stream. The index must be inside the list, and picking the current
     * quality does nothing. The cover and spinner stay up until event 4102.
     */
    @Override
    public void onQualitySelected(int qualityIndex) {
        if(qualityPopup.isShowing())
            qualityPopup.dismiss();

        if(streamInfoList == null || streamInfoList.size() <= qualityIndex)
            return;

        MultiChannelItem select = streamInfoList.get(qualityIndex);
        if(currentQuality == select.getQuality())
            return;

        currentQuality = select.getQuality();

        // Log event
        String qualityName = select.getName();
        // Only the names "High" and "Low", in any case, report an analytics event; other names
        // switch without one.
        if ("High".equalsIgnoreCase(qualityName)) {
            new AnalyticsEventBuilder().setEventKey("AUDIENCEPAGE-SDRESOLUTION").push();
        }
        else
        if ("Low".equalsIgnoreCase(qualityName)) {
            new AnalyticsEventBuilder().setEventKey("AUDIENCEPAGE-LDRESOLUTION").push();
        }

        qualityButton.setImageResource(VideoQualityUtils.getQualitySdIcon(qualityName));

        roomBackground.setVisibility(View.VISIBLE);
        loadingView.setVisibility(View.VISIBLE);

        // Switch stream
        if(roomController != null && roomInfo != null && !TextUtils.isEmpty(roomInfo.getPlayUrl()))
        {
            String url = roomInfo.getPlayUrl();
            // Non-zero quality is put before the extension: quality 2 turns "room.flv" into
            // "room_2.flv". String.replace changes every ".flv" in the URL.
            if(currentQuality != 0)
                url = url.replace(".flv", String.format("_%d.flv", currentQuality));

            roomController.getPlayer().play(url, roomInfo.getVideoWidth(), roomInfo.getVideoHeight());
        }
    }

    /**
     * A tap on the video frame sends a like through the free-gift plugin and closes the chat
     * input, showing the hidden blocks again. It is ignored after the live ends.
     */
    @Override
    public void onFrameClick() {

        // Not handle it when LIVE ENDS
        if(roomOverView != null && roomOverView.getVisibility() == View.VISIBLE) {
            return;
        }

        // Send like message
        if(freeGiftPlugin != null)
            freeGiftPlugin.onThumbUp();

        // Hide input panel
        if(chatInputPlugin != null ) {
            chatInputPlugin.hide();
            setPluginsVisibility(View.VISIBLE);
            // The gift banner is looked up through the activity and may be missing, so it is
            // checked before use.
            if(getActivity() != null && getActivity().findViewById(R.id.normal_gift_plugin) != null)
                getActivity().findViewById(R.id.normal_gift_plugin).setVisibility(View.VISIBLE);
        }
    }

    @Override
    public ViewGroup getSlideContainer() {
        // Null until initPlugins has run.
        return pluginContainer;
    }

    @Override
    public ImageView getCoverImageView() {
        return roomBackground;
    }

    /**
     * Raises a local notification with the unread private-message count. It acts only when the
     * chat tab badge flag is set and the count is non-zero.
     */
    private EventListener<PrivateMessageService.EmptyResult> unreadCountListener = new EventListener<PrivateMessageService.EmptyResult>() {
        @Override
        public void onEvent(PrivateMessageService.EmptyResult result) {
            if (!ServiceLocator.getChatTabListener().getMessageBadge().isFlag()) {
                return;
            }

            int unreadCount = ServiceLocator.getPrivateMessageService().getUnreadCount();
            if (unreadCount != 0) {
                // The JSON payload carries the page action that the notification opens; a
                // JSONException here only prints its trace.
                JSONObject pagedata = new JSONObject();
                try {
                    pagedata.put("actiontype", "LMPageAction_Message");
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                // Uses notification id 1, so a later count replaces the earlier notice instead of
                // adding another.
                NotificationHelper.notifyWithId(1, PluralStringResolver.formatPlural(R.string.ID_PRIVATE_MESSAGE_UNREAD_COUNT_TIPS_FMT, unreadCount), pagedata.toString());
            }
        }
    };

    /**
     * Leaves the current room without destroying the fragment. Plugins, modules and scheduler are
     * released before the player leaves, the end page is hidden, and the leave is reported. The
     * close button and room switching both use it.
     */
    @Override
    public void onLeaveRoom(String streamId) {
        Logger.debug(TAG, "stopWatch");

        Logger.info("VISITOR_MODULE", "stop watch");

        releasePlugins();

        releaseLiveModules();

        // dispose room manager
        if(roomLifecycle != null) {
            roomLifecycle.stop();
            roomLifecycle = null;
        }

        // The stream id string is turned back into the numeric room id for the player.
        if(roomController != null) {
            roomController.leaveRoom(RoomSwitchInfo.stringToLong(streamId));
        }

        if(playerView != null)
            playerView.stopPlayback();

        if(chatBoardController != null)
            chatBoardController.stop();

        roomOverViewStub.setVisibility(View.GONE);
        if(roomOverView != null)
            roomOverView.setVisibility(View.GONE);

        // This sets leaveReported, so onDestroyView will not report again unless a new room is
        // entered.
        reportLeaveRoom();
    }

    /**
     * Points the player at a new room. roomInfo keeps the old room until event 1003 for the new
     * room assigns it and rebuilds the plugins.
     */
    @Override
    public void onSwitchRoom(String liveStreamId, long streamCoverTime, Bundle data, RoomSwitchInfo switchInfo) {

        if(loadingView != null)
            loadingView.setVisibility(View.VISIBLE);

        // RoomSwitchInfo turns the stream id string into the numeric room id used everywhere else.
        roomId = RoomSwitchInfo.stringToLong(liveStreamId);

        // Re-arms the heartbeat and resets the enter time for the new room. It pairs with the
        // reportLeaveRoom in onLeaveRoom.
        if(roomController != null) {
            roomController.setCurrentRoomId(roomId);
            reportEnterRoom();
        }
    }

    /**
     * Applies the fetched play config, which replaces the cached one set in initRoomController.
     */
    @Override
    public void onPlayConfig(PlayConfig config) {
        if(roomController != null)
            roomController.setPlayerConfig(config);
    }

    /**
     * Starts the @ dialog, the mini profile plugin and the watch-time tracker. It needs a live
     * activity and room info, and must run after roomLifecycle exists.
     */
    private void initLiveModules()
    {
        if(!isActivityAlive() || roomInfo == null)
            return;

        // Init @ Message
        atDialoguePlugin = new AtDialoguePlugin();
        atDialoguePlugin.show(this, roomInfo.getAnchorID(), roomInfo.getRoomID(), roomInfo.getSubRoomID());

        // Init user profile
        roomNoticePlugin = new MiniProfilePlugin(roomInfo.getRoomID(), roomInfo.getSubRoomID(), roomInfo.getAnchorID(), true, false, getFragmentManager());
        roomNoticePlugin.register();

        // The tracker is bound to this room's scheduler, so it stops with it.
        anchorDataPlugin = new WatchTimeTracker(roomInfo.getAnchorID());
        anchorDataPlugin.start(roomLifecycle);
    }

    /**
     * Stops each live module and nulls it, so a second call, as in onLeaveRoom followed by
     * onDestroyView, does nothing.
     */
    private void releaseLiveModules() {
        if (atDialoguePlugin != null) {
            atDialoguePlugin.hide();
            atDialoguePlugin = null;
        }

        if (roomNoticePlugin != null) {
            roomNoticePlugin.unregister();
            roomNoticePlugin = null;
        }

        if ((anchorDataPlugin != null)) {
            anchorDataPlugin.stop();
            anchorDataPlugin = null;
        }
    }
}
