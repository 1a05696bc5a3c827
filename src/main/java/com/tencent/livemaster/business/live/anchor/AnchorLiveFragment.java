/*
 * Runs the anchor's side of a live broadcast. It joins the room through AnchorLiveManager, then
 * reacts to the numeric live events that manager reports. When event 1003 arrives it builds a
 * two-page ViewPager: a normal page full of plugins and a lazily built big-mode page. On that page
 * and the room views it wires the chat, gift, profile, campaign and network plugins, toasts and
 * error dialogs. The AnchorLiveManager must arrive through onVideoViewChanged before
 * onActivityCreated runs. onDestroy later releases every plugin it can reach and cancels the
 * repeating per-minute analytics task.
 */
package com.tencent.livemaster.business.live.anchor;

import android.content.Context;
import android.graphics.Rect;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.tencent.base.IntentLauncher;
import com.tencent.ibg.tcbusiness.LanguageHelper;
import com.tencent.ibg.tcbusiness.appstate.AppStateListener;
import com.tencent.ibg.tcbusiness.appstate.AppStateManager;
import com.tencent.ibg.tcbusiness.log.Logger;
import com.tencent.ibg.tcutils.util.DeviceInfo;
import com.tencent.ibg.tcutils.util.NetworkUtil;
import com.tencent.ibg.voov.analytics.EventNames;
import com.tencent.ibg.voov.analytics.EventReporter;
import com.tencent.ibg.voov.analytics.AppsFlyerHelper;
import com.tencent.ibg.voov.livecore.live.LiveVideoView;
import com.tencent.ibg.voov.livecore.live.config.LiveConfig;
import com.tencent.ibg.voov.livecore.live.config.PushConfigParser;
import com.tencent.ibg.voov.livecore.live.config.PushStreamConfig;
import com.tencent.ibg.voov.livecore.live.debug.DebugView;
import com.tencent.ibg.voov.livecore.live.gift.logic.hummer.GiftHummerItem;
import com.tencent.ibg.voov.livecore.live.debug.LiveManager;
import com.tencent.ibg.voov.livecore.live.media.AnchorLiveManager;
import com.tencent.ibg.voov.livecore.live.media.LiveEvents.LiveEventListener;
import com.tencent.ibg.voov.livecore.live.model.ResultHolder;
import com.tencent.ibg.voov.livecore.qtx.account.user.UserFullInfo;
import com.tencent.ibg.voov.livecore.qtx.eventbus.EventBus;
import com.tencent.ibg.voov.livecore.qtx.eventbus.EventListener;
import com.tencent.ibg.voov.livecore.qtx.thread.TaskExecutor;
import com.tencent.ibg.voov.livecore.qtx.utils.StoreManager;
import com.tencent.livemaster.R;
import com.tencent.livemaster.business.account.ServiceLocator;
import com.tencent.livemaster.business.application.CustomApplication;
import com.tencent.livemaster.business.base.BaseAppActivity;
import com.tencent.livemaster.business.base.BaseAppFragment;
import com.tencent.livemaster.business.words.PluralStringResolver;
import com.tencent.livemaster.business.live.game.controller.RoomEventHolder.RoomEventPayload;
import com.tencent.livemaster.business.live.plugin.AnchorCharmPlugin;
import com.tencent.livemaster.business.live.plugin.AnchorInfoPlugin;
import com.tencent.livemaster.business.live.plugin.CountDownPlugin;
import com.tencent.livemaster.business.live.plugin.DragSlidePluginFrame;
import com.tencent.livemaster.business.live.plugin.LiveOverlayPlugin;
import com.tencent.livemaster.business.live.plugin.AnchorToolPresenter;
import com.tencent.livemaster.business.live.plugin.NetworkSpeedIndicator;
import com.tencent.livemaster.business.live.plugin.RoomStatsPlugin;
import com.tencent.livemaster.business.live.plugin.VideoQualityUtils;
import com.tencent.livemaster.business.live.plugin.campaign.RankPendant;
import com.tencent.livemaster.business.live.plugin.campaign.SteadyCampaignPlugin;
import com.tencent.livemaster.business.live.plugin.miniprofile.MiniProfilePlugin;
import com.tencent.livemaster.business.messagepage.privatemsg.PrivateMessageService.EmptyResult;
import com.tencent.livemaster.business.report.AnalyticsEventBuilder;
import com.tencent.livemaster.business.report.AnalyticsUtil;
import com.tencent.livemaster.business.room.ui.AnchorRoomOverActivity;
import com.tencent.livemaster.business.share.SharePlatformDialog;
import com.tencent.livemaster.business.widget.toast.NotificationHelper;
import com.tencent.livemaster.business.widget.toast.ToastBuilder;
import com.tencent.livemaster.kernel.utils.ActivityUtils;
import com.tencent.livemaster.live.uikit.plugin.barrage.BarrageShowPlugin;
import com.tencent.livemaster.live.uikit.plugin.base.LivePluginHost;
import com.tencent.livemaster.live.uikit.plugin.base.LiveType;
import com.tencent.livemaster.live.uikit.plugin.chat.ChatBoardPlugin;
import com.tencent.livemaster.live.uikit.plugin.chat.ChatBoardRecyclerView;
import com.tencent.livemaster.live.uikit.plugin.chat.event.ChatFlag;
import com.tencent.livemaster.live.uikit.plugin.chatinput.ChatInputPlugin;
import com.tencent.livemaster.live.uikit.plugin.chatinput.ChatInputEvents.ShowInputEvent;
import com.tencent.livemaster.live.uikit.plugin.freegift.FreeGiftHeartController;
import com.tencent.livemaster.live.uikit.plugin.freegift.HeartAniView;
import com.tencent.livemaster.live.uikit.plugin.luxurygift.view.LuxuryGiftContainer;
import com.tencent.livemaster.live.uikit.plugin.normalgift.NormalGiftPlugin;
import com.tencent.livemaster.live.uikit.plugin.roomuserlist.RoomUsersPlugin;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Acts as the plugin host (passed as "this" to most plugins), the receiver of live events and app
 * foreground/background changes, and the click handler for the page's four operator buttons.
 */
