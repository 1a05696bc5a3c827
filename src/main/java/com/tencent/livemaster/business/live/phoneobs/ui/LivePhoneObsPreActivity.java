/*
 * Pre-live screen for streaming from the phone to an external encoder: it logs the user in, shows
 * a cover preview and tag editor, then asks for a stream address to open in a web page. Control
 * runs onResume → authChecker → authListener, which sets the button text, cover and faceVerified.
 * The go-live tap runs startLive → liveStarter.updateRoomInfo → startListener.onError, where code
 * 0 calls the phone OBS controller. The controller answers through onPhoneObsGoLiveSuccess or
 * onPhoneObsGoLiveFail. The three event-bus listeners are registered in onCreate and removed in
 * onDestroy with the same instances.
 */
package com.tencent.livemaster.business.live.phoneobs.ui;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;

import com.tencent.ibg.tcbusiness.LanguageHelper;
import com.tencent.ibg.tcutils.util.NetworkUtil;
import com.tencent.ibg.tcutils.util.UriUtils;
import com.tencent.ibg.voov.livecore.env.EnvManager;
import com.tencent.ibg.voov.livecore.env.UrlTemplates;
import com.tencent.ibg.voov.livecore.base.RequestTag;
import com.tencent.ibg.voov.livecore.qtx.eventbus.EventBus;
import com.tencent.ibg.voov.livecore.qtx.eventbus.EventListener;
import com.tencent.livemaster.R;
import com.tencent.livemaster.business.account.ServiceLocator;
import com.tencent.livemaster.business.base.BaseAppActivity;
import com.tencent.livemaster.business.live.anchor.Lbs;
import com.tencent.livemaster.business.live.game.controller.CoverImageController;
import com.tencent.livemaster.business.live.game.controller.TextEventHolder;
import com.tencent.livemaster.business.live.phoneobs.controller.PhoneObsController;
import com.tencent.livemaster.business.live.phoneobs.controller.PhoneObsPlaceholder;
import com.tencent.livemaster.business.login.LoginManager2;
import com.tencent.livemaster.business.monitor.MonitorManager;
import com.tencent.livemaster.business.phone.ui.PhoneLoginActivity;
import com.tencent.livemaster.business.report.AnalyticsEventBuilder;
import com.tencent.livemaster.business.report.AnalyticsUtil;
import com.tencent.livemaster.business.room.ui.AuthChecker;
import com.tencent.livemaster.business.room.ui.RoomInfoUpdater;
import com.tencent.livemaster.business.tag.ui.TagSuggestionController;
import com.tencent.livemaster.business.web.WebActivity;
import com.tencent.livemaster.business.widget.CustomizedDialog;
import com.tencent.livemaster.business.widget.DialogHelper;
import com.tencent.livemaster.business.widget.toast.ToastBuilder;
import com.tencent.livemaster.phoneobs.PhoneObsSettings;

import java.util.HashMap;
import java.util.Map;

/**
 * Implements PhoneObsCallback so this activity can be passed straight to the controller's
 * startLive and receive the stream URL and key.
 */
public class LivePhoneObsPreActivity extends BaseAppActivity implements View.OnClickListener, PhoneObsController.PhoneObsCallback {
    private static final String LOG_TAG = LivePhoneObsPreActivity.class.getSimpleName();

    private View previewRootView;
    private View coverLayout;
    private View liveTitleLayout;
    private Button goLiveButton;
    private View closeButton;
    private View previewTipsView;

    private CoverImageController livePreview;
    private TagSuggestionController tagEditor;

    /**
     * Both helpers exist from construction, so initViews can attach their callbacks before
     * onResume first starts an auth check.
     */
    private AuthChecker authChecker = new AuthChecker();
    private RoomInfoUpdater liveStarter = new RoomInfoUpdater();

    private long roomId;
    private long authCode;
    /**
     * These defaults are replaced in readIntentExtras; getStringExtra returns null when an extra
     * is absent, so either field can become null.
     */
    private String tag = "";
    private String bgUrl = "";
    /**
     * Gate checked by startLive: it becomes true when auth returns a nonzero coverLogo or when a
     * login text event arrives, and is never reset here.
     */
    private boolean faceVerified = false;

