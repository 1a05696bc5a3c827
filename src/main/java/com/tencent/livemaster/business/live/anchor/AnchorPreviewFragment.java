/*
 * Drives the anchor's screen before a broadcast. It lets the user type a title with topic tags,
 * pick and upload a cover, adjust beauty, quality and camera, share a room link, and then open the
 * room. When the activity is created it binds the views and starts two requests: an auth check,
 * whose callback fills the room config, cover state and share URL, and a push-quality request,
 * whose first config is applied to the push controller. The start button runs tryStartLive, which
 * checks the room config, network and cover; startLive then sends the room info through
 * RoomInfoUpdater, and startLiveCallback either hands the room over to LiveAnchorActivity or hides
 * the loading overlay and shows an error. The cover flag, share URL and bitmaps are shared across
 * these asynchronous callbacks, and onDestroy stops the helpers, unsubscribes from the event bus
 * and cancels every request tagged with this fragment.
 */
package com.tencent.livemaster.business.live.anchor;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.bumptech.glide.request.target.SimpleTarget;
import com.tencent.base.IntentLauncher;
import com.tencent.customview.ViewUtils;
import com.tencent.ibg.tcbusiness.LanguageHelper;
import com.tencent.ibg.tcbusiness.log.Logger;
import com.tencent.ibg.tcutils.util.BitmapBlur;
import com.tencent.ibg.tcutils.util.DeviceInfo;
import com.tencent.ibg.tcutils.util.NetworkUtil;
import com.tencent.ibg.tcutils.util.StringUtil;
import com.tencent.ibg.uilibrary.MultiChosenCallback;
import com.tencent.ibg.uilibrary.imagechosen.MultiChosenManager;
import com.tencent.ibg.uilibrary.imagechosen.config.MultiChosenFunctionConfig;
import com.tencent.ibg.uilibrary.imagechosen.model.ImageFile;
import com.tencent.ibg.uilibrary.imageview.NetworkBaseImageView;
import com.tencent.ibg.voov.analytics.EventNames;
import com.tencent.ibg.voov.analytics.EventReporter;
import com.tencent.ibg.voov.livecore.base.RequestTag;
import com.tencent.ibg.voov.livecore.live.LiveVideoView;
import com.tencent.ibg.voov.livecore.live.config.LiveConfig;
import com.tencent.ibg.voov.livecore.live.config.PushConfigParser;
import com.tencent.ibg.voov.livecore.live.config.PushStreamConfig;
import com.tencent.ibg.voov.livecore.live.config.PushQualityService.PushConfigListener;
import com.tencent.ibg.voov.livecore.live.follow.FullUserListCallback;
import com.tencent.ibg.voov.livecore.live.media.AnchorLiveManager;
import com.tencent.ibg.voov.livecore.live.media.LiveEvents;
import com.tencent.ibg.voov.livecore.qtx.account.user.UserFullInfo;
import com.tencent.ibg.voov.livecore.qtx.eventbus.EventBus;
import com.tencent.ibg.voov.livecore.qtx.eventbus.EventListener;
import com.tencent.ibg.voov.livecore.qtx.utils.StoreManager;
import com.tencent.ibg.voov.livecore.env.UrlTemplates;
import com.tencent.image.loader.ImageLoader;
import com.tencent.livemaster.R;
import com.tencent.livemaster.business.account.ServiceLocator;
import com.tencent.livemaster.business.action.ActionProcessor;
import com.tencent.livemaster.business.application.CustomApplication;
import com.tencent.livemaster.business.base.BaseAppActivity;
import com.tencent.livemaster.business.base.BaseAppFragment;
import com.tencent.livemaster.business.beauty.ui.BeautyDialogFragment;
import com.tencent.livemaster.business.beauty.ui.BeautyParams;
import com.tencent.livemaster.business.beauty.ui.BeautyParamsListener;
import com.tencent.livemaster.business.live.game.controller.LocationTextController;
import com.tencent.livemaster.business.live.game.controller.RoomEventHolder;
import com.tencent.livemaster.business.live.phoneobs.ui.PhoneObsState;
import com.tencent.livemaster.business.live.plugin.VideoQualityUtils;
import com.tencent.livemaster.business.live.system.AlertDialogs;
import com.tencent.livemaster.business.monitor.MonitorManager;
import com.tencent.livemaster.business.phone.ui.PhoneLoginActivity;
import com.tencent.livemaster.business.report.AnalyticsEventBuilder;
import com.tencent.livemaster.business.report.AnalyticsUtil;
import com.tencent.livemaster.business.report.PageTracker;
import com.tencent.livemaster.business.room.ui.AuthChecker;
import com.tencent.livemaster.business.room.ui.RoomInfoUpdater;
import com.tencent.livemaster.business.share.ShareHandler;
import com.tencent.livemaster.business.share.ShareService;
import com.tencent.livemaster.business.tag.ui.TagSuggestionController;
import com.tencent.livemaster.business.tag.ui.TagUiPlaceholder;
import com.tencent.livemaster.business.tag.ui.TextTopicParser;
import com.tencent.livemaster.business.widget.CustomActionSheet;
import com.tencent.livemaster.business.widget.CustomizedDialog;
import com.tencent.livemaster.business.widget.DialogHelper;
import com.tencent.livemaster.business.widget.toast.ToastBuilder;
import com.tencent.livemaster.config.startlive.StartLiveConfig;
import com.tencent.livemaster.kernel.utils.LbsMockUtils;
import com.tencent.livemaster.live.uikit.plugin.base.LivePluginHost;
import com.tencent.livemaster.live.uikit.plugin.base.LiveType;

import java.util.ArrayList;
import java.util.List;

/**
 * Implements several callback interfaces so that the image chooser, the push quality service, the
 * cover uploader (through onRtmpUrl), the share handler, the host video view and the plugin host
 * all report back to this one instance.
 */