public class AnchorLiveFragment extends BaseAppFragment implements View.OnClickListener,
        AppStateListener, LiveEventListener,
        StartGuard, VideoViewListener, LivePluginHost {

    /**
     * Inflated layout that holds the ViewPager, the luxury-gift container, the free-gift view and
     * the network tips label; hostPageView and bigModeView are separate trees added to the pager
     * later.
     */
    private View rootView;

    private long anchorId;
    /**
     * Starts as the "room_id" argument (0 if absent) and is replaced by the "roomId" value carried
     * by live event 1003.
     */
    private long roomId;
    /**
     * Stays 0 until live event 1003 supplies it, so anything reading it earlier sees 0.
     */
    private long subRoomId;
    private String roomTitle = "";
    private String anchorName = "";
    /**
     * Built at most once by showDialog and reused, so its title, text and button action come from
     * the first call.
     */
    private MaterialDialog liveDialog;
    /**
     * Zero until live event 1004; onDestroy only reports an end event when it is positive.
     */
    private long liveStartTime;

    private ViewPager pager;
    /**
     * Never created here; it is only assigned in onVideoViewChanged, and initLive, onStop and
     * onResume dereference it without a null check.
     */
    private AnchorLiveManager liveManager;
    private LiveVideoView liveVideoView;
    private AnchorToolPresenter moreOperatorPlugin;
    private DebugView debugView;
    private RoomStatsPlugin statsPlugin;

    private AnchorInfoPlugin anchorInfoPlugin;
    private AnchorCharmPlugin anchorCharmPlugin;
    private ChatBoardPlugin chatBoardPlugin;
    private RoomUsersPlugin roomUsersPlugin;
    private LuxuryGiftContainer luxuryGiftContainer;
    private NormalGiftPlugin normalGiftPlugin;
    private BarrageShowPlugin barrageShowPlugin;
    private FreeGiftHeartController freeGiftController;
    private ChatInputPlugin chatInputPlugin;
    private MiniProfilePlugin miniProfilePlugin;
    private SteadyCampaignPlugin campaignPlugin;

    /**
     * Inflated with no parent in onCreateView and attached to the pager only when page 0 is
     * instantiated, so its views can be looked up before it is on screen.
     */
    private View hostPageView;
    /**
     * Null until the pager first instantiates page 1, then inflated once and kept.
     */
    private View bigModeView;
    private LiveOverlayPlugin bigModePlugin;
    private CountDownPlugin countDownPlugin;
    private ImageView qualityButton;
    private View shareButton;

    // for monitoring anchor pcu
    public Runnable pcuReportTask = new Runnable() {
        @Override
        public void run() {
            // Each run moves liveStartTime forward, so the rest_duration that onDestroy reports
            // counts seconds since the latest tick, not since streaming began; e.g. destroyed 25 s
            // after a tick gives 25.
            liveStartTime = System.currentTimeMillis();
            new AnalyticsEventBuilder()
                    .setEventKey("host_pcu_info_min")
                    .putAttribute("pcu_count",
                            anchorInfoPlugin != null ? anchorInfoPlugin.getmOnlineUserCount() : 0)
                    .putAttribute("room_id", roomId)
                    .putAttribute("sub_room_id", subRoomId)
                    .putAttribute("anchor_id", anchorId)
                    .putAttribute("enter_room_time",
                            CustomApplication.getInstance().getRoomEnterTs()).push();

            new AnalyticsEventBuilder()
                    .setEventKey("start_live_video_1m")
                    .putAttribute("room_id", roomId)
                    .putAttribute("sub_room_id", subRoomId)
                    .putAttribute("anchor_id", anchorId)
                    .putAttribute("enter_room_time",
                            CustomApplication.getInstance().getRoomEnterTs()).sendNow();

            // Reposts itself every 60 s, so it keeps running until onDestroy cancels this same
            // Runnable instance.
            TaskExecutor.getInstance().postDelayed(pcuReportTask,
                    60000L);
        }
    };

    private NetworkSpeedIndicator speedIndicator;
    private RankPendant rankPendant;
    private TextView networkTipsView;

    /**
     * Supplies the video view and manager that initLive, the quality button and finishLive rely
     * on; it has to run before onActivityCreated or initLiveEvents has no manager.
     */
    @Override
    public void onVideoViewChanged(LiveVideoView videoView, AnchorLiveManager liveManager) {
        this.liveVideoView = videoView;
        this.liveManager = liveManager;
        // Ties the free-gift heart animation to CPU load, slowing it on high CPU and restoring it
        // when load is normal; the null checks cover reports that come before page 0 creates the
        // controller.
        this.liveManager.setQualityListener(new AnchorLiveManager.QualityListener() {
            @Override
            public void onCpuHigh() {
                if (freeGiftController != null) {
                    freeGiftController.slowDown();
                }
            }

            @Override
            public void onCpuNormal() {
                if (freeGiftController != null) {
                    freeGiftController.speedUp();
                }
            }
        });
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Reports the page view once per fragment creation, before any view exists.
        logPageView();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_liveplugin_room, container, false);
        // Created here so onLiveEvent 1003 can call it; it is the only plugin built before the
        // room starts.
        statsPlugin = new RoomStatsPlugin();

        pager = rootView.findViewById(R.id.host_page_viewpager);
        // Inflated without a parent so the pager adapter can add it as page 0 itself.
        hostPageView = LayoutInflater.from(getActivity()).inflate(R.layout.layout_host_page_normal_mode, null);
        // Resizing the window for the soft keyboard is what lets layoutListener detect the
        // keyboard through the visible display frame.
        getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);

        networkTipsView = rootView.findViewById(R.id.network_tips_tv);

        return rootView;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // Order matters: initLive needs the roomId read here, and the listener is added even when
        // initLive finishes the activity early.
        readArguments();
        initLive();
        AppStateManager.getInstance().addListener(this);
    }

    private void logPageView() {
        EventReporter.create("page_view")
                .setEventKey(EventNames.LIVE_ANCHOR)
                .report();
    }

    private void readArguments() {
        // Without arguments roomId stays 0 and initLive closes the activity.
        if (getArguments() != null) {
            roomId = getArguments().getLong("room_id", 0L);
            roomTitle = getArguments().getString("room_title", "");
        }
        // The anchor is always the logged-in user, whatever the arguments say.
        anchorId = ServiceLocator.getLoginService().getUid();
        anchorName = ServiceLocator.getLoginService().getUserFullInfo().getNickname();
    }

    public void initLive() {
        // Keeps the screen on for the whole broadcast; the flag is set even when the activity is
        // about to finish.
        getActivity().getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

        // A missing or non-positive room id ends the activity before any listener, button or room
        // join is set up.
        if (roomId <= 0) {
            getActivity().finish();
            return;
        }

        if (ServiceLocator.getLiveRoomService() != null) {
            LiveManager.getInstance().reset();
        }

        hostPageView.findViewById(R.id.anchor_close_btn).setOnClickListener(this);
        hostPageView.findViewById(R.id.anchor_operator_chat_btn).setOnClickListener(this);
        shareButton = hostPageView.findViewById(R.id.anchor_operator_share_btn);
        shareButton.setOnClickListener(this);

        qualityButton = hostPageView.findViewById(R.id.anchor_operator_quality_btn);
        qualityButton.setOnClickListener(this);
        // The quality toggle appears only with server-provided configs and at least two of them,
        // since a click switches to another config; with one config it stays in its layout default
        // state.
        if (ServiceLocator.getPushQualityService().isUseServerConfig()) {
            List<PushStreamConfig> list = ServiceLocator.getPushQualityService().getPushConfigList();
            if (list != null && list.size() > 1) {
                qualityButton.setVisibility(View.VISIBLE);
                PushStreamConfig currentConfig = ServiceLocator.getPushQualityService().getPushConfig();
                if (currentConfig != null) {
                    // Shows the icon for the config that is active now, if one exists.
                    qualityButton.setImageResource(VideoQualityUtils.getQualityIcon(currentConfig.getConfigName()));
                }
            }
        }

        // Joins the room; the rest of the UI waits for the live events this triggers.
        initLiveEvents();
        // Unregistered in onDestroy; while registered it hides the top block and normal gift area
        // whenever the chat input is shown.
        EventBus.getInstance().register(ShowInputEvent.class, chatInputShowListener);
        // Warns once at start when a network is up but it is not Wi-Fi; live event 1013 shows the
        // same warning later.
        if (NetworkUtil.isNetworkAvailable() && !NetworkUtil.isWifi())
            ToastBuilder.warningRes(R.string.ID_ROOM_HOST_NON_WIIF).setDuration(3000).show();
    }

    private void initLiveEvents() {
        // Routes all live events to onLiveEvent; onDestroy clears it so no event reaches a
        // destroyed fragment.
        liveManager.setListener(this);
        // Uses roomId from the arguments; the ids used afterwards come from event 1003.
        liveManager.joinRoom(roomId);

        debugView = new DebugView(hostPageView.findViewById(R.id.host_plugin_debug_window));
        // The stored "ROOM_DEBUG_LOG" flag, false by default, controls whether stats go to the
        // debug window.
        liveManager.attachStatsListener(StoreManager.getBoolean("ROOM_DEBUG_LOG", Boolean.valueOf(false)), debugView);
    }


    // plugins of the normal mode page.
    private void initPlugins() {
        // Runs when the pager instantiates page 0, which happens only after event 1003 has set
        // roomId and subRoomId. Most plugins are created anew on each call. The chat board and
        // normal gift plugins are kept if they already exist. The anchor's id goes first: the admin
        // list is cached under it (statsPlugin), and the admins page reads it by that first id.
        moreOperatorPlugin = new AnchorToolPresenter(this, hostPageView.findViewById(R.id.anchor_operator_more_btn), anchorId, roomId, subRoomId);
        // Beauty state comes from the push quality service each time page 0 is built.
        moreOperatorPlugin.setBeautyEnabled(ServiceLocator.getPushQualityService().isBeautyEnabled());

        anchorInfoPlugin = hostPageView.findViewById(R.id.anchor_info_plugin);
        anchorInfoPlugin.bind(this, anchorId, roomId, subRoomId);

        anchorCharmPlugin = hostPageView.findViewById(R.id.anchor_charm_plugin);
        anchorCharmPlugin.bind(this, anchorId, roomId, false, false);

        ChatBoardRecyclerView chatBoardRecyclerView = hostPageView.findViewById(R.id.anchor_chatter_plugin);
        // Tapping the chat list hides the input and restores the top block and gift area via
        // hideBlockTouchListener.
        chatBoardRecyclerView.setOnTouchListener(hideBlockTouchListener);
        // Reused instead of replaced because onPageSelected calls it directly, and a new instance
        // would drop the current one's state.
        if (chatBoardPlugin == null) {
            chatBoardPlugin = new ChatBoardPlugin();
        }
        chatBoardPlugin.start(this, chatBoardRecyclerView, false, roomId, subRoomId, anchorId);

        roomUsersPlugin = hostPageView.findViewById(R.id.room_users_plugin);
        roomUsersPlugin.init(roomId, subRoomId, anchorId);

        // Found in rootView, not hostPageView, so it stays outside the pager pages.
        luxuryGiftContainer = rootView.findViewById(R.id.gift_plugin);
        luxuryGiftContainer.bindHost(this);

        if (normalGiftPlugin == null) {
            normalGiftPlugin = new NormalGiftPlugin();
        }
        normalGiftPlugin.init(this, hostPageView.findViewById(R.id.normal_gift_plugin), 2);

        barrageShowPlugin = hostPageView.findViewById(R.id.barrage_show_plugin);
        barrageShowPlugin.attach(this, 2);

        // A fresh controller each call; the CPU listener set in onVideoViewChanged reads this
        // field at call time, so it always throttles the newest one.
        freeGiftController = new FreeGiftHeartController();
        freeGiftController.start(rootView.findViewById(R.id.free_gift_plugin), anchorId, roomId, subRoomId);
        chatInputPlugin = new ChatInputPlugin();
        chatInputPlugin.attach(hostPageView.findViewById(R.id.chat_input_view), this, roomId, subRoomId, anchorId);

        campaignPlugin = hostPageView.findViewById(R.id.room_campaign_plugin);
        campaignPlugin.loadPendants((int) anchorId, (int) roomId, roomTitle, "ANCHORPAGE");

        speedIndicator = new NetworkSpeedIndicator(hostPageView.findViewById(R.id.live_room_speed_layout));
        // Starts from the push config active when page 0 is built; later quality changes are
        // announced through the RoomEventPayload posted on the EventBus.
        speedIndicator.bind(ServiceLocator.getPushQualityService().getPushConfig());

        rankPendant = new RankPendant(hostPageView.findViewById(R.id.room_dynamic_pendant_layout), this, (int)anchorId, (int)roomId);
        rankPendant.fetchPendant();

        // The video, the page and the chat list share one touch listener, so a tap almost anywhere
        // closes the chat input.
        liveVideoView.setOnTouchListener(hideBlockTouchListener);
        hostPageView.setOnTouchListener(hideBlockTouchListener);

        // listen to whether keyboard is shown
        getActivity().getWindow().
        getDecorView().getViewTreeObserver().addOnGlobalLayoutListener(layoutListener);
    }

    private void initBigModePlugins() {
        ChatBoardRecyclerView chatBoardRecyclerView = bigModeView.findViewById(R.id.big_mode_anchor_chatter_plugin);
        // Big mode has its own chat board and gift view, started with the same room ids as page 0.
        bigModePlugin = new LiveOverlayPlugin();
        bigModePlugin.start(chatBoardRecyclerView,
                bigModeView.findViewById(R.id.big_mode_normal_gift_plugin),
                this, roomId, subRoomId, anchorId);
    }

    private void initViewPager() {
        pager.setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                // Fixed at two pages: 0 is the normal page, 1 is big mode.
                return 2;
            }

            @Override
            public boolean isViewFromObject(View view, Object o) {
                return view == o;
            }

            @Override
            public Object instantiateItem(ViewGroup container, int position) {
                View viewPage = null;
                // Page 0 re-runs initPlugins each time the pager instantiates it, so its plugins
                // are set up again on every instantiation.
                if (position == 0) {
                    initPlugins();
                    viewPage = hostPageView;
                    container.addView(hostPageView);
                } else if ( position == 1 ) {
                    // Page 1 is inflated and its plugins started only on first use; later
                    // instantiations reuse the same view.
                    if (bigModeView == null) {
                        bigModeView = LayoutInflater.from(getActivity()).inflate(R.layout.layout_host_page_big_mode, null);
                        initBigModePlugins();
                    }
                    viewPage = bigModeView;
                    container.addView(bigModeView);
                }
                return viewPage;
            }
        });
        pager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // ChatFlag.enabled is true only on the big-mode page, and it is posted on every
                // page change so listeners track the current mode.
                ChatFlag chatFlag = new ChatFlag();
                if (position == 0) {
                    chatFlag.enabled = false;
                    // Page 0 shows the chat board and enables normal gifts; page 1 hides and
                    // disables them and closes the chat input.
                    chatBoardPlugin.setVisible(true);
                    normalGiftPlugin.setEnabled(true);
                } else if (position == 1) {
                    chatFlag.enabled = true;
                    chatBoardPlugin.setVisible(false);
                    normalGiftPlugin.setEnabled(false);
                    if (chatInputPlugin != null) {
                        chatInputPlugin.hide();
                    }
                }
                EventBus.getInstance().post(chatFlag);
                // Also posts a DragSlideEvent with start 3 on every page change, whichever page
                // was selected.
                DragSlidePluginFrame.DragSlideListener.DragSlideEvent swipeEvent = new DragSlidePluginFrame.DragSlideListener.DragSlideEvent();
                swipeEvent.start = 3;
                EventBus.getInstance().post(swipeEvent);
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        // Selects the normal page; onPageSelected is not run for this initial item, so the plugins
        // keep their start state.
        pager.setCurrentItem(0);
    }

    @Override
    public void onDestroy() {
        if (liveManager != null) {
            // Detaching first stops live events from reaching the fragment while it is being torn
            // down.
            liveManager.setListener(null);
        }

        if (liveDialog != null) {
            liveDialog.dismiss();
            liveDialog = null;
        }
        // Runs only after live event 1004 and at least one second since the last liveStartTime
        // update; rest_duration is whole seconds, e.g. 25 400 ms gives 25.
        long diff = System.currentTimeMillis() - liveStartTime;
        if (liveStartTime > 0 && diff > 1000L) {
            new AnalyticsEventBuilder()
                    .setEventKey("start_live_video_end")
                    .putAttribute("room_id", roomId)
                    .putAttribute("sub_room_id", subRoomId)
                    .putAttribute("anchor_id", anchorId)
                    .putAttribute("rest_duration", diff / 1000L)
                    .putAttribute("enter_room_time",
                            CustomApplication.getInstance().getRoomEnterTs()).sendNow();
        }
        // Removes the pending minute tick so the self-rescheduling report stops.
        TaskExecutor.getInstance().cancel(pcuReportTask);

        // Every plugin is null-checked because any of them may never have been created if event
        // 1003 or 1004 did not arrive.
        EventBus.getInstance().unregister(ShowInputEvent.class, chatInputShowListener);

        if (moreOperatorPlugin != null) {
            moreOperatorPlugin.release();
        }
        if (anchorInfoPlugin != null) {
            anchorInfoPlugin.unbind();
        }
        if (anchorCharmPlugin != null) {
            anchorCharmPlugin.unbind();
        }
        if (chatBoardPlugin != null) {
            chatBoardPlugin.stop();
        }
        if (barrageShowPlugin != null) {
            barrageShowPlugin.detach();
        }
        if (normalGiftPlugin != null) {
            normalGiftPlugin.release();
        }
        if (luxuryGiftContainer != null) {
            luxuryGiftContainer.release();
        }
        if (roomUsersPlugin != null) {
            roomUsersPlugin.release();
        }
        if (freeGiftController != null) {
            freeGiftController.stop();
        }
        if (chatInputPlugin != null) {
            chatInputPlugin.release();
        }
        if (countDownPlugin != null) {
            countDownPlugin.dismissWithoutCallback();
        }
        if (bigModePlugin != null) {
            bigModePlugin.stop();
        }
        if (campaignPlugin != null) {
            campaignPlugin.release();
        }
        if (speedIndicator != null) {
            speedIndicator.unbind();
        }
        if (rankPendant != null) {
            rankPendant.unregister();
        }
        releaseMiniProfile();
        // Matches the addOnGlobalLayoutListener in initPlugins; removing a listener that was never
        // added leaves the observer unchanged.
        getActivity().getWindow().getDecorView().getViewTreeObserver().removeOnGlobalLayoutListener(layoutListener);
        AppStateManager.getInstance().removeListener(this);
        super.onDestroy();
    }

    @Override
    public void onStop() {
        super.onStop();

        // Forwards the lifecycle to the live manager; this relies on liveManager having been set.
        liveManager.onActivityStop();
    }

    @Override
    public void onResume() {
        super.onResume();

        liveManager.onActivityResume();
        // The message listener only runs while the fragment is resumed; onPause unregisters it.
        EventBus.getInstance().register(EmptyResult.class, messageListener);
    }

    @Override
    public void onPause() {
        super.onPause();
        if (luxuryGiftContainer != null) {
            // Video gifts are stopped on every pause, not just when leaving the room.
            luxuryGiftContainer.stopVideoGift();
        }
        EventBus.getInstance().unregister(EmptyResult.class, messageListener);
    }

    /**
     * Last keyboard state seen by layoutListener, so it acts only when the state changes.
     */
    private boolean keyboardVisible = false;
    private View.OnTouchListener hideBlockTouchListener = new View.OnTouchListener() {
        @Override
        public boolean onTouch(View v, MotionEvent event) {
            // Acts on the first touch of a gesture only, closing the input and showing the views
            // that chatInputShowListener hid.
            if (event.getAction() == MotionEvent.ACTION_DOWN) {
                if (chatInputPlugin != null) {
                    chatInputPlugin.hide();
                }
                if (hostPageView != null) {
                    if (hostPageView.findViewById(R.id.top_block) != null) {
                        hostPageView.findViewById(R.id.top_block).setVisibility(View.VISIBLE);
                    }
                    if (hostPageView.findViewById(R.id.normal_gift_plugin) != null) {
                        hostPageView.findViewById(R.id.normal_gift_plugin).setVisibility(View.VISIBLE);
                    }
                }
            }
            // Returning false leaves the touch unconsumed, so the touched view still handles it.
            return false;
        }
    };

    private EventListener<ShowInputEvent> chatInputShowListener =  new EventListener<ShowInputEvent>() {
        @Override
        public void onEvent(ShowInputEvent showInputEvent) {
            // Events can arrive after the activity is gone, so nothing is touched then.
            if (!ActivityUtils.isActivityAlive(getActivity())) {
                return;
            }
            // Looked up through the activity, whose window holds hostPageView once the pager has
            // added it.
            View topBlock = getActivity().findViewById(R.id.top_block);
            if (topBlock != null) {
                topBlock.setVisibility(View.GONE);
            }
            View normalGiftView = getActivity().findViewById(R.id.normal_gift_plugin);
            if (normalGiftView != null) {
                normalGiftView.setVisibility(View.GONE);
            }
        }
    };

    private ViewTreeObserver.OnGlobalLayoutListener layoutListener = new ViewTreeObserver.OnGlobalLayoutListener() {

        @Override
        public void onGlobalLayout() {
            if (getActivity() == null || getActivity().getWindow() == null) {
                return;
            }
            View decorView = getActivity().getWindow().getDecorView();
            if (decorView == null) {
                return;
            }
            Rect r = new Rect();
            decorView.getWindowVisibleDisplayFrame(r);
            // dh is the height below the visible frame and r.top the height above it; together
            // they are the screen height hidden from the app.
            int dh = DeviceInfo.getScreenHeight(getActivity()) - r.bottom;
            int dwl = (r.top);
            boolean visibleForPlugin = false;
            // The keyboard counts as shown when a third or more of the screen is covered: screen
            // 1920, r.top 60, r.bottom 1120 gives 60 + 800 = 860 ≥ 640 (shown); r.bottom 1920
            // gives 60 < 640 (hidden).
            if (dwl + dh < (DeviceInfo.getScreenHeight(getActivity()) / 3)) {
                visibleForPlugin = false;
            } else {
                visibleForPlugin = true;
            }
            if (visibleForPlugin != keyboardVisible) {
                // On a shown-to-hidden change it closes the input and brings back the top block
                // and gift area.
                if (!visibleForPlugin) {
                    chatInputPlugin.hide();
                    getActivity().findViewById(R.id.top_block).setVisibility(View.VISIBLE);
                    getActivity().findViewById(R.id.normal_gift_plugin).setVisibility(View.VISIBLE);
                }
                keyboardVisible = visibleForPlugin;
            }
        }
    };

    @Override
    public void onLiveEvent(int errCode, Bundle bundle) {
        Logger.debug("LiveAnchorActivity", "onLiveEvent " + errCode );
        // Codes come from AnchorLiveManager; unlisted ones are only logged.
        switch (errCode) {

            // live started
            case 1003: {

                // Event 1003 marks the start of the live broadcast: the start is reported to
                // Firebase and AppsFlyer, the loading view is removed and the ids are taken from
                // the bundle.
                FirebaseAnalytics.getInstance(getActivity()).logEvent("live_start", null);
                AppsFlyerHelper.trackEvent("live_start");
                postLiveStart();
                // The ids must be set before initViewPager, because instantiating page 0 builds
                // every plugin from them.
                roomId = bundle.getLong("roomId");
                subRoomId = bundle.getLong("subRoomId");
                initViewPager();
                // Needs the new ids as well, and creates the profile plugin only while the host
                // activity is alive.
                initMiniProfile();
                statsPlugin.requestRoomTask(anchorId, roomId, subRoomId);

                //show tip, while entering big mode, audience will see a big word.
                ResultHolder item = createTipItem(LanguageHelper.getString(R.string.ID_ROOM_MSG_BIG_WORD_REMIND));
                // Posted after initViewPager so the chat plugins already exist to receive it.
                EventBus.getInstance().post(item);

                break;
            }

            // Event 1004 starts the countdown overlay and the minute-by-minute reporting; nothing
            // happens if the view was never created.
            case 1004: {
                if (rootView != null) {
                    countDownPlugin = new CountDownPlugin((ViewGroup) rootView);
                    // The 100 ms delay gives the new overlay time to attach, and the alive check
                    // skips showing it on a finishing activity.
                    TaskExecutor.getInstance().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            if ( ((BaseAppActivity) getActivity()).isAlive() ) {
                                countDownPlugin.show();
                            }
                        }
                    }, 100L);

                    //start report streaming duration to server
                    liveStartTime = System.currentTimeMillis();
                    // The first report fires one minute after this event, then pcuReportTask
                    // repeats itself.
                    TaskExecutor.getInstance().postDelayed(pcuReportTask,
                            60000L);
                }
                break;

            }

            // 1011 shows the reconnecting toast and the persistent tips label; 1012 hides the
            // label again.
            case 1011: {
                ToastBuilder.errorRes(R.string.ID_ROOM_NO_NETWORK_RECONNECTING).setDuration(3000).show();
                networkTipsView.setVisibility(View.VISIBLE);
                break;
            }

            case 1012: {
                networkTipsView.setVisibility(View.GONE);
                break;
            }

            // 1013 gives the non-Wi-Fi warning and clears the reconnecting label.
            case 1013: {
                ToastBuilder.warningRes(R.string.ID_ROOM_HOST_NON_WIIF).setDuration(3000).show();
                networkTipsView.setVisibility(View.GONE);
                break;
            }

            // Codes whose dialog is shown with true lead to the room-over screen on OK; codes
            // shown with false just close the activity.
            case 2007: {
                showDialog(true, errCode);
                break;
            }

            case 2101:
            case 2102: {
                showDialog(false, errCode);
                break;
            }

            // Closes the activity at once, with no dialog.
            case 2103: {
                ToastBuilder.errorRes(R.string.ID_ROOM_FORBID_LIVE).show();
                getActivity().finish();
                break;
            }

            case 2104 : {
                // Adds the server message to the forbid text when there is one: "x" gives "<forbid
                // text> : x", an empty message gives the plain forbid text.
                String msg = bundle.getString("errorMsg", "");
                showDialog(true, LanguageHelper.getString(R.string.ID_ROOM_FORBID_LIVE)
                        + (TextUtils.isEmpty(msg) ? "" : " : " + msg) );
                break;
            }


            case 2201:
            case 2202: {
                showDialog(false, errCode);
                break;
            }

            //live error, anchor must close.
            case 2501: {
                showDialog(true, errCode);
                break;
            }


            default:
                break ;
        }
    }

    /**
     * remove loading once the live has started.
     * */
    private void postLiveStart() {
        // Posted through TaskExecutor instead of run inline, so the loading view is hidden by a
        // separate task.
        TaskExecutor.getInstance().post(new Runnable() {
            @Override
            public void run() {
                LiveAnchorLoading.hideLoading(getActivity());
            }
        });
    }

    /**
     * Builds the chat-tip message: an item holding the text with an empty sender and rank 4,
     * wrapped in a holder of type 8196 and index 1.
     */
    private ResultHolder createTipItem(String text) {
        ResultHolder result = new ResultHolder();
        result.index = 1;
        result.type = 8196;
        GiftHummerItem giftHummerItem = new GiftHummerItem();
        UserFullInfo userInfo = new UserFullInfo();
        giftHummerItem.setSender(userInfo);
        giftHummerItem.setText(text);
        giftHummerItem.setRank(4);
        result.data = giftHummerItem;
        return result;
    }

    private void initMiniProfile() {
        // Skips registration while no live activity is attached, leaving miniProfilePlugin null
        // for releaseMiniProfile to ignore.
        if (isLiveActive()) {
            miniProfilePlugin = new MiniProfilePlugin(roomId, subRoomId, anchorId, true, false, getFragmentManager());
            miniProfilePlugin.register();
        }
    }

    private void releaseMiniProfile(){
        if (miniProfilePlugin != null) {
            miniProfilePlugin.unregister();
        }
    }

    private void showEndLiveConfirm() {
        // Casts the host activity to BaseAppActivity, so this fragment only works inside one;
        // nothing is shown once that activity is not alive.
        if (!((BaseAppActivity) getActivity()).isAlive()) {
            return ;
        }
        new MaterialDialog.Builder(getActivity())
                .title(getString(R.string.ID_ROOM_ENDLIVE_CONFIRM))
                .negativeText(R.string.ID_COMMON_DIALOG_CANCEL)
                .positiveText(R.string.ID_COMMON_DIALOG_OK)
                .onPositive(new MaterialDialog.SingleButtonCallback() {
                    @Override
                    public void onClick(@NonNull MaterialDialog dialog,
                                  @NonNull DialogAction which) {
                        // Confirming ends the live broadcast with an empty score and opens the
                        // room-over screen.
                        finishLive("");
                    }
                }).show();
    }

    private EventListener<EmptyResult> messageListener = new EventListener<EmptyResult>() {
        @Override
        public void onEvent(EmptyResult result) {
            // Notifies only when the chat tab badge is flagged and there are unread private
            // messages.
            if (ServiceLocator.getChatTabListener().getMessageBadge().isFlag() && ServiceLocator.getPrivateMessageService().getUnreadCount() != 0) {
                JSONObject jump = new JSONObject();
                try {
                    // The JSON jump target is attached to the notification as its action.
                    jump.put("actiontype", "LMPageAction_Message");
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                // Uses the fixed notification id 1, so a newer notice replaces the previous one.
                NotificationHelper.notifyWithId(1,
                        PluralStringResolver.format(R.string.ID_PRIVATE_MESSAGE_UNREAD_COUNT_TIPS_FMT,
                                ServiceLocator.getPrivateMessageService().getUnreadCount()), jump.toString());
            }
        }
    };

    /**
     * Returns early when the activity is missing or finishing; the dialog cannot be dismissed by
     * back or outside touch, only by its OK button.
     */
    public void showDialog(final boolean shouldCloseIt, String errorMsg) {
        if (getActivity() == null) {
            return ;
        }
        if (!((BaseAppActivity) getActivity()).isAlive()) {
            return ;
        }
        // The first call fixes the text and the close mode; a later call, e.g. code 2501 after
        // 2101, only re-shows the first dialog.
        if (liveDialog == null) {
            liveDialog = new MaterialDialog.Builder(getActivity())
                    .title(LanguageHelper.getString(R.string.ID_COMMON_DIALOG_WORNING))
                    .content(errorMsg)
                    .positiveText(LanguageHelper.getString(R.string.ID_COMMON_DIALOG_OK))
                    .cancelable(false)
                    .canceledOnTouchOutside(false)
                    .onPositive(new MaterialDialog.SingleButtonCallback() {
                        @Override
                        public void onClick(@NonNull MaterialDialog dialog,
                                      @NonNull DialogAction which) {
                            // true ends the live broadcast through finishLive; false only finishes
                            // the activity.
                            if (shouldCloseIt) {
                                finishLive("");
                            } else {
                                getActivity().finish();
                            }
                        }
                    })
                    .build();
        }
        // Avoids showing the same dialog twice when errors arrive back to back.
        if (!liveDialog.isShowing()) {
            liveDialog.show();
        }
    }

    public void showDialog(final boolean shouldCloseIt, int errCode) {
        // Appends the code in brackets, e.g. 2501 gives "<must-close text>(2501)".
        showDialog(shouldCloseIt, LanguageHelper.getString(R.string.ID_ROOM_HOST_LIVE_ERROR_MUST_CLOSE) + "(" + errCode +")" );
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.anchor_operator_share_btn: {
                SharePlatformDialog sharePlatformDialog = SharePlatformDialog.newInstance(roomId, subRoomId, anchorId, roomTitle, anchorName, "ANCHORPAGE");
                sharePlatformDialog.show(getActivity().getSupportFragmentManager(), "share_dialog");
                break;
            }

            case R.id.anchor_operator_quality_btn: {
                // Picks the first config whose name differs from the current one, ignoring case:
                // with A and B it toggles; with A, B, C it goes A→B, B→A, C→A.
                List<PushStreamConfig> list = ServiceLocator.getPushQualityService().getPushConfigList();
                PushStreamConfig mSelectedItem = ServiceLocator.getPushQualityService().getPushConfig();
                if (list != null && mSelectedItem != null) {
                    for (PushStreamConfig item: list) {
                        // Inside the loop only the first non-matching config is applied, then
                        // break stops the search.
                        if (!item.getConfigName().equalsIgnoreCase(mSelectedItem.getConfigName())) {
                            ServiceLocator.getPushQualityService().setPushConfig(item);
                            qualityButton.setImageResource(VideoQualityUtils.getQualityIcon(item.getConfigName()));
                            // pause pushing while the new config is applied
                            boolean needStartPush =  liveManager.getLiveSession().isPushing();
                            if (needStartPush) {
                                liveManager.getLiveSession().stopIfPushing();
                            }

                            // Merges the chosen config into a copy of the live config, then
                            // installs that copy as the manager's config.
                            LiveConfig config = PushConfigParser.mergeConfig(liveManager.getLiveConfig().copy(), item);
                            liveManager.setLiveConfig(config);
                            // Announces the new push config on the EventBus so listeners can pick
                            // up the change.
                            RoomEventPayload payload = new RoomEventPayload();
                            payload.payload = item;
                            EventBus.getInstance().post(payload);
                            if (needStartPush) {
                                liveManager.getLiveSession().resumePush();
                            }
                            break;
                        }
                    }
                }

                // Sent on every click, even when no other config was found, reporting whichever
                // config is now active.
                new AnalyticsEventBuilder()
                        .setEventKey("ANCHORPAGE-RESOLUTION")
                        .putAttribute("live_quality",
                                ServiceLocator.getPushQualityService().getPushConfigName()).push();

                break;
            }

            case R.id.anchor_operator_chat_btn: {
                AnalyticsUtil.reportEvent("ANCHORPAGE-CHATBTN");
                // Opening the input posts no event here; the views hide through
                // chatInputShowListener when ShowInputEvent arrives.
                chatInputPlugin.show();
                break;
            }

            // The close button asks first, and only a confirmed dialog ends the live broadcast.
            case R.id.anchor_close_btn: {
                showEndLiveConfirm();
                break;
            }

            default:
                break;
        }
    }

    private void finishLive(String score) {
        if (getActivity() != null && ((BaseAppActivity) getActivity()).isAlive()) {
            // The keyboard is closed through the video view's window before leaving the room.
            InputMethodManager imm = (InputMethodManager)IntentLauncher.getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(liveVideoView.getWindowToken(), 0); //强制隐藏键盘
            // Opens the room-over screen with the room's ids and score before closing this
            // activity.
            AnchorRoomOverActivity.startActivity(getActivity(), anchorId, roomId, subRoomId, score);
            getActivity().finish();
        }
    }

    @Override
    public LiveType getLiveType() {
        return LiveType.TYPE_HOST_LIVE;
    }

    @Override
    public boolean isAlive() {
        return getActivity() == null ? false : ((BaseAppActivity) getActivity()).isAlive();
    }

    @Override
    public FragmentActivity getHostContext() {
        return getActivity();
    }

    @Override
    public boolean canStart() {
        // Any caller is answered with true, after the end-live confirmation has been shown.
        showEndLiveConfirm();
        return true;
    }

    /**
     * Same result as isAlive, since isAlive already returns false when no activity is attached.
     */
    public boolean isLiveActive() {
        return  getActivity() == null ? false : isAlive();
    }

    @Override
    public void onAppStateChange(boolean enterForeground) {
        // Only moving to the background is reported; returning to the foreground records nothing.
        if ( !enterForeground ) {
            new AnalyticsEventBuilder()
                    .setEventKey("anchor_enter_background")
                    .putAttribute("room_id", roomId)
                    .putAttribute("sub_room_id", subRoomId)
                    .putAttribute("anchor_id", anchorId)
                    .putAttribute("enter_room_time",
                            CustomApplication.getInstance().getRoomEnterTs()).push();
        }
    }

}