    /**
     * Relative path that onPhoneObsGoLiveSuccess joins to the current environment's base URL with
     * a slash.
     */
    public static final String WEB_OBS_URL = "obs/index";

    public static void jumpActivity(Context context) {
        jumpActivity(context, null, null);
    }

    /**
     * The activity is started only from onLoginSuccess. An empty or null tag or bgUrl adds no
     * extra, so readIntentExtras then reads null for it.
     */
    public static void jumpActivity(final Context context, final String tag, final String bgUrl) {
        LoginManager2.getInstance().setListener(new LoginManager2.LoginCancelAdapter() {
            @Override
            public void onLoginSuccess() {
                Intent i = new Intent(context, LivePhoneObsPreActivity.class);
                if(!TextUtils.isEmpty(tag)) {
                    i.putExtra("tag", tag);
                }
                if(!TextUtils.isEmpty(bgUrl)) {
                    i.putExtra("bg_url", bgUrl);
                }
                context.startActivity(i);

                new AnalyticsEventBuilder()
                        .setEventKey("obs_start_live_page_show ")
                        .push();
            }
        }).login(context);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // readIntentExtras must run before initViews, because initViews hands tag to the tag
        // editor.
        setContentView(R.layout.activity_live_phone_obs_pre);
        readIntentExtras();
        initViews();

        // Each registration pairs with an unregister in onDestroy using the same field instance; a
        // new listener object would leave the old one registered.
        EventBus.getInstance().register(TextEventHolder.TextEventPayload.class, loginListener);
        EventBus.getInstance().register(PhoneObsPlaceholder.class, exitListener);
        EventBus.getInstance().register(PhoneObsState.class, visibilityListener);

        // Must follow initViews, since goLiveButton is null until findViewById runs there.
        setGoLiveEventKey();
    }

    private void setGoLiveEventKey(){
        goLiveButton.setTag(R.id.event_key_id, "STARTOBSBROADPAGE-NEXT");
    }

    @Override
    protected void onResume() {
        super.onResume();

        if(authChecker != null) {
            // Runs on every resume, so coming back from phone binding or the store repeats the
            // check and reruns authListener.
            authChecker.startAuthCheck();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        releaseWidgets();
        // Cancels controller requests tagged with this activity so their callbacks do not reach a
        // destroyed screen.
        ServiceLocator.getPhoneObsController().cancelByTag(RequestTag.fromObject(this));

        EventBus.getInstance().unregister(TextEventHolder.TextEventPayload.class, loginListener);
        EventBus.getInstance().unregister(PhoneObsPlaceholder.class, exitListener);
        EventBus.getInstance().unregister(PhoneObsState.class, visibilityListener);
    }

    private void initViews() {
        previewRootView = findViewById(R.id.phone_obs_preview_root_view);
        coverLayout = findViewById(R.id.phone_obs_cover_layout);
        liveTitleLayout = findViewById(R.id.phone_obs_live_title_layout);
        goLiveButton = findViewById(R.id.phone_obs_go_live_btn);
        // Shows a loading caption until authListener replaces it with the go-live text on AUTH_OK.
        goLiveButton.setText(LanguageHelper.getString(R.string.ID_START_LIVE_REFRESH_PULLUP_LOADING));
        previewTipsView = findViewById(R.id.phone_obs_preview_tips);
        closeButton = findViewById(R.id.phone_obs_close_btn);

        coverLayout.setOnClickListener(this);
        liveTitleLayout.setOnClickListener(this);
        goLiveButton.setOnClickListener(this);
        closeButton.setOnClickListener(this);
        previewRootView.setOnClickListener(this);

        livePreview = new CoverImageController(previewRootView.findViewById(R.id.phone_obs_cover_layout));
        // The cover stays empty until authListener gets a nonzero coverLogo and sets its URL.
        livePreview.clearCover();

        tagEditor = new TagSuggestionController();
        tagEditor.attach(previewRootView, tag);

        liveStarter.setListener(startListener);
        authChecker.setCallback(authListener);
    }

    private void releaseWidgets() {
        if(livePreview != null) {
            livePreview.release();
        }
        if(tagEditor != null) {
            tagEditor.detach();
        }
    }

    private void readIntentExtras() {
        if (getIntent() != null) {
            tag = getIntent().getStringExtra("tag");
            bgUrl = getIntent().getStringExtra("bg_url");
        }
    }

    private void openAppStore() {
        String appPackageName = this.getPackageName();
        String url;
        try {
            // getPackageInfo throws when the Play Store package is missing, so the catch falls
            // back from the market: scheme to the https store page.
            this.getPackageManager().getPackageInfo("com.android.vending", 0);
            url = "market://details?id=" + appPackageName;
        } catch (Exception e) {
            url = "https://play.google.com/store/apps/details?id=" + appPackageName;
        }
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_NEW_DOCUMENT);
        startActivity(intent);
    }