public class AnchorPreviewFragment extends BaseAppFragment
        implements View.OnClickListener, MultiChosenCallback,
        PushConfigListener,
        StartGuard, VideoViewListener, RtmpUrlCallback,
        ShareHandler.ShareListener, LivePluginHost {

    private NetworkBaseImageView coverImage;
    private ImageView coverNoImageMask;
    private RelativeLayout coverHaveImageMask;
    private View beautyButton;
    private View cameraSwitchButton;
    private TextView startButton;
    private ImageView qualityButton;

    private TextView withdrawText;
    private ImageView withdrawImage;

    private View closeButton;
    private View rootView;
    // Share views
    private View shareWechatButton;
    private View shareMomentButton;
    private View shareFacebookButton;
    private View shareWhatsappButton;
    private View shareGoogleButton;

    private TagSuggestionController tagView;

    private LinearLayout shareLayout;
    private RelativeLayout topBar;

    private BeautyDialogFragment beautyDialog;
    /**
     * Room id and cover timestamp passed to LiveAnchorActivity.startLive. They are copied from the
     * auth config only when the start request returns code 0 and the config has a positive room
     * id, so otherwise they keep their earlier values, starting at 0.
     */
    private long roomId = 0;
    private long coverTimeStamp=0;
    /**
     * Source of the room config used by start, upload and share; getRoomConfig() is null-checked
     * almost everywhere because the config can be missing until a check completes.
     */
    private AuthChecker authChecker = new AuthChecker();
    private RoomInfoUpdater liveRoomHelper = new RoomInfoUpdater();// 控制开房间流程

    private SpeedTestButtonHandler networkSpeedTester;
    private int retryCount = 0;

    /**
     * Both are set by the host through onVideoViewChanged and stay null until then; quality
     * changes update the push config service either way, but reach the live controller only when
     * one is present.
     */
    private LiveVideoView liveVideoView;
    private AnchorLiveManager livePushController;

    /**
     * Gates starting: tryStartLive refuses while this is false. It becomes true when the auth
     * config reports a nonzero cover logo or a cover upload succeeds, and updateCover uses it to
     * choose which cover mask to show.
     */
    private boolean hasCover = false;

    private ShareHandler shareManager;
    /**
     * Overwritten in initViews from the push quality service; when false the beauty button is
     * hidden and showBeautyDialog shows a warning toast instead of the dialog.
     */
    private boolean beautyEnabled = true;
    private boolean shareEnabled =false;
    private BeautyParams beautyConfig = new BeautyParams();

    /**
     * Initial text for the tag editor, taken from the "tag" fragment argument; it stays empty when
     * the fragment has no arguments.
     */
    private String tagArgument = "";

    private LocationTextController lbsHelper;

    /**
     * Share inputs filled asynchronously. shareUrl comes from fetchShareUrl, the cover bitmaps
     * from the auth callback, and the avatar URLs and small avatar bitmap from fetchUserAvatars.
     * shareToPlatform falls back to the avatar when no cover bitmap has loaded.
     */
    private String shareUrl;
    private Bitmap coverBitmap;
    private Bitmap blurredCover;
    private String coverUrl;
    private Bitmap smallAvatarBitmap;
    private Bitmap largeAvatarBitmap;
    private String smallAvatarUrl;
    private String largeAvatarUrl;

    /**
     * Read in updateWithdrawView. While it is null, the withdraw views keep their layout state and
     * the PhoneObsState listener leaves them untouched.
     */
    private StartLiveConfig withdrawConfig;

    /**
     * Handles the results of both startAuthCheck and refreshAuth. A result that arrives after the
     * fragment has lost its activity is dropped.
     */
    private AuthChecker.AuthCallback authCallback = new AuthChecker.AuthCallback() {
        @Override
        public void onAuthResult(int code, AuthChecker.Status status) {

            if (getActivity() != null) {
                // Each result records its code in the pre-live monitor, but the monitor is
                // reported here only on failure; a successful check is reported later, together
                // with the outcome, in startLiveCallback.
                MonitorManager.addParam("monitor_pre_live", "error_code", code);
                if (status != AuthChecker.Status.AUTH_OK) {
                    MonitorManager.addParam("monitor_pre_live", "error_step", 1);
                    MonitorManager.report("monitor_pre_live");
                }

                switch (status) {
                    // COVER_UPDATE shares the success path but skips the updateCover call, because
                    // onRtmpUrl has already shown the uploaded image before it refreshed the auth.
                    case AUTH_OK:
                    case COVER_UPDATE:

                        startButton.setText(LanguageHelper.getString(R.string.ID_START_LIVE));
                        // A zero cover logo means the room has no cover yet, so hasCover keeps its
                        // value and tryStartLive keeps refusing until a cover is uploaded.
                        long coverLogo = authChecker.getRoomConfig().coverLogo;
                        if (coverLogo != 0) {
                            hasCover = true;
                            String coverUrl = UrlTemplates.buildLiveUrl(authChecker.getRoomConfig().roomId, 640, coverLogo);

                            // Stores the cover logo per room under a key made from the room id;
                            // for example, room 42 uses the key cover_time_stamp42.
                            StoreManager.putLong("cover_time_stamp" + authChecker.getRoomConfig().roomId, coverLogo);
                            if (status == AuthChecker.Status.AUTH_OK) {
                                updateCover(coverUrl);
                            }
                            AnchorPreviewFragment.this.coverUrl = coverUrl;
                            Context context = getContext();
                            if (ViewUtils.isContextAlive(context)) {
                                // Loads an 80x80 copy for share thumbnails and a blurred copy with
                                // radius argument 6. Both fields are set only when the load
                                // completes, so a share made earlier falls back to the avatar.
                                ImageLoader.loadResizedBitmap(getContext(), ViewUtils.parseUri(coverUrl), 80, 80, new SimpleTarget<Bitmap>() {
                                    @Override
                                    public void onResourceReady(Bitmap bitmap, com.bumptech.glide.request.transition.Transition<? super Bitmap> transition) {
                                        coverBitmap = bitmap;
                                        blurredCover = BitmapBlur.blur(bitmap, 6, false);
                                    }
                                });
                            }
                        }
                        // Called even when the room has no cover, so the share link is requested
                        // as soon as the room config is known.
                        fetchShareUrl();
                        break;
                    case CELL_CONFIRM_FAIL:
                        showPhoneVerifyDialog();
                        break;
                    case APP_FORCEUPDATE:
                        showForceUpdateDialog();
                        break;
                    case NETWORK_FAIL:
                        ToastBuilder.error(LanguageHelper.getString(R.string.ID_START_LIVE_NETWORK_ERROR)).show();
                        break;
                    default:
                        // Code 100 blocks the anchor with a single-button dialog that closes the
                        // screen. Any other unhandled status only shows a load-failure toast and
                        // leaves the screen open.
                        if (code == 100) {
                            DialogHelper.createSingleButtonDialog(getActivity(), null,
                                    LanguageHelper.getString(R.string.ID_ROOM_FORBID_LIVE), LanguageHelper.getString(R.string.ID_COMMON_DIALOG_OK), new CustomizedDialog.OnDialogButtonListener() {
                                        @Override
                                        public void onClick(Dialog dialog, CustomizedDialog.DialogBtn btn) {
                                            getActivity().finish();
                                        }
                                    }).show(getActivity().getFragmentManager(), "confirmDialog");

                        } else {
                            ToastBuilder.errorRes(R.string.ID_START_LIVE_LOAD_FAIL).show();
                        }
                        break;
                }
            }
        }
    };

    private RoomInfoUpdater.Callback2 startLiveCallback = new RoomInfoUpdater.Callback2() {
        @Override
        public void onError(int code) {
            if (getActivity() != null){

                // Re-enabled on every outcome, because tryStartLive disabled the button to block
                // repeated taps while the request was in flight.
                startButton.setClickable(true);

                MonitorManager.addParam("monitor_pre_live", "error_code", code);

                if (code == 0) {
                    AuthChecker.RoomAuthConfig roomAuthConfig = authChecker.getRoomConfig();
                    // Keeps the previous roomId and coverTimeStamp when the config is missing or
                    // its room id is not positive.
                    if (roomAuthConfig != null && roomAuthConfig.roomId > 0 ) {
                        roomId = roomAuthConfig.roomId;
                        coverTimeStamp = roomAuthConfig.coverLogo;
                    }

                    // Topic tags are reported before the hand-over, read from the same editor text
                    // that getRoomTitle cleans.
                    reportLiveTitleTags();

                    ((LiveAnchorActivity) getActivity()).startLive(roomId, coverTimeStamp, getRoomTitle());

                } else {
                    // 1000301 gets the sensitive-words message; every failure hides the loading
                    // overlay that startLive showed.
                    if (code == 1000301){
                        MonitorManager.addParam("monitor_pre_live", "error_step", 2);
                        LiveAnchorLoading.hideLoading(getActivity());// 直播间的等待界面消失
                        ToastBuilder.error(LanguageHelper.getString(R.string.ID_START_LIVE_FAIL_SENSITIVE_WORDS)).show();
                    }else {
                        MonitorManager.addParam("monitor_pre_live", "error_step", 2);
                        LiveAnchorLoading.hideLoading(getActivity());// 直播间的等待界面消失
                        ToastBuilder.error(LanguageHelper.getString(R.string.ID_START_LIVE_FAIL_RETRY)).show();
                    }
                }

                // Reported on both success and failure, which closes the monitor entry that
                // authCallback started filling.
                MonitorManager.report("monitor_pre_live");
            }
        }
    };

    /**
     * Hides the top bar, the share row and the withdraw entry (only when configured to show) while
     * the PhoneObsState reports started, and restores them when it does not. Subscribed in
     * onActivityCreated, after initViews has bound these views, and removed in onDestroy.
     */
    private EventListener<PhoneObsState> phoneObsSubscriber = new EventListener<PhoneObsState>() {
        @Override
        public void onEvent(PhoneObsState state) {
            if (state.started) {
                if (topBar != null){
                    topBar.setVisibility(View.GONE);
                }
                shareLayout.setVisibility(View.GONE);
                if (withdrawConfig != null) {
                    if (withdrawConfig.isShowWordItem()) {
                        withdrawImage.setVisibility(View.GONE);
                        withdrawText.setVisibility(View.GONE);
                    }
                }

            } else {
                if (topBar != null){
                    topBar.setVisibility(View.VISIBLE);
                }
                shareLayout.setVisibility(View.VISIBLE);
                if (withdrawConfig != null) {
                    if (withdrawConfig.isShowWordItem()) {
                        withdrawImage.setVisibility(View.VISIBLE);
                        withdrawText.setVisibility(View.VISIBLE);
                    }
                }
            }
        }
    };

    /**
     * Keeps the host's current video view and push controller; quality changes made later are
     * merged into this controller's config.
     */
    @Override
    public void onVideoViewChanged(LiveVideoView videoView, AnchorLiveManager livePushController) {
        liveVideoView = videoView;
        this.livePushController = livePushController;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Reported once per fragment creation, before any view exists.
        reportPageView();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_liveplugin_startlive, container, false);
        return rootView;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Makes taps on the root view reach onClick, where the background id hides the keyboard
        // and the tag list.
        rootView.setOnClickListener(this);

        // Must run before initViews, because the tag editor is attached with tagArgument.
        readTagArgument();
        initViews(rootView);

        fetchUserAvatars();
        EventBus.getInstance().subscribe(PhoneObsState.class, phoneObsSubscriber);
        // Pan mode stops the layout from resizing when the keyboard opens for the title editor.
        getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
    }
    @Override
    public void onResume() {
        super.onResume();
        PageTracker.pageBegin(this);

        // Location updates follow the fragment's resume and pause; lbsHelper is null before
        // initViews runs.
        if (lbsHelper != null) {
            lbsHelper.onResume();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        if (lbsHelper != null) {
            lbsHelper.onPause();
        }
    }

    private void readTagArgument() {
        if (getArguments() != null) {
            // The default argument keeps tagArgument non-null even when the "tag" key is absent.
            tagArgument = getArguments().getString("tag", "");
        }
    }

    private void reportPageView() {
        EventReporter.create("page_view").setEventKey(EventNames.LIVE_PREPARE).report();
    }

    /**
     * Binds every view and starts the asynchronous work: location, speed test, auth check and push
     * config request. The start button shows a loading text until authCallback replaces it with
     * the start label.
     */
    private void initViews(View rootView) {

        coverImage = rootView.findViewById(R.id.cover_iv);
        coverImage.setOnClickListener(this);
        coverNoImageMask = rootView.findViewById(R.id.cover_iv_no_image_mask);
        coverHaveImageMask = rootView.findViewById(R.id.cover_iv_have_image_mask);
        beautyButton = rootView.findViewById(R.id.start_live_beauty_btn);
        beautyButton.setOnClickListener(this);
        cameraSwitchButton = rootView.findViewById(R.id.start_live_camera_switch_btn);
        cameraSwitchButton.setOnClickListener(this);
        shareLayout = rootView.findViewById(R.id.start_live_share_layout);

        // 开始直播按钮
        startButton = rootView.findViewById(R.id.start_btn);
        // Loading label shown until the auth result arrives; taps before then are ignored by
        // tryStartLive because the room config is not ready.
        startButton.setText(getResources().getString(R.string.ID_START_LIVE_REFRESH_PULLUP_LOADING));
        startButton.setOnClickListener(this);

        tagView = new TagSuggestionController();
        tagView.attach(rootView, tagArgument);

        // tag list takes half the screen height minus a margin
        tagView.getTagList().getLayoutParams().height = DeviceInfo.getScreenHeight(getActivity()) / 2 - LanguageHelper.getDimension(R.dimen.dimen_35a);
        withdrawText = rootView.findViewById(R.id.start_withdraw_tv);
        withdrawImage = rootView.findViewById(R.id.start_withdraw_img);
        // Needs withdrawText and withdrawImage, which are bound just above.
        updateWithdrawView();

        // LBS
        lbsHelper = new LocationTextController(getActivity(), rootView.findViewById(R.id.lbs_tv));
        // Starts the location display first, then asks for permission; the result comes back
        // through onRequestPermissionsResult, or through onActivityResult with request code 1.
        lbsHelper.start(false);
        LocationPermissionHelper.requestLocationPermission(this);

        //speed test
        networkSpeedTester = new SpeedTestButtonHandler(getActivity(), rootView.findViewById(R.id.network_speed_test_btn), livePushController);
        networkSpeedTester.onResume();

        // The listener has to be set before startLive can call updateRoomInfo, or the start result
        // would not reach startLiveCallback.
        liveRoomHelper.setListener(startLiveCallback);

        closeButton = rootView.findViewById(R.id.close_btn);
        closeButton.setOnClickListener(this);
        qualityButton = rootView.findViewById(R.id.start_live_quality_btn);
        qualityButton.setOnClickListener(this);

        topBar = rootView.findViewById(R.id.start_live_top_bar);
        shareWechatButton = rootView.findViewById(R.id.share_wechat_btn);
        shareMomentButton = rootView.findViewById(R.id.share_moment_btn);
        shareFacebookButton = rootView.findViewById(R.id.share_facebook_btn);
        shareWhatsappButton = rootView.findViewById(R.id.share_whatsapp_btn);
        shareGoogleButton = rootView.findViewById(R.id.share_google_btn);

        shareWechatButton.setOnClickListener(this);
        shareMomentButton.setOnClickListener(this);
        shareFacebookButton.setOnClickListener(this);
        shareWhatsappButton.setOnClickListener(this);
        shareGoogleButton.setOnClickListener(this);

        shareManager = new ShareHandler(getActivity());
        shareManager.setShareListener(this);

        setEventTags();

        beautyEnabled = ServiceLocator.getPushQualityService().isBeautyEnabled();
        // Shows or hides the beauty button to match the flag read just above.
        updateBeautyVisibility();

        // hasCover is still false here, so this shows the no-image mask and a transparent image
        // until the auth result arrives.
        updateCover("");

        // 直播权限，房间号～
        authChecker.setCallback(authCallback);
        // Results arrive in authCallback, which fills the room config that start, upload and share
        // depend on.
        authChecker.startAuthCheck();

        // Tagged with this fragment so onDestroy can cancel it; the results arrive in
        // onRequestPushConfig.
        ServiceLocator.getPushQualityService().requestPushConfig(RequestTag.fromObject(this), LbsMockUtils.getLatitude(), LbsMockUtils.getLongitude(), this);
    }

    private void updateBeautyVisibility() {
        if (beautyEnabled) {
            beautyButton.setVisibility(View.VISIBLE);
        } else {
            beautyButton.setVisibility(View.GONE);
        }
    }

    /**
     * Chooses the mask from hasCover, not from the URL. With a cover it loads the URL, using the
     * default cover drawable as a fallback; without one it clears the image to a transparent
     * drawable.
     */
    private void updateCover(String url) {
        if (hasCover) {
            coverNoImageMask.setVisibility(View.GONE);
            coverHaveImageMask.setVisibility(View.VISIBLE);
            coverImage.loadImage(url, R.drawable.open_live_default_cover);
        } else {
            coverNoImageMask.setVisibility(View.VISIBLE);
            coverHaveImageMask.setVisibility(View.GONE);
            coverImage.loadImage("",R.drawable.md_transparent);
        }
    }


    /**
     * Stores an analytics key on each view under R.id.event_key_id, for the click reporting done
     * in onClick.
     */
    private void setEventTags() {
        beautyButton.setTag(R.id.event_key_id, "STARTBROADPAGE-BEAUTY");
        cameraSwitchButton.setTag(R.id.event_key_id, "STARTBROADPAGE-CAMERA");
        coverImage.setTag(R.id.event_key_id, "STARTBROADPAGE-EDIT");
        startButton.setTag(R.id.event_key_id, "STARTBROADPAGE-START");
        closeButton.setTag(R.id.event_key_id, "STARTBROADPAGE-CANCEL");
        // coverImage is tagged twice, so this later key is the one it keeps.
        coverImage.setTag(R.id.event_key_id, "STARTBROADPAGE-PICTURE");
    }

    /**
     * Always answers false to the StartGuard query.
     */
    @Override
    public boolean canStart() {
        return false;
    }

    @Override
    public FragmentActivity getHostContext() {
        return getActivity();
    }

    /**
     * Reports every click first, then dispatches on the view id.
     */
    @Override
    public void onClick(View v) {
        AnalyticsUtil.reportClick(v);

        switch (v.getId()){
            case R.id.close_btn: {
                getActivity().finish();
                break;
            }
            case R.id.background: {
                InputMethodManager imm = (InputMethodManager) IntentLauncher.getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(tagView.getEditText().getWindowToken(), 0);
                tagView.hideTagList();
                break;
            }
            case R.id.start_live_quality_btn: {
                // Applies the first config whose name differs, case-insensitively, from the
                // current one: it sets it in the service, merges it into the controller's config
                // and posts it on the bus. With two configs this toggles between them; with
                // [A,B,C], current A selects B, while current B or C selects A.
                List<PushStreamConfig> configList = ServiceLocator.getPushQualityService().getPushConfigList();
                PushStreamConfig lastConfig = ServiceLocator.getPushQualityService().getPushConfig();
                if (configList != null && lastConfig != null) {
                    for (PushStreamConfig config : configList) {
                        if (!config.getConfigName().equalsIgnoreCase(lastConfig.getConfigName())) {
                            ServiceLocator.getPushQualityService().setPushConfig(config);

                            if (livePushController != null) {
                                LiveConfig newConfig = PushConfigParser.mergeConfig(livePushController.getLiveConfig(), config);
                                Logger.info("ANCHOR_MODULE","AnchorManager start_live_quality_btn");
                                livePushController.setLiveConfig(newConfig);
                            }
                            RoomEventHolder.RoomEventPayload payload = new RoomEventHolder.RoomEventPayload();
                            payload.payload = config;
                            EventBus.getInstance().post(payload);

                            qualityButton.setImageResource(VideoQualityUtils.getQualityIcon(config.getConfigName()));
                            break;
                        }
                    }
                }
                // Logged even when nothing changed, using the config name in effect after the
                // switch.
                new AnalyticsEventBuilder().setEventKey("STARTBROADPAGE-RESOLUTION").putAttribute("live_quality", ServiceLocator.getPushQualityService().getPushConfigName()).push();
                break;
            }
            case R.id.start_btn:{
                // TagUiPlaceholder is posted after every start tap, whether or not the start
                // passed its checks.
                tryStartLive();
                EventBus.getInstance().post(new TagUiPlaceholder());
                break;
            }
            case R.id.cover_iv: {
                // Dismisses the keyboard and the tag list before the picker sheet opens over them.
                InputMethodManager imm = (InputMethodManager) IntentLauncher.getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(tagView.getEditText().getWindowToken(), 0);
                tagView.hideTagList();
                showPhotoPicker();
                break;
            }
            case R.id.start_live_beauty_btn:{
                showBeautyDialog();
                EventBus.getInstance().post(new TagUiPlaceholder());
                break;
            }
            case R.id.start_live_camera_switch_btn:{
                switchCamera();
                break;
            }
            case R.id.share_wechat_btn:
            case R.id.share_moment_btn:
            case R.id.share_facebook_btn:
            case R.id.share_whatsapp_btn:
            case R.id.share_google_btn: {

                shareToPlatform(v.getId());
                break;
            }
            case R.id.start_withdraw_tv:
            case R.id.start_withdraw_img:
                // These views get this listener only when withdrawConfig was non-null and set to
                // show, so it is set here. An empty action string does nothing.
                if (!StringUtil.isEmpty(withdrawConfig.getWordActionItem())) {
                    ActionProcessor.executeFromJson(getActivity(), withdrawConfig.getWordActionItem());
                }
                break;
        }
    }

    /**
     * Item 0 is the take-photo entry, which enables the camera; any other position opens the
     * album.
     */
    private void showPhotoPicker() {
        CustomActionSheet.newInstance(LanguageHelper.getString(R.string.ID_START_LIVE_TAKEPHOTO),
                LanguageHelper.getString(R.string.ID_START_LIVE_SELECT_PHOTO_FROM_ABULM))
                .setItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                        pickCoverImage(position == 0);
                    }

                }).showDialog(getActivity().getSupportFragmentManager());
    }

    /**
     * Requests a single image, cropped to a fixed 1:1 ratio and saved at 800x800 as JPEG. Request
     * code 1000 is the value onChosenFinish checks.
     */
    private void pickCoverImage(boolean isTakePhoto) {
        MultiChosenFunctionConfig config = new MultiChosenFunctionConfig.FunctionConfigBuilder()
                .setCameraEnable(isTakePhoto)
                .setMultiSelectEnable(false)
                .setCropEnable(true)
                .setCropRatioFixed(true)
                .setCropAspectX(1)
                .setCropAspectY(1)
                .setCropOutHeight(800)
                .setCropOutWidth(800)
                .setCompressFormat(Bitmap.CompressFormat.JPEG)
                .build();

        MultiChosenManager.getInstance().startChosen(getActivity(), 1000, config, this);

    }

    /**
     * Opens this app's store listing through the market URI scheme, then returns through
     * onActivityResult with request code 1001, which nothing there handles.
     */
    protected void openAppStorePage() {

        String pkg = getActivity().getPackageName();

        String url = "";
        try {
            // If the store package lookup throws, the catch switches to the web store page
            // instead.
            IntentLauncher.getPackageManager().getPackageInfo("com.android.vending", 0);
            url = "market://details?id=" + pkg;
        } catch (Exception e) {
            url = "https://play.google.com/store/apps/details?id=" + pkg;
        }

        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_NEW_DOCUMENT);
        startActivityForResult(intent, 1001);
    }
    /**
     * Reads the start-live config and, when it says to show, fills the text and attaches click
     * listeners.
     */
    private void updateWithdrawView() {

        withdrawConfig = ServiceLocator.getStartLiveConfigProvider().getStartLiveConfig();
        if (withdrawConfig != null) {
            if (withdrawConfig.isShowWordItem()) {
                withdrawImage.setVisibility(View.VISIBLE);
                withdrawText.setVisibility(View.VISIBLE);
                withdrawText.setText(withdrawConfig.getWordContentItem());
                withdrawText.setOnClickListener(this);
                withdrawImage.setOnClickListener(this);
            } else {
                // INVISIBLE keeps the space the entries take in the layout; listeners are attached
                // only in the shown branch.
                withdrawImage.setVisibility(View.INVISIBLE);
                withdrawText.setVisibility(View.INVISIBLE);
            }
        }
    }

    @Override
    public void onChosenFileFinish(int requestCode, ArrayList<ImageFile> chosenPictures) {

    }

    /**
     * Only the first chosen path is uploaded, and only once the auth config exists. The loading
     * dialog appears only if the upload call accepted the request; onRtmpUrl, onRequestFailed and
     * onRequestTimeOut each dismiss it.
     */
    @Override
    public void onChosenFinish(int requestCode, ArrayList<String> chosenPictures) {
        if (requestCode == 1000) {
            if (chosenPictures.isEmpty()) {
                return;
            }
            String localFile = chosenPictures.get(0);
            // The upload needs the room id, so with no config yet the chosen picture is dropped
            // without feedback.
            AuthChecker.RoomAuthConfig config = authChecker.getRoomConfig();
            if (config != null) {
                boolean result = ServiceLocator.getSpeedTestService().uploadRoomCover(localFile, config.roomId, this);
                if (result) {
                    if (getActivity() != null) {
                        ((BaseAppActivity) getActivity()).showLoadingDialog();
                    }
                }
            }
        }
    }

    @Override
    public void onChosenFailed(int requestCode, String errMsg) {

    }

    /**
     * Ignores the list when the service does not use server configs. Otherwise the first entry
     * becomes the active config and is merged into the controller's config together with the
     * hardware-codec setting.
     */
    @Override
    public void onRequestPushConfig(ArrayList<PushStreamConfig> configList) {
        if (!ServiceLocator.getPushQualityService().isUseServerConfig()) { // 不支持多画质的直接返回
            return;
        }
        if (configList != null && configList.size() > 0) {
            ServiceLocator.getPushQualityService().setPushConfig(configList.get(0));
            if (livePushController != null) {
                LiveConfig newConfig = PushConfigParser.mergeConfig(livePushController.getLiveConfig(), configList.get(0));
                newConfig.setHardwareAcceleration(ServiceLocator.getPushQualityService().isHardwareCodecEnabled());
                Logger.info("ANCHOR_MODULE","AnchorManager onRequestPushConfig");
                livePushController.setLiveConfig(newConfig);
            }
            // The quality button appears only when there is more than one config to cycle through;
            // with exactly one it keeps its layout visibility.
            if (configList.size() > 1) {
                qualityButton.setVisibility(View.VISIBLE);
                qualityButton.setImageResource(VideoQualityUtils.getQualityIcon(configList.get(0).getConfigName()));
            }
        }
    }

    /**
     * Runs when the cover upload succeeds: it shows the returned URL as the cover, marks hasCover,
     * and refreshes auth so authCallback can store the new cover logo.
     */
    @Override
    public void onRtmpUrl(String rtmpUrl) {
        Logger.debug("START_LIVE","updateCover onUpdateCoverSuccess=" + rtmpUrl);
        if (getActivity() != null) {
            ((BaseAppActivity) getActivity()).dismissDialog();
        }
        hasCover = true;
        updateCover(rtmpUrl);
        authChecker.refreshAuth();
    }

    /**
     * Both failure paths (this one and the timeout below) dismiss the upload loading dialog and
     * show the same retry toast.
     */
    @Override
    public void onRequestFailed(int errorCode, String errorMsg) {
        if (getActivity() != null) {
            ((BaseAppActivity) getActivity()).dismissDialog();
        }
        ToastBuilder.error(LanguageHelper.getString(R.string.ID_START_LIVE_PIC_UPLOAD_FAIL_RETRY)).show();
    }

    @Override
    public void onRequestTimeOut() {
        if (getActivity() != null) {
            ((BaseAppActivity) getActivity()).dismissDialog();
        }
        ToastBuilder.error(LanguageHelper.getString(R.string.ID_START_LIVE_PIC_UPLOAD_FAIL_RETRY)).show();
    }

    /**
     * Success is logged only while a room config exists, because the event needs its room id.
     */
    @Override
    public void onShareSuccess(int platform) {
        if (authChecker != null && authChecker.getRoomConfig() != null) {
            new AnalyticsEventBuilder().setEventKey("start_live_share_success").putAttribute("room_id", authChecker.getRoomConfig().roomId)
                    .putAttribute("anchor_id", ServiceLocator.getLoginService().getUid()).putAttribute("platform", platform).sendNow();
        }
    }

    @Override
    public void onShareFailure(int platform) {

    }

    @Override
    public void onShareCancel(int platform) {

    }

    /**
     * Request code 1 is the location request. Code 101 is the phone login started by
     * showPhoneVerifyDialog: on success the auth check runs again, and any other result shows the
     * verify dialog again, so the anchor stays in that loop until verified or until they cancel.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if (requestCode == 1) { // 定位申请回调
            onLocationGranted();
        } else if (requestCode == 101) {
            if (resultCode == Activity.RESULT_OK) {
                if (authChecker != null) {
                    authChecker.startAuthCheck();
                }
            } else {
                showPhoneVerifyDialog();
            }
        }
    }
    /**
     * Ignores taps without feedback while the room config is missing, has room id 0 or demands a
     * forced update. It then requires a network connection and a cover, showing a toast for each
     * missing one.
     */
    private void tryStartLive() {

        AuthChecker.RoomAuthConfig rc = authChecker.getRoomConfig();
        if (rc == null || rc.roomId == 0 || rc.forceUpdate) {
            return;
        }
        if (!NetworkUtil.isNetworkConnected()) {
            ToastBuilder.error(LanguageHelper.getString(R.string.ID_COMMON_NO_NETWORK)).show();
            return;
        }
        if (!hasCover) {
            ToastBuilder.error(LanguageHelper.getString(R.string.ID_START_LIVE_PREPARE_NO_FACE)).show();
            return;
        }

        // Disabled before startLive so a second tap cannot send another request; startLiveCallback
        // re-enables it.
        startButton.setClickable(false);
        // 防止用户重复点击
        startLive();
    }

    /**
     * Shows the loading overlay that startLiveCallback hides on failure, then sends the room info.
     */
    protected void startLive() {
        LiveAnchorLoading.showLoading(getActivity());
        Logger.logBanner("START_LIVE", "主播开始开房");
        String title = getRoomTitle();
        // Room info is sent only when lbsHelper exists, because its location info is part of the
        // request; the location outcome is reported first.
        if (lbsHelper != null) {
            if (lbsHelper.isEnabled()) {
                if (lbsHelper.getStatus() == Lbs.STATUS.SUCCESS) {
                    AnalyticsUtil.reportEvent("startlive_location_success");
                } else {
                    AnalyticsUtil.reportEvent("startlive_location_failed");
                }
            } else {
                AnalyticsUtil.reportEvent("startlive_location_hide");
            }
            liveRoomHelper.updateRoomInfo(authChecker.getRoomConfig(), title, lbsHelper.getLocationInfo());
        }

        // Enter time is stored in whole seconds; for example, 12,345 ms becomes 12.
        CustomApplication.getInstance().setRoomEnterTs((System.currentTimeMillis() / 1000));

        // Reads getRoomConfig() without a null check, relying on tryStartLive having confirmed it
        // is non-null.
        new AnalyticsEventBuilder().setEventKey("start_live_room").putAttribute("room_id", authChecker.getRoomConfig().roomId)
                .putAttribute("anchor_id", ServiceLocator.getLoginService().getUid())
                .putAttribute("network_type", NetworkUtil.getNetworkGenerationName())
                .putAttribute("live_quality", ServiceLocator.getPushQualityService().getPushConfigName())
                .putAttribute("enter_room_time", CustomApplication.getInstance().getRoomEnterTs()).push();
    }

    /**
     * Trims the editor text and removes every carriage return and newline; for example, "Hi\nthere
     * " becomes "Hithere".
     */
    protected String getRoomTitle(){
        String title = tagView.getEditText().getText().toString();
        return title!=null ? title.trim().replaceAll("\r|\n", "") : "";
    }

    /**
     * The only button finishes the activity and then opens the store page.
     */
    private void showForceUpdateDialog() {
        new MaterialDialog.Builder(getActivity()).title(LanguageHelper.getString(R.string.ID_COMMON_DIALOG_WORNING))
                .content(LanguageHelper.getString(R.string.ID_START_LIVE_APP_FORCE_UPDATE))
                .positiveText(LanguageHelper.getString(R.string.ID_ALERT_OK))
                .onPositive(new MaterialDialog.SingleButtonCallback() {
                    @Override
                    public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                        if (getActivity() != null) {
                            getActivity().finish();
                        }
                        openAppStorePage();
                    }
                }).show();
    }

    /**
     * Cancel closes the screen. OK opens phone login with source 2 under request code 101, and
     * onActivityResult handles the result.
     */
    private void showPhoneVerifyDialog() {
        new MaterialDialog.Builder(getActivity()).content(LanguageHelper.getString(R.string.ID_START_LIVE_PHONE_VERIFY)).positiveText(LanguageHelper.getString(R.string.ID_ALERT_OK)).
                negativeText(LanguageHelper.getString(R.string.ID_ALERT_CANCEL)).onNegative(new MaterialDialog.SingleButtonCallback() {
            @Override
            public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                getActivity().finish();
            }
        }).onPositive(new MaterialDialog.SingleButtonCallback() {
            @Override
            public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                Intent intent = new Intent(getActivity(), PhoneLoginActivity.class);
                intent.putExtra("FROM_SOURCE", 2);
                startActivityForResult(intent, 101);
            }
        }).show();
    }

    /**
     * Joins the text of every parsed topic with no separator, so topics x and y give "xy". Nothing
     * is sent when the title is empty or contains no topics.
     */
    private void reportLiveTitleTags(){
        if (tagView != null && tagView.getEditText() != null && tagView.getEditText().getText() != null) {
            String title = tagView.getEditText().getText().toString();
            if (!StringUtil.isEmpty(title)) {
                List<TextTopicParser.TopicMatch> topicList = TextTopicParser.parseTopics(title);
                if (topicList.size() > 0) {
                    StringBuffer buffer = new StringBuffer();
                    for (int i = 0; i < topicList.size(); i++) {
                        buffer.append("" + topicList.get(i).getText());
                    }
                    new AnalyticsEventBuilder().setEventKey("live_title_tag").putAttribute("tag", buffer.toString()).push();
                }
            }
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
    }

    /**
     * Requests the anchor's share link for the room. Errors are ignored and leave shareUrl as it
     * was, so shareToPlatform shows a failure toast while it is still empty.
     */
    protected void fetchShareUrl() {
        if (authChecker.getRoomConfig() != null) {
            ServiceLocator.getShareService().requestUserLink(RequestTag.fromObject(this), ServiceLocator.getLoginService().getUid(), authChecker.getRoomConfig().roomId, new ShareService.ShareUrlCallback() {
                        @Override
                        public void onUrlReady(String url) {
                            shareUrl = url;
                        }

                        @Override
                        public void onError() {
                        }
                    }
            );
        }
    }

    /**
     * Stops the helpers started in initViews and releases the share handler before the fragment
     * goes away.
     */
    @Override
    public void onDestroy() {

        if (lbsHelper != null) {
            lbsHelper.stop();
        }

        if (shareManager != null) {
            shareManager.release();
        }

        if (tagView != null) {
            tagView.detach();
        }

        if (networkSpeedTester != null) {
            networkSpeedTester.onPause();
        }

        // Must match the subscription made in onActivityCreated, or later PhoneObsState events
        // would reach views of a destroyed fragment.
        EventBus.getInstance().unsubscribe(PhoneObsState.class, phoneObsSubscriber);

        // Cancels requests by the tag built from this fragment, the same way the push config, user
        // list and share link requests were tagged.
        ServiceLocator.getPushQualityService().cancelByTag(RequestTag.fromObject(this));
        ServiceLocator.getRoomRequester().cancelByTag(RequestTag.fromObject(this));
        ServiceLocator.getShareService().cancelByTag(RequestTag.fromObject(this));

        beautyDialog = null;
        super.onDestroy();
    }

    /**
     * Creates a new dialog on each tap and hands it the shared beautyConfig instance, so settings
     * carry over between openings.
     */
    private void showBeautyDialog() {

        if (!beautyEnabled) {
            ToastBuilder.warningRes(R.string.ID_ROOM_NOT_ALLOW_BEAUTY).setDuration(3000).show();
        } else {
            beautyDialog = BeautyDialogFragment.newInstance();
            // The host activity must implement BeautyParamsListener; the cast throws
            // ClassCastException otherwise.
            beautyDialog.setConfig(beautyConfig, (BeautyParamsListener) getActivity());
            beautyDialog.show(getActivity().getFragmentManager(), "beauty");
        }
    }

    /**
     * Posts an event instead of switching directly; the camera change is left to subscribers of
     * LiveEvents.EmptyMarker.
     */
    private void switchCamera() {
        EventBus.getInstance().post(new LiveEvents.EmptyMarker());
    }

    /**
     * Needs shareUrl first, then builds a localized title and description and calls the share
     * method for the tapped button.
     */
    private void shareToPlatform(int id) {

        if (TextUtils.isEmpty(shareUrl)) {
            ToastBuilder.error(LanguageHelper.getString(R.string.ID_SHARE_GET_URL_FAILED)).show();
            return;
        }

        // Without a loaded cover bitmap, this substitutes the small avatar bitmap and the large
        // avatar URL, and the substitution stays in the fields for later shares.
        if (coverBitmap == null) {
            coverBitmap = smallAvatarBitmap;
            coverUrl = largeAvatarUrl;
        }

        if (id > 0) {
            int shareType = 0;
            String shareName = "";
            // Title and description both format the anchor's nickname into localized templates;
            // the moments share uses the description for both its fields.
            String title = String.format(LanguageHelper.getString(R.string.ID_SHARE_ROOM_TITLE_FMT), ServiceLocator.getLoginService().getUserFullInfo().getNickname());
            String desc = String.format(LanguageHelper.getString(R.string.ID_SHARE_ROOM_DESC_FMT), ServiceLocator.getLoginService().getUserFullInfo().getNickname());

            String thumbUrl = coverUrl;
            String finalURL = AnchorPreviewFragment.this.shareUrl;
            // A cover URL ending in 640 gets "_JPEG" appended for the URL-based thumbnail, so
            // ".../640" becomes ".../640_JPEG". The bitmap shares use coverBitmap instead.
            if (!TextUtils.isEmpty(thumbUrl)) {
                if (thumbUrl.endsWith("640")) {
                    thumbUrl = String.format("%s_JPEG", coverUrl);
                }
            }

            switch (id) {
                // wechat = 1, moment = 2, facebook = 3, whatsapp = 5, google = 6
                case R.id.share_wechat_btn:

                    shareName = "wechat";
                    shareManager.shareBitmapToPlatform(finalURL, title, desc, coverBitmap);
                    shareType = 1;
                    break;
                case R.id.share_moment_btn:
                    shareType = 2;
                    shareName = "moment";
                    String momentTitle = desc;
                    shareManager.shareBitmapToMoments(finalURL, momentTitle, momentTitle, coverBitmap);
                    break;
                case R.id.share_facebook_btn:
                    shareType = 3;
                    shareManager.shareToFacebook(finalURL, title, desc, thumbUrl);
                    shareName = "facebook";
                    break;
                case R.id.share_whatsapp_btn:
                    shareType = 5;
                    shareName = "whatsapp";
                    shareManager.shareToWhatsApp(finalURL, desc);
                    break;
                case R.id.share_google_btn:
                    shareType = 6;
                    shareName = "google";
                    shareManager.shareToGooglePlus(finalURL, desc);
                    break;
            }
            // Sends two events: one with the platform name, and one with the numeric type plus
            // room and anchor ids, sent only when a room config exists.
            new AnalyticsEventBuilder().setEventKey("STARTBROADPAGE-SHAREBTN").putAttribute("platform", shareName).push();
            if (authChecker != null && authChecker.getRoomConfig() != null) {
                new AnalyticsEventBuilder().setEventKey("start_live_share").putAttribute("room_id", authChecker.getRoomConfig().roomId)
                        .putAttribute("anchor_id", ServiceLocator.getLoginService().getUid()).putAttribute("platform", shareType).sendNow();
            }
        }
    }


    /**
     * Fetches the user list and builds 80 and 640 size avatar URLs for the logged-in uid. Failures
     * and timeouts are ignored, which leaves the avatar fields null.
     */
    private void fetchUserAvatars() {

        final long uid = ServiceLocator.getLoginService().getUid();
        ServiceLocator.getRoomRequester().requestFullUserList(RequestTag.fromObject(this), new FullUserListCallback() {
            @Override
            public void onRequestFullUserListSuccess(ArrayList<UserFullInfo> infos) {
                for (UserFullInfo info : infos) {
                    // Stops at the first entry matching the uid; if none matches, smallAvatarUrl
                    // stays null and the load below is still attempted with it.
                    if (info.getUid() == uid) {
                        smallAvatarUrl = UrlTemplates.buildHpUrl(info.headKey, 80);
                        largeAvatarUrl = UrlTemplates.buildHpUrl(info.headKey, 640);
                        break;
                    }
                }

                // Only the small avatar is loaded as a bitmap; the large one is used only as a
                // URL, for thumbnails.
                if (getActivity() != null) {
                    ImageLoader.loadBitmap(getActivity(), smallAvatarUrl, new SimpleTarget<Bitmap>() {
                        @Override
                        public void onResourceReady(Bitmap bitmap, com.bumptech.glide.request.transition.Transition<? super Bitmap> transition) {
                            smallAvatarBitmap = bitmap;
                        }
                    });
                }
            }

            @Override
            public void onRequestFailed(int errorCode, String errorMsg) {

            }

            @Override
            public void onRequestTimeOut() {

            }
        }, 51, uid);
    }


    @Override
    public LiveType getLiveType() {
        return LiveType.TYPE_HOST_LIVE;
    }

    /**
     * Returns false once the fragment is detached; otherwise it delegates to the host activity,
     * which must be a BaseAppActivity.
     */
    @Override
    public boolean isAlive() {
        return getActivity() == null ? false : ((BaseAppActivity)getActivity()).isAlive();
    }

    /**
     * Forwards permission results to LocationPermissionHelper together with this fragment.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        LocationPermissionHelper.onRequestPermissionsResult(this, requestCode, grantResults);
    }

    /**
     * Location hooks, package-private so they can be called from outside the class; each does
     * nothing before lbsHelper exists.
     */
    void onLocationGranted() {
        if (lbsHelper != null) {
            lbsHelper.requestLocation();
        }
    }


    void restartLocation() {
        if (lbsHelper != null) {
            lbsHelper.onLocationFailed();
        }
    }

    /**
     * A denial marks the location lookup as failed and offers the settings dialog with the
     * location-denied hint.
     */
    void onLocationDenied() {
        restartLocation();
        AlertDialogs.showSettingsDialog(getActivity(), LanguageHelper.getString(R.string.ID_PERMISSION_TIPS_LOCATION_DENIED));
    }
}
