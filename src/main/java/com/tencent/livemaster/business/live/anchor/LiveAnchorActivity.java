/*
 * Hosts the anchor's broadcast flow: a preview screen first, then a live screen, both sharing one
 * LiveVideoView and one AnchorLiveManager built in onCreate. onCreate reads the intent and builds
 * the controller with its push config. It then either creates the preview fragment or, after
 * recreation, hands the view and controller to the fragments the FragmentManager restored. Push
 * settings reach the controller from stored values at start, from server replies in
 * onRequestPushConfig, and from EventBus events; beauty panel changes leave as EventBus posts.
 * onDestroy unsubscribes, leaves the room if a live fragment exists, and destroys the controller.
 */
package com.tencent.livemaster.business.live.anchor;

import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.tencent.ibg.tcbusiness.LanguageHelper;
import com.tencent.ibg.tcbusiness.log.Logger;
import com.tencent.ibg.voov.livecore.base.RequestTag;
import com.tencent.ibg.voov.livecore.live.LiveVideoView;
import com.tencent.ibg.voov.livecore.live.config.LiveConfig;
import com.tencent.ibg.voov.livecore.live.config.PushConfigParser;
import com.tencent.ibg.voov.livecore.live.config.PushQualityService;
import com.tencent.ibg.voov.livecore.live.config.PushStreamConfig;
import com.tencent.ibg.voov.livecore.live.media.AnchorLiveManager;
import com.tencent.ibg.voov.livecore.live.media.LiveEvents;
import com.tencent.ibg.voov.livecore.live.media.MediaModels;
import com.tencent.ibg.voov.livecore.qtx.eventbus.EventBus;
import com.tencent.ibg.voov.livecore.qtx.eventbus.EventListener;
import com.tencent.ibg.voov.livecore.qtx.utils.StoreManager;
import com.tencent.livemaster.R;
import com.tencent.livemaster.business.account.ServiceLocator;
import com.tencent.livemaster.business.application.CustomApplication;
import com.tencent.livemaster.business.base.BaseAppActivity;
import com.tencent.livemaster.business.base.LoadingDialogHost;
import com.tencent.livemaster.business.beauty.ui.BeautyParams;
import com.tencent.livemaster.business.beauty.ui.BeautyParamsListener;
import com.tencent.livemaster.business.beauty.util.BeautyPrefs;
import com.tencent.livemaster.business.message.debug.LiveConfigEvent;
import com.tencent.livemaster.business.message.debug.RestartPushEvent;
import com.tencent.livemaster.business.live.config.BeautyLiveConfig;
import com.tencent.livemaster.business.live.system.AudioRecordChecker;
import com.tencent.livemaster.business.live.system.AppSettings;
import com.tencent.livemaster.business.login.LoginManager2;
import com.tencent.livemaster.business.shortvideo.util.FilterBitmapLoader;
import com.tencent.livemaster.business.widget.LoadingDialog;
import com.tencent.livemaster.business.widget.toast.ToastBuilder;
import com.tencent.livemaster.kernel.utils.LbsMockUtils;

import java.util.ArrayList;
import java.util.List;