    private AuthChecker.AuthCallback authListener = new AuthChecker.AuthCallback() {
        @Override
        public void onAuthResult(int errCode, AuthChecker.Status status) {
            // The error code is recorded on every result, but a report is sent here only on
            // failure. Error step 1 marks this auth stage; startListener uses step 2.
            MonitorManager.addParam("monitor_pre_live", "error_code", errCode);
            if(status != AuthChecker.Status.AUTH_OK) {
                MonitorManager.addParam("monitor_pre_live", "error_step", 1);
                MonitorManager.report("monitor_pre_live");
            }

            switch (status) {
                case AUTH_OK:
                    goLiveButton.setText(LanguageHelper.getString(R.string.ID_PHONE_OBS_GO_LIVE));

                    // A coverLogo of 0 means no cover. For example, logoId 0 leaves faceVerified
                    // false and the preview blank, so go-live keeps showing the no-face toast.
                    long logoId = authChecker.getRoomConfig().coverLogo;

                    if(livePreview != null) {
                        livePreview.setRoomId(authChecker.getRoomConfig().roomId);
                    }

                    if(logoId != 0) {
                        faceVerified = true;
                        // The cover URL is built from the room id, 640 and the logo id, then
                        // loaded into the preview.
                        String url = UrlTemplates.buildLiveUrl(authChecker.getRoomConfig().roomId, 640, logoId);
                        if(livePreview != null) {
                            livePreview.setCover(url);
                        }
                    }
                    break;
                case NETWORK_FAIL:
                    ToastBuilder.error(LanguageHelper.getString(R.string.ID_START_LIVE_NETWORK_ERROR)).show();
                    break;
                case CELL_CONFIRM_FAIL:
                    // Cancel closes the screen. OK opens phone binding, and the next onResume
                    // checks auth again.
                    DialogHelper.createConfirmDialog(LivePhoneObsPreActivity.this,
                            "",
                            LanguageHelper.getString(R.string.ID_START_LIVE_PHONE_VERIFY),
                            LanguageHelper.getString(R.string.ID_ALERT_CANCEL),
                            LanguageHelper.getString(R.string.ID_ALERT_OK),
                            new CustomizedDialog.OnDialogButtonListener() {
                                @Override
                                public void onClick(Dialog dialog, CustomizedDialog.DialogBtn btn) {
                                    finish();
                                }
                            },
                            new CustomizedDialog.OnDialogButtonListener() {
                                @Override
                                public void onClick(Dialog dialog, CustomizedDialog.DialogBtn btn) {
                                    PhoneLoginActivity.jumpToActivityFromBind(LivePhoneObsPreActivity.this);
                                }
                            })
                            .show(getFragmentManager(), "phoneConfirmDialog");
                    break;
                case APP_FORCEUPDATE:
                    DialogHelper.createSingleButtonDialog(LivePhoneObsPreActivity.this,
                            "",
                            LanguageHelper.getString(R.string.ID_START_LIVE_APP_FORCE_UPDATE),
                            LanguageHelper.getString(R.string.ID_ALERT_OK),
                            new CustomizedDialog.OnDialogButtonListener() {
                                @Override
                                public void onClick(Dialog dialog, CustomizedDialog.DialogBtn btn) {
                                    // The dialog only opens the store; this screen stays open.
                                    openAppStore();
                                }
                            }).show(getFragmentManager(), "forceUpdateConfirmDialog");
                    break;
                case COVER_UPDATE:
                    // COVER_UPDATE needs no action here.
                    break;
                default:
                    // Code 100 shows a dialog whose button closes the screen. Any other unlisted
                    // status only shows a toast, so the user can retry on the next resume.
                    if (errCode == 100) {
                        DialogHelper
                                .createSingleButtonDialog(
                                        LivePhoneObsPreActivity.this,
                                        null,
                                        LanguageHelper.getString(R.string.ID_ROOM_FORBID_LIVE),
                                        LanguageHelper.getString(R.string.ID_COMMON_DIALOG_OK),
                                        new CustomizedDialog.OnDialogButtonListener() {
                                            @Override
                                            public void onClick(Dialog dialog, CustomizedDialog.DialogBtn btn) {
                                                finish();
                                            }
                                        }).show(getFragmentManager(), "confirmDialog");
                    } else {
                        ToastBuilder.errorRes(R.string.ID_START_LIVE_LOAD_FAIL).show();
                    }
                    break;
            }
        }
    };

