/*
 * Plays back a recorded live video inside the room-switch host, layering chat, gift, barrage,
 * heart-animation and tip plugins over a ReplayPlayer. onActivityCreated reads the arguments,
 * builds the views and widgets, and creates the player. It then starts playback, or first asks
 * through a mobile-data dialog, and requests the anchor's user list and the video record. The
 * player reports back through onReplayEvent, which drives the seek bar, the clip button and the
 * allowed orientation. A replay can hold several clip ranges, played in order through playIndex
 * and advanced when one ends. Widgets are torn down and rebuilt on configuration change and on
 * room switch, and every request is tagged with this fragment so onDestroyView can cancel it.
 */
package com.tencent.livemaster.business.live.replay;

import android.content.Context;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.Rect;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewCompat;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.tencent.customview.ViewUtils;
import com.tencent.ibg.tcbusiness.LanguageHelper;
import com.tencent.ibg.tcbusiness.log.Logger;
import com.tencent.ibg.tcutils.util.DeviceInfo;
import com.tencent.ibg.tcutils.util.NetworkUtil;
import com.tencent.ibg.tcutils.util.StringUtil;
import com.tencent.ibg.voov.analytics.EventNames;
import com.tencent.ibg.voov.analytics.EventReporter;
import com.tencent.ibg.voov.livecore.base.RequestTag;
import com.tencent.ibg.voov.livecore.env.UrlTemplates;
import com.tencent.ibg.voov.livecore.live.LiveServiceLocator;
import com.tencent.ibg.voov.livecore.live.debug.LiveManager;
import com.tencent.ibg.voov.livecore.live.LiveVideoView;
import com.tencent.ibg.voov.livecore.live.config.PlayConfig;
import com.tencent.ibg.voov.livecore.live.config.PlayQualityService;
import com.tencent.ibg.voov.livecore.live.debug.DebugView;
import com.tencent.ibg.voov.livecore.live.follow.FullUserListCallback;
import com.tencent.ibg.voov.livecore.live.gift.logic.hummer.GiftHummerItem;
import com.tencent.ibg.voov.livecore.live.giftassets.download.GiftAnimationLoader;
import com.tencent.ibg.voov.livecore.live.model.ResultHolder;
import com.tencent.ibg.voov.livecore.live.replay.ReplayEvents;
import com.tencent.ibg.voov.livecore.live.replay.ReplayPlayer;
import com.tencent.ibg.voov.livecore.live.replay.ReplayVideoInfo;
import com.tencent.ibg.voov.livecore.qtx.account.user.UserFullInfo;
import com.tencent.ibg.voov.livecore.qtx.channel.NetworkChangeEvent;
import com.tencent.ibg.voov.livecore.qtx.eventbus.EventBus;
import com.tencent.ibg.voov.livecore.qtx.eventbus.EventListener;
import com.tencent.ibg.voov.livecore.qtx.thread.TaskExecutor;
import com.tencent.ibg.voov.livecore.qtx.utils.StoreManager;
import com.tencent.image.loader.ImageLoader;
import com.tencent.livemaster.R;
import com.tencent.livemaster.business.account.ServiceLocator;
import com.tencent.livemaster.business.base.BaseAppActivity;
import com.tencent.livemaster.business.videoswitch.VideoSwitchPopup;
import com.tencent.livemaster.business.words.PluralStringResolver;
import com.tencent.livemaster.business.live.plugin.AnchorInfoPlugin;
import com.tencent.livemaster.business.live.plugin.GoLiveTipsPlugin;
import com.tencent.livemaster.business.live.plugin.ReplayMessagePlugin;
import com.tencent.livemaster.business.live.plugin.miniprofile.MiniProfilePlugin;
import com.tencent.livemaster.business.live.roomswitch.RoomSwitchActivity;
import com.tencent.livemaster.business.live.roomswitch.RoomSwitchBaseFragment;
import com.tencent.livemaster.business.live.roomswitch.RoomSwitchInfo;
import com.tencent.livemaster.business.messagepage.privatemsg.PrivateMessageService;
import com.tencent.livemaster.business.report.AnalyticsEventBuilder;
import com.tencent.livemaster.business.report.AnalyticsUtil;
import com.tencent.livemaster.business.share.ShareReplayPlatformDialog;
import com.tencent.livemaster.business.tips.model.TipInfo;
import com.tencent.livemaster.business.video.model.VideoRecordInfo;
import com.tencent.livemaster.business.video.remote.VideoRecordService;
import com.tencent.livemaster.business.widget.HorizontalLoadingView;
import com.tencent.livemaster.business.widget.toast.NotificationHelper;
import com.tencent.livemaster.business.widget.toast.ToastBuilder;
import com.tencent.livemaster.kernel.utils.LbsMockUtils;
import com.tencent.livemaster.live.uikit.plugin.barrage.BarrageShowPlugin;
import com.tencent.livemaster.live.uikit.plugin.base.LivePluginHost;
import com.tencent.livemaster.live.uikit.plugin.base.LiveType;
import com.tencent.livemaster.live.uikit.plugin.chat.ChatBoardPlugin;
import com.tencent.livemaster.live.uikit.plugin.chat.ChatBoardRecyclerView;
import com.tencent.livemaster.live.uikit.plugin.freegift.FreeGiftHeartController;
import com.tencent.livemaster.live.uikit.plugin.freegift.HeartAniView;
import com.tencent.livemaster.live.uikit.plugin.luxurygift.view.LuxuryGiftContainer;
import com.tencent.livemaster.live.uikit.plugin.normalgift.NormalGiftPlugin;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public class LiveReplayFragment extends RoomSwitchBaseFragment implements View.OnClickListener,
        PlayQualityService.PlayConfigListener, FullUserListCallback,
        ReplayEvents.ReplayEventListener, VideoSwitchPopup.OnSelectListener, VideoRecordService.SingleVideoRecordCallback, LivePluginHost {

    /**
     * Created in initPlayer, which runs after setupWidget in onActivityCreated, so the first
     * setupWidget call sees null here and hides the rotate button until replay info arrives.
     */
    private ReplayPlayer livePlayer;
    /**
     * Read from the "video_id" argument and replaced on leave or switch through
     * RoomSwitchInfo.stringToInt; record callbacks are matched against it to drop stale results.
     */
    private int videoId;
    private long anchorUin;
    private String coverUrl;
    /**
     * Null until onSingleVideoRecordLoaded accepts a record whose id matches videoId; shareReplay
     * does nothing and setupWidget skips the viewer count while it is null.
     */
    private VideoRecordInfo replayInfo;

    private static String TAG = "LiveReplayFragment";
    private View rootView;
    private View debugWindowView;
    private RelativeLayout widgetView;
    private RelativeLayout widgetContainer;
    private LiveVideoView videoView;
    private VideoSwitchPopup videoSelectPopup;
    private HorizontalLoadingView loadingView;
    /**
     * Guards the tip message so it is posted at most once per room; set only when a non-empty tip
     * was actually posted.
     */
    private boolean hasShownTips;
    protected ImageView roomBackground;
    protected View closeButton;
    private View topBlock;

    private AnchorInfoPlugin anchorInfoPlugin;
    private ChatBoardPlugin chatBoardPlugin;
    private NormalGiftPlugin comboGiftPlugin;
    private BarrageShowPlugin barragePlugin;
    private LuxuryGiftContainer luxuryGiftContainer;
    private HeartAniView heartAnimView;
    private FreeGiftHeartController freeGiftPlugin;
    private DebugView debugLogPlugin;
    private MiniProfilePlugin replayPlugin;
    private GoLiveTipsPlugin goLiveTipsPlugin;
    private ReplayMessagePlugin progressPlugin;

    private SeekBar seekBar;
    private ImageView playButton;
    private TextView progressText;
    private TextView durationText;
    private Button switchVideoButton;
    private ImageView rotateButton;
    private ImageView shareButton;
    /**
     * Zero-based index of the clip range being played; the switch button shows it one-based, so
     * index 0 displays "1".
     */
    private int playIndex = 0;
    /**
     * True while the user drags the seek bar; progress events (code 4109) are then ignored so the
     * thumb is not pulled back under the finger.
     */
    private boolean isSeeking = false;
    /**
     * Wall-clock milliseconds set by reportPageView; reportWatchEnd subtracts it to get the watch
     * time.
     */
    private long startWatchTime = 0;
    /**
     * Remembers that onStop, not the user, paused playback, so onResume restarts only what onStop
     * stopped and a user pause survives going to the background.
     */
    private boolean pausedByStop = false;

    /**
     * The bundle keys written here must match the ones onActivityCreated reads; a missing argument
     * falls back to 0 or null there.
     */
    public static LiveReplayFragment newInstance(final int vId, final long anchorId, String coverUrl) {
        Bundle bundle = new Bundle();
        bundle.putInt("video_id", vId);
        bundle.putLong("anchor_uin", anchorId);
        bundle.putString("cover_url", coverUrl);
        LiveReplayFragment fragment = new LiveReplayFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // With a null parent the attach flag has no effect, so the layout root is returned
        // detached and the framework adds it to the container.
        rootView = inflater.inflate(R.layout.fragment_replay_live, null,true);
        // Looked up now so initPlayer can hand the same view to DebugView.
        debugWindowView = rootView.findViewById(R.id.host_plugin_debug_window);
        return rootView;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        if (getArguments() != null) {
            videoId = getArguments().getInt("video_id", 0);
            anchorUin = getArguments().getLong("anchor_uin", 0);
            coverUrl = getArguments().getString("cover_url");
        }
        // Order matters: views and widgets exist before initPlayer, and initPlayer must run before
        // the livePlayer.setLiveId calls below, which would otherwise hit a null player.
        initViews();
        setupWidget();
        initAnchorPlugin();
        initPlayer();

        // When the mobile-data alert is on and the device is connected but not on Wi-Fi, playback
        // waits for the dialog, whose OK button starts it because resume is true; in every other
        // case the video id is set right away.
        if (ServiceLocator.getRoomUiService().isMobileDataAlertOn() && NetworkUtil.isConnected()
                && !NetworkUtil.isWifi()) {
            showNonWifiDialog(true);
        } else {
            livePlayer.setLiveId(videoId);
        }
        resetLiveRoomState();
        // The anchor's details come back in onRequestFullUserListSuccess, where they are added to
        // the visit history.
        ServiceLocator.getRoomRequester().requestFullUserList(RequestTag.fromObject(this), this, 51, anchorUin);

        // The record result arrives in onSingleVideoRecordLoaded or onSingleVideoRecordFailed; the
        // tag lets onDestroyView cancel it.
        ServiceLocator.getVideoRecordService().getSingleVideoRecord(RequestTag.fromObject(this), videoId, this);
        Logger.info(TAG, "querySingleRecordVideo");
        // Paired with the removal in onDestroyView, so network changes reach this fragment only
        // while its view exists.
        EventBus.getInstance().addListener(NetworkChangeEvent.class, channelEventListener);

        // Starts the watch timer that reportWatchEnd later reads.
        reportPageView();
    }

    private void reportPageView() {
        // Reset on every page view, including each onSwitchRoom, so the watch time covers only the
        // current video.
        startWatchTime = System.currentTimeMillis();
        EventReporter.create("page_view").setEventKey(EventNames.REPLAY_DETAIL).report();
    }

    /**
     * The resume flag decides whether OK also starts playback: true on first open, when the player
     * has no id yet, and false on a network change, when playback is already set up.
     */
    private void showNonWifiDialog(final boolean resume) {
        // Skips the dialog entirely once the activity is gone, since the builder needs a live
        // context.
        if(isActivityAlive()) {
            new MaterialDialog.Builder(getContext())
                    .title(LanguageHelper.getString(R.string.ID_COMMON_DIALOG_WORNING))
                    .content(LanguageHelper.getString(R.string.ID_ROOM_VISITOR_NON_WIFI))
                    .positiveText(LanguageHelper.getString(R.string.ID_COMMON_DIALOG_OK))
                    .negativeText(LanguageHelper.getString(R.string.ID_COMMON_DIALOG_CANCEL))
                    .cancelable(false)
                    .canceledOnTouchOutside(false)
                    .onNegative(new MaterialDialog.SingleButtonCallback() {
                        @Override
                        public void onClick(MaterialDialog dialog, DialogAction which) {
                            // Cancel leaves the replay by finishing the host activity; nothing is
                            // played.
                            if (getHostActivity() != null) {
                                getHostActivity().finish();
                            }
                        }
                    })
                    .onPositive(new MaterialDialog.SingleButtonCallback() {
                        @Override
                        public void onClick(MaterialDialog dialog, DialogAction which) {
                            // Turning the alert off makes isMobileDataAlertOn false, so later
                            // opens and network changes skip the dialog.
                            ServiceLocator.getRoomUiService().setMobileDataAlertOn(false);
                            if (resume && livePlayer != null) {
                                livePlayer.setLiveId(videoId);
                            }
                        }
                    })
                    .show();
        }
    }


    @Override
    public void onStop() {
        super.onStop();
        // Only an actively playing player is paused and flagged; the view is paused in either
        // case.
        if (livePlayer.isPlaying()) {
            pausedByStop = true;
            livePlayer.pause();
        }
        livePlayer.pauseView();
    }

    @Override
    public void onResume() {
        super.onResume();
        // The view is resumed before the player so frames have a surface to render to.
        livePlayer.resumeView();
        if (pausedByStop) {
            pausedByStop = false;
            livePlayer.resume();
        }
        // Registered here and removed in onPause, so unread-message notifications are raised only
        // while the fragment is in the foreground.
        EventBus.getInstance().addListener(PrivateMessageService.EmptyResult.class, privateMsgListener);
    }

    @Override
    public void onPause() {
        EventBus.getInstance().removeListener(PrivateMessageService.EmptyResult.class, privateMsgListener);
        // Video gifts are stopped on pause; the container itself is kept until releaseWidget.
        if (luxuryGiftContainer != null) {
            luxuryGiftContainer.stopVideoGift();
        }

        super.onPause();
    }

    @Override
    public void onDestroyView() {
        // Tears down in this order: player, widgets, mini-profile plugin and gift animation cache,
        // then cancels tagged requests on three services so no callback reaches a fragment whose
        // views are gone.
        super.onDestroyView();
        livePlayer.release();
        releaseWidget();
        releasePlugins();
        Logger.debug(TAG, "onDestroyView");
        GiftAnimationLoader.clearCache();
        hasShownTips = false; //onDestroyView 里面将 hasShownTips 重置
        ServiceLocator.getRoomRequester().cancelByTag(RequestTag.fromObject(this));
        ServiceLocator.getPlayQualityService().cancelByTag(RequestTag.fromObject(this));
        ServiceLocator.getVideoRecordService().cancelByTag(RequestTag.fromObject(this));
        EventBus.getInstance().removeListener(NetworkChangeEvent.class, channelEventListener);
    }

    private void reportWatchEnd() {
        // Integer division truncates to whole seconds, e.g. 95,400 ms elapsed gives a duration of
        // 95.
        long watchTime = (System.currentTimeMillis() - startWatchTime) / 1000;
        new AnalyticsEventBuilder().setEventKey("end_watch_replay")
                .putAttribute("video_id", videoId)
                .putAttribute("anchor_id", anchorUin)
                .putAttribute("duration", watchTime)
                .push();
    }


    /**
     * The player starts with the cached config for type 2, and a fresh one is requested for the
     * current location; it is applied when onPlayConfig fires.
     */
    protected void initPlayer() {
        livePlayer = new ReplayPlayer(getContext());

        PlayConfig def = ServiceLocator.getPlayQualityService().getPlayConfig(2);
        livePlayer.setPlayConfig(def);

        ServiceLocator.getPlayQualityService().requestPlayConfig(RequestTag.fromObject(this), 2, LbsMockUtils.getLatitude(), LbsMockUtils.getLongitude(), this);

        // This fragment receives player events in onReplayEvent.
        livePlayer.setEventListener(this);

        videoView = rootView.findViewById(R.id.video_view);
        livePlayer.setVideoView(videoView);

        debugLogPlugin = new DebugView(debugWindowView);

        // The debug status listener is enabled only when the stored ROOM_DEBUG_LOG flag is true,
        // defaulting to false.
        livePlayer.setStatusListener(StoreManager.getBoolean("ROOM_DEBUG_LOG", false), debugLogPlugin);
        // Under high load the heart animations slow down, and normal load speeds them up again;
        // the null checks cover the window between releaseWidget and setupWidget, when
        // freeGiftPlugin is null.
        livePlayer.setCallback(new ReplayPlayer.PlayerCallback() {
            @Override
            public void onHighLoad() {
                if (freeGiftPlugin != null) {
                    freeGiftPlugin.slowDown();
                }

            }

            @Override
            public void onNormalLoad() {
                if (freeGiftPlugin != null) {
                    freeGiftPlugin.speedUp();
                }
            }
        });
    }

    protected void initViews() {
        loadingView = rootView.findViewById(R.id.visitor_player_loading);
        // Stays visible until the first-frame event (code 4102) hides it 100 ms later.
        loadingView.setVisibility(View.VISIBLE);

        roomBackground = rootView.findViewById(R.id.room_bkg);
        // The cover is loaded only for a non-empty URL and a live context; otherwise the
        // background keeps its layout default.
        if (!TextUtils.isEmpty(coverUrl) && ViewUtils.isContextAlive(getContext())) {
            ImageLoader.load(getContext(), roomBackground, ViewUtils.parseUri(coverUrl));
        }
    }

    protected void resetLiveRoomState() {
        LiveManager.getInstance().reset();
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
    }

    @Override
    public void onDetach() {
        super.onDetach();
    }

    /**
     * 设置直播间挂件
     */
    private void setupWidget() {
        // Returns without building anything when the fragment has no context, leaving every widget
        // field as it was.
        if (getContext() == null) return;

        // A new widget view is inflated on every call, so each call must follow releaseWidget,
        // which removes the previous one from the container; otherwise widgets would stack up.
        widgetView = (RelativeLayout) LayoutInflater.from(getContext()).inflate(R.layout.layout_replay_widget, null);
        widgetContainer = rootView.findViewById(R.id.live_replay_widget_layout);

        // From Lollipop on, the container is pushed down by the status bar height; the landscape
        // branch of onConfigurationChanged sets this padding back to zero.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            widgetContainer.setPadding(0, getStatusBarHeight(), 0, 0);
        }
        widgetContainer.addView(widgetView);
        widgetView.setVisibility(View.VISIBLE);

        topBlock = rootView.findViewById(R.id.top_block);

        closeButton = rootView.findViewById(R.id.room_close_btn);
        closeButton.setOnClickListener(this);

        seekBar = rootView.findViewById(R.id.live_replay_seek_bar);
        seekBar.setOnSeekBarChangeListener(seekBarListener);

        playButton = rootView.findViewById(R.id.live_replay_play_btn);
        playButton.setOnClickListener(this);

        progressText = rootView.findViewById(R.id.live_replay_progress_tv);
        durationText = rootView.findViewById(R.id.live_replay_duration_tv);

        shareButton = rootView.findViewById(R.id.live_replay_share_btn);
        shareButton.setOnClickListener(this);

        rotateButton = rootView.findViewById(R.id.live_replay_rotate_btn);
        // The icon shows the orientation the button switches to, so landscape shows the portrait
        // icon and portrait shows the landscape icon.
        int sourceId = getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE ? R.drawable.btn_com_portrait_nor : R.drawable.btn_com_landscape_nor;
        rotateButton.setImageResource(sourceId);
        rotateButton.setOnClickListener(this);

        // The button appears only when the first range is wider than it is tall, e.g. 1280x720
        // shows it and 720x1280 hides it; a null player, null info or no ranges also hide it.
        if (livePlayer == null || livePlayer.getReplayInfo() == null || livePlayer.getReplayInfo().getRangeVideoInfos().size() <= 0) {
            rotateButton.setVisibility(View.GONE);
        } else {
            ReplayVideoInfo.RangeVideoInfo info = livePlayer.getReplayInfo().getRangeVideoInfos().get(0);
            if (info.getWidth() > info.getHeight()) {
                rotateButton.setVisibility(View.VISIBLE);
            } else {
                rotateButton.setVisibility(View.GONE);
            }
        }

        videoSelectPopup = new VideoSwitchPopup(getContext());
        switchVideoButton = rootView.findViewById(R.id.live_replay_switch_video_btn);
        switchVideoButton.setOnClickListener(this);

        // These tags tie the two buttons to their event keys for the click reporting in onClick.
        rotateButton.setTag(R.id.event_key_id, "REPLAYPAGE-ORIENTATION");
        switchVideoButton.setTag(R.id.event_key_id, "REPLAYPAGE-SELECTCLIP");

        anchorInfoPlugin = rootView.findViewById(R.id.anchor_info);
        // The anchor plugin is bound with only the anchor id; the two other ids are zero for a
        // replay.
        anchorInfoPlugin.bind(this, anchorUin, 0L, 0L);
        anchorInfoPlugin.setEventPage("REPLAYPAGE");
        // If the record has already arrived, the viewer count is shown now; otherwise
        // onSingleVideoRecordLoaded fills it in later.
        if (replayInfo != null) {
            anchorInfoPlugin.setUserNum(replayInfo.getViewerCount());
        }

        final ChatBoardRecyclerView chatBoardView = rootView.findViewById(R.id.lv_chat_msg);
        // In landscape the chat list takes half the screen width so it leaves room for the video.
        if (getRoomSwitchActivity().getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
            ViewGroup.LayoutParams layoutParams = chatBoardView.getLayoutParams();
            layoutParams.width = DeviceInfo.getScreenWidth(getHostActivity()) / 2;
        }

        // The chat plugin is reused across widget rebuilds; only onLeaveRoom stops it and sets it
        // to null, so a new one is created after a room switch.
        if (chatBoardPlugin == null) {
            chatBoardPlugin = new ChatBoardPlugin();
        }

        chatBoardPlugin.start(this,chatBoardView,false,0L,0L,anchorUin);

        // 礼物
        if(comboGiftPlugin == null) {
            comboGiftPlugin = new NormalGiftPlugin();
        }
        // Gift banner slots: 1 for landscape, 2 for portrait.
        int giftSlotCount = getActivity().getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE ?
                1 : 2;

        comboGiftPlugin.init(this,widgetView.findViewById(R.id.combo_gift_layout), giftSlotCount);

        barragePlugin = widgetView.findViewById(R.id.barrage_show_plugin);
        // Barrage rows follow the same rule as the gift slots: one row in landscape, two in
        // portrait.
        int rowNum = getActivity().getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE ? 1 : 2;
        barragePlugin.attach(this,rowNum);

        luxuryGiftContainer = widgetView.findViewById(R.id.gift_plugin);
        luxuryGiftContainer.bindHost(this);

        heartAnimView = rootView.findViewById(R.id.heart_animation_view);
        freeGiftPlugin = new FreeGiftHeartController();
        freeGiftPlugin.start(heartAnimView, anchorUin, 0L, 0L);
        freeGiftPlugin.setAnchorId(anchorUin);
        // When the stored KEY_IS_SHOW_CTRL flag is false, the widget layer is shifted right by the
        // visible frame width, which moves it off screen.
        if (!StoreManager.getBoolean("KEY_IS_SHOW_CTRL", true)) {
            Rect visibleRect = new Rect();
            getActivity().getWindow().getDecorView().getWindowVisibleDisplayFrame(visibleRect);

            ViewCompat.setX(widgetView, visibleRect.width());
        }

        // The tips plugin is reused like the chat plugin and bound to the current anchor, with the
        // video id passed as text.
        if (this.goLiveTipsPlugin == null) {
            this.goLiveTipsPlugin = new GoLiveTipsPlugin();
        }
        LinearLayout rootLayout = this.rootView.findViewById(R.id.go_live_page_tips_plugin);
        this.goLiveTipsPlugin.bind(getActivity(), anchorUin, String.valueOf(videoId), rootLayout);
        this.goLiveTipsPlugin.setSourceType(1);


    }


    /**
     * Releases and nulls the anchor, combo gift, barrage, luxury gift and heart plugins, then
     * detaches the inflated widget view; the chat and tips plugins are left alone so setupWidget
     * can reuse them.
     */
    private void releaseWidget() {
        if (anchorInfoPlugin != null) {
            anchorInfoPlugin.unbind();
            anchorInfoPlugin = null;
        }
        if (comboGiftPlugin != null) {
            comboGiftPlugin.release();
            comboGiftPlugin = null;
        }
        if (barragePlugin != null) {
            barragePlugin.detach();
            barragePlugin = null;
        }
        if (luxuryGiftContainer != null) {
            luxuryGiftContainer.release();
            luxuryGiftContainer = null;
        }
        if (freeGiftPlugin != null) {
            freeGiftPlugin.stop();
            freeGiftPlugin = null;
        }
        // The container is found again through rootView rather than the widgetContainer field; the
        // view is removed only when both the container and the widget exist.
        if (rootView != null) {
            View widgetLayout = rootView.findViewById(R.id.live_replay_widget_layout);
            if (widgetLayout != null && widgetView != null) {
                ((RelativeLayout) widgetLayout).removeView(widgetView);
            }
        }

    }

    protected void updateClipSwitch() {
        // The switch button shows only when there are two or more ranges, labelled one-based, e.g.
        // index 1 shows "2"; the popup then receives the range count and current index.
        if (livePlayer.getRangeCount() > 1) {
            switchVideoButton.setVisibility(View.VISIBLE);
            switchVideoButton.setText(String.valueOf(playIndex + 1));
        } else {
            switchVideoButton.setVisibility(View.GONE);
        }
        videoSelectPopup.show(livePlayer.getRangeCount(), playIndex, this);
    }

    private void selectClip() {
        // The player plays the range at playIndex; switchClip has already updated the index and
        // the UI.
        livePlayer.playRange(playIndex);
    }

    protected void seekTo(int position) {
        // The chat board is cleared on every seek, and the message plugin, which exists only after
        // replay info (code 1007) arrives, is moved to the same position.
        livePlayer.seek(position);
        chatBoardPlugin.clear();
        if (progressPlugin != null) {
            progressPlugin.seek(position);
        }
    }

    protected void pausePlayback() {
        // The button image shows the next action, so a paused player shows the play icon.
        playButton.setImageResource(R.drawable.btn_com_play_nor);
        livePlayer.pause();
    }

    protected void resumePlayback() {
        playButton.setImageResource(R.drawable.btn_com_pause_nor);
        livePlayer.resume();
    }

    protected SeekBar.OnSeekBarChangeListener seekBarListener = new SeekBar.OnSeekBarChangeListener() {
        @Override
        public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
            // The value is formatted as hours, minutes and seconds, e.g. 3725 gives 3725/3600 = 1,
            // (3725/60)%60 = 2 and 3725%60 = 5, shown as "01:02:05".
            String currentString = String.format("%02d:%02d:%02d", progress / 3600, (progress / 60) % 60, progress % 60);
            progressText.setText(currentString);
        }

        @Override
        public void onStartTrackingTouch(SeekBar seekBar) {
            // This stops onReplayEvent from overwriting the bar while the thumb is being dragged.
            isSeeking = true;
        }

        @Override
        public void onStopTrackingTouch(SeekBar seekBar) {
            // The flag is cleared before seeking so progress events resume from the new position.
            isSeeking = false;
            int progress = seekBar.getProgress();
            seekTo(progress);
        }
    };




    @Override
    public void onClick(View v) {
        // Each click is reported first and then dispatched by view id; ids that match no case are
        // only reported.
        AnalyticsUtil.reportClick(v);
        switch (v.getId()) {
            case R.id.room_close_btn:
                // Finishing the host and then calling onLeaveRoom reports the watch end and
                // releases the plugins for the current video.
                if (getHostActivity() != null) {
                    getHostActivity().finish();
                    onLeaveRoom(RoomSwitchInfo.longToString(videoId));
                }
                break;
            case R.id.live_replay_play_btn:
                togglePlay();
                break;
            case R.id.live_replay_share_btn:
                shareReplay();
                break;
            case R.id.live_replay_switch_video_btn:
                showClipPopup();
                break;
            case R.id.live_replay_rotate_btn:
                toggleOrientation();
                break;
        }
    }

    @Override
    public void onSelect(int position) {
        // The popup is closed before switching; switchClip does nothing if the chosen position is
        // the clip already playing.
        if (videoSelectPopup.isShowing()) {
            videoSelectPopup.dismiss();
        }
        switchClip(position);
    }

    protected void togglePlay() {
        if (livePlayer.isPlaying()) {
            pausePlayback();
        } else {
            resumePlayback();
        }
    }

    protected void showClipPopup() {
        // Nothing happens without a popup or popup content.
        if (videoSelectPopup == null || videoSelectPopup.getContentView() == null)
            return;
        if (videoSelectPopup.isShowing()) {
            videoSelectPopup.dismiss();
        } else {
            // The content is measured without limits so its size is known before it is first
            // shown.
            videoSelectPopup.getContentView().measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
            // Centres the popup over the button, e.g. a 300 px popup over a 100 px button gives an
            // xoff of -(300-100)/2 = -100.
            int xoff = -(videoSelectPopup.getContentView().getMeasuredWidth() - switchVideoButton.getWidth()) / 2;
            // showAsDropDown anchors below the button, so this negative offset lifts the popup by
            // its own height, the button height and a margin, placing it above the button.
            int yoff = -videoSelectPopup.getContentView().getMeasuredHeight() - switchVideoButton.getHeight() - LanguageHelper.getDimensionPixelSize(R.dimen.dimen_3a);
            videoSelectPopup.showAsDropDown(switchVideoButton, xoff, yoff);
        }
    }

    protected void toggleOrientation() {
        // Requests the opposite of the current orientation; the resulting configuration change
        // rebuilds the widgets in onConfigurationChanged.
        if (getHostActivity() != null)
            getHostActivity().setRequestedOrientation(getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE ? ActivityInfo.SCREEN_ORIENTATION_PORTRAIT : ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
    }

    protected void shareReplay() {
        if (replayInfo != null) {
            // Sharing needs the loaded record, so the button does nothing until
            // onSingleVideoRecordLoaded has run.
            ShareReplayPlatformDialog.newInstance(replayInfo).show(getFragmentManager(), "share_dialog");
        }
    }

    protected void switchClip(int playIndex) {
        // Selecting the clip already playing is ignored, so the seek bar and cover are not reset
        // for nothing.
        if (playIndex != this.playIndex) {
            this.playIndex = playIndex;
            switchVideoButton.setText(String.valueOf(playIndex + 1));
            videoSelectPopup.selectItem(playIndex);
            // The bar is reset and the cover shown until the first frame of the new clip (code
            // 4102) hides it again.
            seekBar.setProgress(0);
            roomBackground.setVisibility(View.VISIBLE);
            selectClip();
        }
    }

    @Override
    public void onConfigurationChanged(Configuration config) {
        super.onConfigurationChanged(config);
        // The popup is dismissed because it was positioned against the layout for the old
        // orientation.
        if (videoSelectPopup != null && videoSelectPopup.isShowing()) {
            videoSelectPopup.dismiss();
        }

        if (livePlayer != null) {
            // The current range is replayed before the widgets are rebuilt for the new orientation
            // through a releaseWidget and setupWidget pair.
            livePlayer.playCurrentRange();
        }
        releaseWidget();
        setupWidget();
        updateClipSwitch();

        TipInfo info = new TipInfo();
        // A tip info of type 1 is posted on the event bus for whoever listens for it.
        info.type = 1;
        EventBus.getInstance().post(info);

        if (livePlayer != null && !livePlayer.isPlaying()) {
            // 重新启动播放
            resumePlayback();
        }

        // Landscape drops the status bar padding and fitsSystemWindows and hides the system UI;
        // portrait shows the system UI again and turns fitsSystemWindows back on.
        if (getHostActivity() != null && config.orientation == Configuration.ORIENTATION_LANDSCAPE) {

            if (Build.VERSION.SDK_INT > 19 && widgetContainer != null) {
                ViewCompat.setFitsSystemWindows(widgetContainer, false);
                widgetContainer.setPadding(0,0,0,0);
            }
            ((RoomSwitchActivity) getHostActivity()).hideSystemUI();
        } else {
            ((RoomSwitchActivity) getHostActivity()).showSystemUI();
            if (Build.VERSION.SDK_INT > 19 && widgetContainer != null) {
                ViewCompat.setFitsSystemWindows(widgetContainer, true);
            }
        }
    }

    @Override
    public void onSingleVideoRecordLoaded(VideoRecordInfo data) {
        // Results for a different id are dropped, e.g. a record for the previous video that
        // arrives after onSwitchRoom has changed videoId.
        if (data == null || data.getVideoId() != videoId) return;
        replayInfo = data;
        // hasShownTips keeps the tip to one post per room; it is reset in onLeaveRoom and
        // onDestroyView.
        if (!hasShownTips) loadRoomBackground(data);
        if (anchorInfoPlugin != null) {
            anchorInfoPlugin.setUserNum(data.getViewerCount());
        }
    }

    @Override
    public void onSingleVideoRecordFailed(String errMsg) {

    }

    private void loadRoomBackground(VideoRecordInfo data) {
        // The record's tip text is posted as a message on the event bus; an empty tip leaves
        // hasShownTips false, so a later record for the same room can still post one.
        if (!StringUtil.isEmpty(data.getTipText())) {
            ResultHolder msg = buildHummerMessage(8, data.getTipText());
            EventBus.getInstance().post(msg);
            hasShownTips = true;
        }
    }

    /**
     * Wraps the text in a GiftHummerItem with an empty sender and the given rank, inside a
     * ResultHolder with index 1 and type 8196, for any event bus subscriber that handles that
     * type.
     */
    private ResultHolder buildHummerMessage(int rank, String msg) {
        ResultHolder result = new ResultHolder();
        result.index = 1;
        result.type = 8196;
        GiftHummerItem giftItem = new GiftHummerItem();
        giftItem.setSender(new UserFullInfo());
        giftItem.setText(msg);
        giftItem.setRank(rank);
        result.data = giftItem;
        return result;
    }

    @Override
    public void onRequestFullUserListSuccess(ArrayList<UserFullInfo> userNewList) {
        // Only the entry whose uid matches the anchor is used; the loop stops at that entry
        // whether or not its info is complete.
        for (UserFullInfo userFullInfo : userNewList) {
            if (userFullInfo.getUid() == anchorUin) {
                if (userFullInfo.isComplete()) {
                    String nick_name = userFullInfo.nickname;
                    String sign = userFullInfo.signature;
                    int gender = userFullInfo.gender.value();
                    // The avatar URL is built from the head key at size 80 before the visit is
                    // stored.
                    String headUrl = UrlTemplates.buildHpUrl(userFullInfo.headKey, 80);

                    int authenType = userFullInfo.authen.getAuthenType();
                    String authInfo = userFullInfo.authen.getAuthenText();

                    ServiceLocator.getVisitHistoryApi().addVisit(anchorUin, headUrl, nick_name, sign, gender, authenType, authInfo);
                }
                break;
            }
        }
    }

    /**
     * Request failures and timeouts are ignored; the page still works without the visit history
     * entry.
     */
    @Override
    public void onRequestFailed(int errCode, String errMessage) {

    }

    @Override
    public void onRequestTimeOut() {

    }

    @Override
    public void onReplayEvent(int code, Bundle param) {
        // Player events that arrive after the activity is gone are dropped, since every branch
        // touches views or the host.
        if (!isActivityAlive())
            return;
        switch (code) {
            // Replay info has loaded: the message plugin is built from it and the clip switch
            // refreshed, then orientation is chosen from the first range, with wide video allowed
            // to rotate freely and tall video locked to portrait.
            case 1007:
                Logger.debug(TAG, "on QUERY_REPLAY_INFO_SUCC");

                progressPlugin = new ReplayMessagePlugin(livePlayer.getReplayInfo());
                updateClipSwitch();
                if (livePlayer.getReplayInfo() != null && livePlayer.getReplayInfo().getRangeVideoInfos().size() > 0) {
                    ReplayVideoInfo.RangeVideoInfo info = livePlayer.getReplayInfo().getRangeVideoInfos().get(0);
                    Logger.verbose(TAG, String.format("video height = %d, video width = %d", info.getHeight(), info.getWidth()));
                    if (info.getWidth() > info.getHeight()) {
                        getHostActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED);
                        if (rotateButton != null) {
                            rotateButton.setVisibility(View.VISIBLE);
                        }

                    } else {
                        getHostActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                        if (rotateButton != null) {
                            rotateButton.setVisibility(View.GONE);
                        }
                    }
                }
                break;
            case 2006:
                // A non-cancellable error dialog whose text depends on the network type, with -1
                // selecting the no-network message; OK finishes the host activity.
                new MaterialDialog.Builder(getContext())
                        .title(LanguageHelper.getString(R.string.ID_COMMON_DIALOG_WORNING))
                        .content(NetworkUtil.getNetworkType() == -1 ? R.string.ID_COMMON_NO_NETWORK : R.string.ID_VIDEO_QUERY_INFO_FAILED)
                        .positiveText(LanguageHelper.getString(R.string.ID_COMMON_DIALOG_OK))
                        .cancelable(false)
                        .canceledOnTouchOutside(false)
                        .onPositive(new MaterialDialog.SingleButtonCallback() {
                            @Override
                            public void onClick(MaterialDialog dialog, DialogAction which) {
                                if (getHostActivity() != null) {
                                    getHostActivity().finish();
                                }
                            }
                        })
                        .show();
                break;
            case 4102:
                // First frame: the button switches to pause, and the cover and loading view are
                // hidden after a 100 ms delay; both are null-checked because the view may be gone
                // by then.
                playButton.setImageResource(R.drawable.btn_com_pause_nor);
                Logger.debug(TAG, "on LIVE_EVENT_PLAY_FIRST_I_FRAME mPlayIndex = " + playIndex);
                TaskExecutor.getInstance().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (roomBackground != null)
                            roomBackground.setVisibility(View.GONE);
                        if (loadingView != null)
                            loadingView.setVisibility(View.GONE);
                    }
                }, 100L);

                // Chat and barrage are cleared only when a later clip starts; the first clip keeps
                // them.
                if (playIndex != 0) {
                    clearGiftEffects();
                }
                if (progressPlugin != null)
                    progressPlugin.selectRange(playIndex);
                break;
            case 4109:
                if (!isSeeking) {
                    // Progress and duration come from the event bundle and are used in the same
                    // units as the seek bar.
                    int progress = param.getInt("EVT_PLAY_PROGRESS");
                    int duration = param.getInt("EVT_PLAY_DURATION");
                    updateProgress(progress, duration);
                }

                break;
            case 4106:
                // The player reported the end of a range, so playback moves on to the next clip or
                // stops after the last.
                playNextClip();
                break;
            case 4104:
                // The play icon is restored and a connection-failed toast shown; playback is not
                // retried here.
                playButton.setImageResource(R.drawable.btn_com_play_nor);
                ToastBuilder.makeText(LanguageHelper.getString(R.string.ID_VIDEO_CONNECT_FAILED)).show();
                break;
        }
    }

    private void clearGiftEffects() {
        if (barragePlugin != null) {
            barragePlugin.clearQueues();
        }
        if (this.chatBoardPlugin != null) {
            chatBoardPlugin.clear();
        }

    }

    protected void updateProgress(int progress, int duration) {

        // Both values use the same hours:minutes:seconds format as the seek listener, e.g. a
        // duration of 600 shows "00:10:00".
        String currentString =  String.format("%02d:%02d:%02d", progress / 3600, (progress / 60) % 60, progress % 60);
        String durationString =  String.format("%02d:%02d:%02d", duration / 3600, (duration / 60) % 60, duration % 60);
        // The maximum is set from every event so the bar always matches the current clip's
        // duration.
        seekBar.setMax(duration);
        seekBar.setProgress(progress);
        durationText.setText(durationString);
        progressText.setText(currentString);
        // Reaching the end (progress equal to a positive duration) also advances the clip; a
        // duration of 0 never does, so a missing duration cannot trigger a switch.
        if (duration > 0 && duration == progress) {
            playNextClip();
        }

        if (progressPlugin != null) {
            progressPlugin.seekWithinRange(progress);
        }
    }

    protected void playNextClip() {
        // With 3 ranges, index 0 or 1 moves to the next clip, while index 2 stops the player and
        // shows the play icon.
        if (playIndex < livePlayer.getRangeCount() - 1) {
            switchClip(playIndex + 1);
        } else {
            livePlayer.stop();
            playButton.setImageResource(R.drawable.btn_com_play_nor);
        }
    }

    @Override
    public LiveType getLiveType() {
        return LiveType.TYPE_REPLAY;
    }

    @Override
    public boolean isAlive() {
        // Not alive without a host activity; otherwise the host decides.
        if (getHostActivity() == null) {
            return false;
        }
        return getHostActivity().isAlive();
    }

    @Override
    public FragmentActivity getHostContext() {
        return getActivity();
    }

    public BaseAppActivity getHostActivity() {
        return getRoomSwitchActivity();
    }

    @Override
    public void onFrameClick() {

    }

    @Override
    public ViewGroup getSlideContainer() {
        // Returns the current widget view, which changes each time setupWidget inflates a new one
        // and may be stale after releaseWidget.
        return widgetView;
    }

    @Override
    public ImageView getCoverImageView() {
        return roomBackground;
    }

    @Override
    public void onLeaveRoom(String roomId) {
        // The watch end is reported for the video being left, before videoId is replaced with the
        // id passed in.
        reportWatchEnd();
        videoId = RoomSwitchInfo.stringToInt(roomId);
        if (livePlayer != null) livePlayer.stop();
        if (videoView != null) videoView.reset();
        releaseWidget();
        hasShownTips = false;
        releasePlugins();

        // The chat and tips plugins are stopped and set to null here, unlike in releaseWidget, so
        // the next setupWidget creates fresh ones for the new room.
        if (this.chatBoardPlugin != null) {
            this.chatBoardPlugin.stop();
            this.chatBoardPlugin = null;
        }

        if (goLiveTipsPlugin != null) {
            goLiveTipsPlugin.unbind();
            goLiveTipsPlugin = null;
        }
    }

    @Override
    public void onSwitchRoom(String roomId, long uid, Bundle roomData, RoomSwitchInfo switchInfo) {
        // The loading view is shown until the new video's first frame hides it.
        if (loadingView != null)
            loadingView.setVisibility(View.VISIBLE);

        // Clip index, anchor and video id are reset before the player gets the new id, so later
        // events refer to the first clip of the new video.
        playIndex = 0;
        anchorUin = uid;
        videoId = RoomSwitchInfo.stringToInt(roomId);
        if (livePlayer != null) livePlayer.setLiveId(videoId);

        ServiceLocator.getVideoRecordService().getSingleVideoRecord(RequestTag.fromObject(this), videoId, this);
        Logger.info(TAG, "querySingleRecordVideo");
        // Rebuilds the widgets released in onLeaveRoom for the new anchor and video.
        setupWidget();
        // A new mini-profile plugin is registered for the new anchor; releasePlugins in
        // onLeaveRoom has already unregistered the old one.
        initAnchorPlugin();
        // Restarts the watch timer and reports a page view for the new video.
        reportPageView();
    }

    @Override
    public void onPlayConfig(PlayConfig config) {
        // The config requested in initPlayer is applied to the player once it is delivered.
        if (livePlayer != null) {
            livePlayer.setPlayConfig(config);
        }
    }

    private void initAnchorPlugin() {
        // The plugin is created only while the activity is alive, so replayPlugin can remain null
        // and releasePlugins checks for that.
        if(isActivityAlive()) {
            replayPlugin = new MiniProfilePlugin(0L, 0L, anchorUin, false, true, getFragmentManager());
            replayPlugin.register();
        }
    }

    private void releasePlugins() {
        // Unregisters but keeps the reference; a later initAnchorPlugin replaces it with a new
        // instance.
        if (replayPlugin != null) {
            replayPlugin.unregister();
        }
    }

    protected EventListener<NetworkChangeEvent> channelEventListener = new EventListener<NetworkChangeEvent>() {
        @Override
        public void onEvent(final NetworkChangeEvent event) {
            // Only a change to network type 0 while the alert is on brings up the dialog, and with
            // resume false because playback is already set up.
            if (event.currentType == 0 && ServiceLocator.getRoomUiService().isMobileDataAlertOn()) {
                showNonWifiDialog(false);
            }
        }
    };

    private EventListener<PrivateMessageService.EmptyResult> privateMsgListener = new EventListener<PrivateMessageService.EmptyResult>() {
        @Override
        public void onEvent(PrivateMessageService.EmptyResult event) {
            // A notification is raised only when the badge flag is set and the unread count is not
            // zero.
            if (ServiceLocator.getChatTabListener().getMessageBadge().isFlag()) {
                if (ServiceLocator.getPrivateMessageService().getUnreadCount() != 0) {
                    JSONObject jsonObject = new JSONObject();
                    // A JSON failure is printed and the notification is still sent, with whatever
                    // the object holds.
                    try {
                        jsonObject.put("actiontype", "LMPageAction_Message");
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    String msg = PluralStringResolver.format(R.string.ID_PRIVATE_MESSAGE_UNREAD_COUNT_TIPS_FMT,
                            ServiceLocator.getPrivateMessageService().getUnreadCount());
                    // Posted with the fixed id 1, the plural unread-count text and the JSON action
                    // as its extra data.
                    NotificationHelper.notifyWithId(1, msg, jsonObject.toString());
                }
            }
        }
    };
}