public class LiveAnchorActivity extends BaseAppActivity implements LiveEvents.LiveEventListener,
        PushQualityService.PushConfigListener, BeautyParamsListener, LiveStatusProvider {
    public static final String BEAUTY_SKIN_LEVEL = "beautySkinLevel";
    public static final String BEAUTY_WHITE_LEVEL = "beautyWhiteLevel";
    private LiveVideoView liveVideoView;
    private AnchorLiveManager liveController;
    /**
     * The fragment shown or restored most recently; onSaveInstanceState and onRestoreInstanceState
     * use its class to decide which values to handle.
     */
    private Fragment currentFragment;
    private AnchorLiveFragment liveFragment;
    private AnchorPreviewFragment previewFragment;
    private MaterialDialog tipsDialog;
    private LoadingDialog loadingDialog;
    private String tagName = "";
    /**
     * Values from the latest startLive call, kept so they survive through instance state.
     */
    private long roomId = 0;
    private long logoId = 0;
    private String roomTitle = "";

    /**
     * On a RestartPushEvent, requests push configs again using the coordinates from LbsMockUtils.
     * The reply arrives in onRequestPushConfig. The request is tagged with this activity so that
     * onDestroy can cancel it.
     */
    protected EventListener<RestartPushEvent> startLiveSubscriber = new EventListener<RestartPushEvent>() {
        @Override
        public void onEvent(RestartPushEvent event) {
            ServiceLocator.getPushQualityService().requestPushConfig(RequestTag.fromObject(LiveAnchorActivity.this), LbsMockUtils.getLatitude(), LbsMockUtils.getLongitude(), LiveAnchorActivity.this);
        }
    };

    /**
     * Merges the JSON message of a LiveConfigEvent onto the controller's current config and
     * applies the result.
     */
    protected EventListener<LiveConfigEvent> beautySubscriber = new EventListener<LiveConfigEvent>() {
        @Override
        public void onEvent(LiveConfigEvent event) {
            LiveConfig liveConfig = PushConfigParser.mergeJson(LiveAnchorActivity.this.liveController.getLiveConfig(), event.getMessage());
            LiveAnchorActivity.this.liveController.setLiveConfig(liveConfig);
        }
    };

    public static void jumpActivity(final Context context) {
        jumpActivityByTag(context, null);
    }

    /**
     * If the app reports that the user is already broadcasting, only an error toast appears.
     * Otherwise the activity starts after a successful login, with tag_name added only when
     * tagName is non-empty. The listener captures the caller's context and uses it to start the
     * activity.
     */
    public static void jumpActivityByTag(final Context context, final String tagName) {
        if (CustomApplication.getInstance().isSelfLiving()) {
            ToastBuilder.error(LanguageHelper.getString(R.string.ID_ROOM_ANCHOR_JUMP_TIPS)).show();
        } else {
            LoginManager2.getInstance().setListener(new LoginManager2.LoginCancelAdapter() {
                @Override
                public void onLoginSuccess() {
                    Intent intent = new Intent(context, LiveAnchorActivity.class);
                    if (!TextUtils.isEmpty(tagName)) {
                        intent.putExtra("tag_name", tagName);
                    }
                    context.startActivity(intent);
                }
            }).login(context);
        }
    }

    /**
     * Order matters here. initIntentData sets tagName before restoreFragments may hand it to a new
     * preview fragment. initLiveController runs first so every fragment receives a non-null view
     * and controller. Both EventBus subscriptions are removed in onDestroy.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_liveplugin);

        initIntentData();
        initLiveController();
        restoreFragments(savedInstanceState);
        EventBus.getInstance().register(RestartPushEvent.class, this.startLiveSubscriber);
        EventBus.getInstance().register(LiveConfigEvent.class, this.beautySubscriber);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        handleLaunchParam(intent);
    }

    @Override
    protected void onDestroy() {
        // Pending tagged requests are cancelled and the subscriptions and dialogs are cleared. The
        // controller then leaves the room only while a live fragment exists, and is destroyed.
        // Beauty preferences and stickers are reset before super.onDestroy.
        ServiceLocator.getPushQualityService().cancelByTag(RequestTag.fromObject(LiveAnchorActivity.this));
        EventBus.getInstance().unregister(RestartPushEvent.class, this.startLiveSubscriber);
        EventBus.getInstance().unregister(LiveConfigEvent.class, this.beautySubscriber);
        if (tipsDialog != null) {
            tipsDialog.dismiss();
            tipsDialog = null;
        }
        if (loadingDialog != null) {
            loadingDialog.dismiss();
            loadingDialog = null;
        }
        if (liveController != null) {
            if (isAnchorLiving()) {
                liveController.leaveRoom();
            }
            liveController.destroy();
        }

        BeautyPrefs.resetDefaults();
        ServiceLocator.getShortVideoStickerApi().clearStickers();
        super.onDestroy();
    }

    /**
     * With saved state, the FragmentManager has already re-created the fragments, so each one gets
     * the new view and controller. A live fragment always becomes current, even if a preview
     * fragment also exists. Without saved state this is a first launch, and a preview fragment is
     * created with the intent's tag.
     */
    private void restoreFragments(Bundle state) {
        if( state != null ) {
            FragmentManager fragmentManager = getSupportFragmentManager();
            List<Fragment> fragments = fragmentManager.getFragments();
            if( fragments != null) {
                for (int i = 0; i < fragments.size(); i++) {
                    if (fragments.get(i) instanceof VideoViewListener) {
                        ((VideoViewListener) fragments.get(i)).onVideoViewChanged(liveVideoView, liveController);
                    }
                    if (fragments.get(i) instanceof AnchorLiveFragment) {
                        liveFragment = (AnchorLiveFragment) fragments.get(i);
                        currentFragment = liveFragment;
                    } else if (fragments.get(i) instanceof AnchorPreviewFragment) {
                        previewFragment = (AnchorPreviewFragment) fragments.get(i);
                        if (currentFragment == null) {
                            currentFragment = previewFragment;
                        }
                    }
                }
            }
        } else {
            showPreviewFragment(tagName);
        }
    }

    /**
     * Reuses a preview fragment already registered under its class-name tag, or otherwise adds a
     * new one with the tag in its arguments. In both cases it is wired to the view and controller
     * and made current.
     */
    private void showPreviewFragment(String tag) {
        FragmentManager fragmentManager = getSupportFragmentManager();
        Fragment fragment = fragmentManager.findFragmentByTag(AnchorPreviewFragment.class.getSimpleName());
        if (fragment == null) {
            FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
            previewFragment = new AnchorPreviewFragment();
            currentFragment = previewFragment;
            previewFragment.onVideoViewChanged(liveVideoView, liveController);
            fragmentTransaction.add(R.id.fragment_layout, previewFragment, AnchorPreviewFragment.class.getSimpleName());
            Bundle args = new Bundle();
            args.putString("tag", tag);
            previewFragment.setArguments(args);
            fragmentTransaction.commit();
        } else {
            previewFragment = (AnchorPreviewFragment) fragment;
            previewFragment.onVideoViewChanged(liveVideoView, liveController);
            currentFragment = previewFragment;
        }
    }

    /**
     * Works like showPreviewFragment, but replace removes the preview fragment from the container,
     * and the room id, logo id and title go into the arguments. With allowingStateLoss the commit
     * is accepted even after state has been saved, although the transaction may be lost on
     * recreation.
     */
    private void showLiveFragment(long roomId, long logoId, String roomTitle, boolean allowingStateLoss) {
        FragmentManager fragmentManager = getSupportFragmentManager();
        Fragment fragment = fragmentManager.findFragmentByTag(AnchorLiveFragment.class.getSimpleName());
        if (fragment == null) {
            FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
            liveFragment = new AnchorLiveFragment();
            currentFragment = liveFragment;
            liveFragment.onVideoViewChanged(liveVideoView, liveController);
            fragmentTransaction.replace(R.id.fragment_layout, liveFragment, AnchorLiveFragment.class.getSimpleName());
            Bundle args = new Bundle();
            args.putLong("room_id", roomId);
            args.putLong("logo_id", logoId);
            args.putString("room_title", roomTitle);
            liveFragment.setArguments(args);
            if( allowingStateLoss ) {
                fragmentTransaction.commitAllowingStateLoss();
            } else fragmentTransaction.commit();
        } else {
            liveFragment = (AnchorLiveFragment) fragment;
            liveFragment.onVideoViewChanged(liveVideoView, liveController);
            currentFragment = liveFragment;
        }
    }

    public void initIntentData() {
        if (getIntent() != null) {
            // A missing extra becomes an empty string, so tagName is never null afterwards.
            tagName = getIntent().getStringExtra("tag_name");
            if (tagName == null) {
                tagName = "";
            }
        }
    }

    private void showCameraPermissionDialog() {
        showTipsDialog(LanguageHelper.getString(R.string.ID_PERMISSION_TIPS_CAMERA_DENIED));
    }

    public void showRecordPermissionDialog() {
        showTipsDialog(LanguageHelper.getString(R.string.ID_PERMISSION_TIPS_MICROPHONE_DENIED));
    }

    /**
     * One dialog is built lazily and reused, and each call only swaps its content, so the camera
     * and microphone tips share it. Back and outside touches cannot cancel it, and
     * autoDismiss(false) keeps it open after the positive button opens the settings. Only the
     * negative button leaves it, by finishing the activity.
     */
    private void showTipsDialog(String tip) {
        if (tipsDialog == null) {
            tipsDialog = new MaterialDialog.Builder(this)
                                .title(LanguageHelper.getString(R.string.ID_COMMON_DIALOG_WORNING))
                                .positiveText(LanguageHelper.getString(R.string.ID_ALERT_SETTING))
                                .negativeText(LanguageHelper.getString(R.string.ID_COMMON_DIALOG_CANCEL))
                                .cancelable(false)
                                .canceledOnTouchOutside(false)
                                .autoDismiss(false)
                                .onNegative(new MaterialDialog.SingleButtonCallback() {
                                    @Override
                                    public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                                        finish();
                                    }
                                })
                                .onPositive(new MaterialDialog.SingleButtonCallback() {
                                    @Override
                                    public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                                        AppSettings.open();
                                    }
                                })
                                .build();
        }
        tipsDialog.setContent(tip);
        tipsDialog.show();
    }

    /**
     * If the stored KEY_PUSH_CONFIG flag is set, stored JSON is merged onto the defaults and
     * server settings are skipped. Otherwise, when the service uses server config, the base
     * becomes BeautyLiveConfig if beauty is enabled, the first server stream config is merged on
     * top, and hardware acceleration follows the service. If neither case applies, plain
     * LiveConfig defaults are used.
     */
    private void initLiveController() {
        this.liveVideoView = findViewById(R.id.anchor_video_view);
        this.liveVideoView.setRenderMode(0);
        this.liveController = new AnchorLiveManager(this);
        this.liveController.setListener(this);
        LiveConfig liveConfig = new LiveConfig();
        if (StoreManager.getBoolean("KEY_PUSH_CONFIG", Boolean.valueOf(false))) {
            liveConfig = PushConfigParser.mergeJson(liveConfig, StoreManager.getString("video_live_config", ""));
        } else if (ServiceLocator.getPushQualityService().isUseServerConfig()) {
            if (ServiceLocator.getPushQualityService().isBeautyEnabled()) {
                liveConfig = new BeautyLiveConfig();
            }
            ArrayList<PushStreamConfig> configLists = ServiceLocator.getPushQualityService().getPushConfigList();
            if (configLists != null && configLists.size() > 0) {
                liveConfig = PushConfigParser.mergeConfig(liveConfig, configLists.get(0));
            }
            liveConfig.setHardwareAcceleration(ServiceLocator.getPushQualityService().isHardwareCodecEnabled());
        }
        this.liveController.setLiveConfig(liveConfig);
        // Hardware decoding is enabled only on API level 24 and above.
        if (Build.VERSION.SDK_INT >= 24) {
            this.liveVideoView.enableHardwareDecode(true);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    /**
     * Paired with onStop: the view is attached to the controller each time the activity starts,
     * and the preview is stopped each time it stops.
     */
    @Override
    protected void onStart() {
        super.onStart();
        if (this.liveController != null && this.liveVideoView != null) {
            this.liveController.setLiveView(this.liveVideoView);
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        if (this.liveController != null) {
            this.liveController.stopPreview();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    public void onBackPressed() {
        // Default back handling runs only when LoadingDialogHost does not consume the press.
        if (!LoadingDialogHost.handleBackPressed(this)) {
            super.onBackPressed();
        }
    }

    /**
     * The loading dialog is created once; hideLoading only dismisses it, so later calls show the
     * same instance.
     */
    public void showLoading() {
        if (loadingDialog == null){
            loadingDialog = new LoadingDialog(this, R.style.LoadingDialog);
        }
        loadingDialog.show();
    }

    public void hideLoading() {
        if (loadingDialog != null) {
            loadingDialog.dismiss();
        }
    }

    /**
     * Live status is judged only by whether the FragmentManager currently holds an
     * AnchorLiveFragment.
     */
    public boolean isAnchorLiving() {
        FragmentManager fragmentManager = getSupportFragmentManager();
        List<Fragment> fragments = fragmentManager.getFragments();
        for (Fragment fragment : fragments) {
            if (fragment instanceof AnchorLiveFragment) {
                return true;
            }
        }
        return false;
    }

    @Override
    public void onLiveEvent(int event, Bundle param) {
        switch (event) {
            case 2401:
                showCameraPermissionDialog();
                break;
            case 1008:
                if (this.tipsDialog != null) {
                    this.tipsDialog.dismiss();
                }
                if (!AudioRecordChecker.isMicrophoneAvailable()) {
                    showRecordPermissionDialog();
                }
                break;
            default:
        }
    }

    /**
     * Stores the room values for instance state and switches to the live fragment, allowing state
     * loss so the commit is not rejected if it comes after state was saved.
     */
    public void startLive(long roomId, long logoId, String roomTitle) {
        this.roomId = roomId;
        this.logoId = logoId;
        this.roomTitle = roomTitle;
        showLiveFragment(this.roomId, this.logoId, this.roomTitle, true);
    }

    /**
     * Saves the current fragment's class name plus the values it was created from: the tag for the
     * preview, or the room id, logo id and title for the live screen.
     */
    @Override
    protected void onSaveInstanceState(Bundle outState) {
        if( currentFragment != null ) {
            outState.putString("fragment", currentFragment.getClass().getName());
            if (currentFragment instanceof AnchorPreviewFragment) {
                outState.putString("tag", this.tagName);
            } else if( currentFragment instanceof AnchorLiveFragment) {
                outState.putLong("room_id", roomId);
                outState.putLong("logo_id", logoId);
                outState.putString("room_title", roomTitle);
            }
        }
        super.onSaveInstanceState(outState);
    }

    /**
     * Runs after onCreate, so currentFragment already reflects what restoreFragments found. The
     * matching values are read back, and any absent key keeps the current field value.
     */
    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        if( currentFragment != null ) {
            if (currentFragment instanceof AnchorPreviewFragment) {
                tagName = savedInstanceState.getString("tag", tagName);
            } else if( currentFragment instanceof AnchorLiveFragment) {
                roomId = savedInstanceState.getLong("room_id", roomId);
                logoId = savedInstanceState.getLong("logo_id", logoId);
                roomTitle = savedInstanceState.getString("room_title", roomTitle);
            }
        }
    }

    /**
     * Applies a reply only when the controller exists, server config is in use and the list is
     * non-empty. The first entry is stored in the service and merged onto the controller's current
     * config, with hardware acceleration reapplied. The failure and timeout callbacks below do
     * nothing, so the existing config stays.
     */
    @Override
    public void onRequestPushConfig(ArrayList<PushStreamConfig> configs) {
        if (liveController != null && ServiceLocator.getPushQualityService().isUseServerConfig() && configs != null && configs.size() > 0) {
            ServiceLocator.getPushQualityService().setPushConfig(configs.get(0));
            if (liveController != null) {
                LiveConfig liveConfig;
                liveConfig = PushConfigParser.mergeConfig(liveController.getLiveConfig(), configs.get(0));
                liveConfig.setHardwareAcceleration(ServiceLocator.getPushQualityService().isHardwareCodecEnabled());
                liveController.setLiveConfig(liveConfig);
            }
        }
    }

    @Override
    public void onRequestFailed(int errorCode, String errorMessage) {

    }

    @Override
    public void onRequestTimeOut() {

    }

    @Override
    public void onBeautyParamsChange(BeautyParams params, int itemId) {
        switch (itemId) {
            case 1:
            case 2:
                MediaModels.Dimensions dimensions = new MediaModels.Dimensions();
                dimensions.width = params.defaultSmooth;
                dimensions.height = params.defaultWhiten;
                EventBus.getInstance().post(dimensions);
                break;
            case 5:
                MediaModels.FilterSettings settings = new MediaModels.FilterSettings();
                settings.bitmap = new FilterBitmapLoader().getFilterBitmap(getResources(), params.beautyType);
                settings.type = params.beautyType;
                settings.ratio = ServiceLocator.getBeautyFilterSource().getRatio(params.beautyType);
                EventBus.getInstance().post(settings);
                break;
            case 6:
                if (params != null) {
                    MediaModels.StringPair sticker = new MediaModels.StringPair();
                    sticker.first = params.stickerPath;
                    Logger.debug("STICKER_MODULE", "live sticker onclick path =" + params.stickerPath);
                    EventBus.getInstance().post(sticker);
                    break;
                }
                break;
        }
    }

    @Override
    public int getLiveStatus() {
        if(isAlive() && isAnchorLiving()) {
            return 11;
        }
        return 0;
    }

    @Override
    public boolean getIsLiveOwner() {
        // Unconditionally true for this activity.
        return true;
    }
}