    private RoomInfoUpdater.Callback2 startListener = new RoomInfoUpdater.Callback2() {
        @Override
        public void onError(int errCode) {
            // The button is made clickable again for every outcome, success included.
            goLiveButton.setClickable(true);

            MonitorManager.addParam("monitor_pre_live", "error_code", errCode);
            // Code 0 is the success path. The room id and cover logo are copied only when roomId >
            // 0. The loading dialog stays up until a PhoneObsCallback method dismisses it.
            if (errCode == 0) {
                AuthChecker.RoomAuthConfig roomAuthConfig = authChecker.getRoomConfig();
                if (roomAuthConfig != null && roomAuthConfig.roomId > 0) {
                    roomId = roomAuthConfig.roomId;
                    authCode = roomAuthConfig.coverLogo;
                }

                ServiceLocator.getPhoneObsController().startLive(RequestTag.fromObject(LivePhoneObsPreActivity.this), LivePhoneObsPreActivity.this);
            } else if(errCode == 1000301) {
                // Failure codes close the loading dialog that startLive opened, since no
                // controller call will follow.
                dismissDialog();
                MonitorManager.addParam("monitor_pre_live", "error_step", 2);
                /// 存在敏感词汇
                ToastBuilder.error(LanguageHelper.getString(R.string.ID_START_LIVE_FAIL_SENSITIVE_WORDS)).show();
            } else {
                /// 其他异常
                dismissDialog();
                MonitorManager.addParam("monitor_pre_live", "error_step", 2);
                ToastBuilder.error(LanguageHelper.getString(R.string.ID_START_LIVE_FAIL_RETRY)).show();
            }

            // Unlike authListener, this sends the monitor report for every code, including 0.
            MonitorManager.report("monitor_pre_live");
        }
    };

    private EventListener<TextEventHolder.TextEventPayload> loginListener = new EventListener<TextEventHolder.TextEventPayload>() {
        @Override
        public void onEvent(TextEventHolder.TextEventPayload payload) {
            // A login text event refreshes auth and unlocks startLive, even before the refreshed
            // auth result arrives.
            authChecker.refreshAuth();
            faceVerified = true;
        }
    };

    private EventListener<PhoneObsPlaceholder> exitListener = new EventListener<PhoneObsPlaceholder>() {
        @Override
        public void onEvent(PhoneObsPlaceholder event) {
            finish();
        }
    };

    private EventListener<PhoneObsState> visibilityListener = new EventListener<PhoneObsState>() {
        @Override
        public void onEvent(PhoneObsState event) {
            if(coverLayout != null) {
                // INVISIBLE rather than GONE hides the cover and tips while keeping their layout
                // space, so the other views do not move.
                coverLayout.setVisibility(event.started ? View.INVISIBLE : View.VISIBLE);
            }
            if(previewTipsView != null) {
                previewTipsView.setVisibility(event.started ? View.INVISIBLE : View.VISIBLE);
            }
        }
    };

    private void startLive () {
        // Checks run in order: network, then verification, and only then is the loading dialog
        // shown. An early return therefore leaves no dialog to dismiss.
        if(!NetworkUtil.isNetworkConnected()) {
            ToastBuilder.error(LanguageHelper.getString(R.string.ID_COMMON_NO_NETWORK)).show();
            return;
        }

        if(!faceVerified) {
            ToastBuilder.error(LanguageHelper.getString(R.string.ID_START_LIVE_PREPARE_NO_FACE)).show();
            return;
        }

        showLoadingDialog();
        // Stays empty when the editor or its text field is missing, so updateRoomInfo always gets
        // a non-null tag name.
        String tagName = "";
        if(tagEditor != null && tagEditor.getEditText() != null) {
            tagName = tagEditor.getEditText().getText().toString();
        }
        liveStarter.updateRoomInfo(authChecker.getRoomConfig(),
                tagName,
                new Lbs.AddressInfo());
    }

    @Override
    public void onClick(View v) {
        // Every click is reported before it is dispatched, including ids that fall through to
        // default.
        AnalyticsUtil.reportClick(v);
        switch (v.getId()) {
            case R.id.phone_obs_preview_root_view:
                // Tapping the background hides the keyboard, using the tag field's window token,
                // and closes the tag suggestion list.
                InputMethodManager imm = (InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(tagEditor.getEditText().getWindowToken(), 0);
                tagEditor.hideTagList();
                break;
            case R.id.phone_obs_close_btn:
                finish();
                break;
            case R.id.phone_obs_go_live_btn:
                startLive();
                break;
            default:
                break;

        }
    }

    @Override
    public void onPhoneObsGoLiveSuccess(String url, String code, String tips) {
        // Each value is URI-encoded before going into the query map, so characters in the stream
        // key cannot break the web URL.
        Map<String, String> params = new HashMap<>();
        params.put("url", Uri.encode(url, "UTF-8"));
        params.put("key", Uri.encode(code, "UTF-8"));

        PhoneObsSettings settings = ServiceLocator.getPhoneObsConfig().getPhoneObsSettings();
        if(settings != null) {
            // Values from the settings, for example 1280×720 at 30 fps, become "1280*720" and
            // "30". A bitrate of 2500 becomes "2500K". All four are left out when settings are
            // null.
            params.put("resolution",
                    Uri.encode(String.format("%d*%d", settings.getVideoWidth(), settings.getVideoHeight()), "UTF-8"));
            params.put("fps", Uri.encode(String.valueOf(settings.getFps()), "UTF-8"));
            params.put("videobitrate", Uri.encode(String.format("%d%s", settings.getVideoBitRate(), "K"), "UTF-8"));
            params.put("audiobitrate", Uri.encode(String.format("%d%s", settings.getAudioBitRate(), "K"), "UTF-8"));
        }
        // For example, with base URL B the page is B/obs/index followed by the encoded query
        // parameters.
        String webUrl = UriUtils.appendQueryParams(
                String.format("%s/%s", EnvManager.getCurrentConfig().getBaseUrl(), WEB_OBS_URL),
                params
        );
        // The link is stored in the controller before the web page opens, and the dialog closes
        // only after the jump.
        ServiceLocator.getPhoneObsController().setWebPageLink(webUrl);
        WebActivity.jumpToActivity(this, webUrl, false, true, false);
        dismissDialog();
    }

    @Override
    public void onPhoneObsGoLiveFail() {
        // The loading dialog closes and a generic failure toast shows; the user can tap go-live
        // again.
        dismissDialog();
        ToastBuilder.errorRes(R.string.ID_COMMON_OPERATE_FAILED).show();
    }
}
