/*
 * Runs the screen where a streamer prepares a game live room and starts the broadcast. On resume,
 * AuthChecker checks whether this account may go live, and its callback fills in the start button
 * and cover or shows the matching error dialog. Tapping start passes several checks, then
 * RoomInfoUpdater sends the title and location, and its callback either opens LiveGameActivity or
 * shows a failure toast. Event-bus listeners registered in onCreate and removed in onDestroy
 * re-run the auth check after a text event and hide the cover while a tag is selected.
 */
package com.tencent.livemaster.business.live.game.vc;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.tencent.ibg.tcbusiness.LanguageHelper;
import com.tencent.ibg.tcbusiness.log.Logger;
import com.tencent.ibg.tcutils.util.NetworkUtil;
import com.tencent.ibg.voov.livecore.env.UrlTemplates;
import com.tencent.ibg.voov.livecore.qtx.eventbus.EventBus;
import com.tencent.ibg.voov.livecore.qtx.eventbus.EventListener;
import com.tencent.livemaster.R;
import com.tencent.livemaster.business.account.ServiceLocator;
import com.tencent.livemaster.business.application.CustomApplication;
import com.tencent.livemaster.business.base.BaseAppActivity;
import com.tencent.livemaster.business.live.game.controller.CoverImageController;
import com.tencent.livemaster.business.live.game.controller.LocationTextController;
import com.tencent.livemaster.business.live.game.controller.OrientationSelector;
import com.tencent.livemaster.business.live.game.controller.StreamListIconController;
import com.tencent.livemaster.business.live.game.controller.TextEventHolder;
import com.tencent.livemaster.business.login.LoginManager2;
import com.tencent.livemaster.business.monitor.MonitorManager;
import com.tencent.livemaster.business.phone.ui.PhoneLoginActivity;
import com.tencent.livemaster.business.report.AnalyticsEventBuilder;
import com.tencent.livemaster.business.room.ui.AuthChecker;
import com.tencent.livemaster.business.room.ui.RoomInfoUpdater;
import com.tencent.livemaster.business.tag.TagSelection;
import com.tencent.livemaster.business.tag.ui.TagSuggestionController;
import com.tencent.livemaster.business.widget.CustomizedDialog;
import com.tencent.livemaster.business.widget.DialogHelper;
import com.tencent.livemaster.business.widget.LoadingDialog;
import com.tencent.livemaster.business.widget.toast.ToastBuilder;

public class LiveGamePreActivity extends BaseAppActivity implements View.OnClickListener {
    
    private static final String TAG = LiveGamePreActivity.class.getSimpleName();
    /**
     * Both are filled only when the room update succeeds (error code 0), copied from the auth
     * config just before LiveGameActivity is opened; until then they stay 0.
     */
    private long roomId;
    private long anchorId;

    private StreamListIconController qualityController;
    private OrientationSelector directionController;
    private CoverImageController coverController;
    private LocationTextController lbsController;
    private TagSuggestionController tagView;
    private TextView startBtn;

    private View closeBtn;
    /**
     * Created lazily by showLoading and reused afterwards, so repeated starts do not stack several
     * dialogs.
     */
    private LoadingDialog styledLoadingDialog;

    /**
     * Built with the activity rather than in onCreate, so onResume can call it without a null
     * check; its callback is attached in initViews, before the first onResume.
     */
    private AuthChecker authChecker = new AuthChecker();
    private RoomInfoUpdater roomPresenter = new RoomInfoUpdater();
    /**
     * Passed to the tag controller as its starting text, so the tag box opens empty.
     */
    private String defaultTag = "";


    /**
     * The activity is only started from onLoginSuccess, so a cancelled or failed login opens
     * nothing; the listener keeps the given context until then.
     */
    public static void jumpActivity(final Context context){

        LoginManager2.getInstance().setListener(new LoginManager2.LoginCancelAdapter() {
            @Override
            public void onLoginSuccess() {
                Intent intent = new Intent(context, LiveGamePreActivity.class);
                context.startActivity(intent);
            }

        }).login(context);

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_game_start_live);
        // Both listeners are registered before initViews, so a bus event can arrive while
        // controllers are still null; the tag listener checks coverController for this reason.
        EventBus.getInstance().register(TextEventHolder.TextEventPayload.class, loginEventListener);
        EventBus.getInstance().register(TagSelection.class, tagEventListener);
        initViews();
    }


    @Override
    protected void onResume() {
        super.onResume();

        // The check runs on every resume, not just once, so returning from phone binding or an
        // update re-evaluates permission and refreshes the start button.
        if(authChecker != null){
            authChecker.startAuthCheck();
        }

        if(lbsController != null){
            lbsController.onResume();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();

        if(lbsController != null){
            lbsController.onPause();
        }
    }

    @Override
    protected void onDestroy() {
        // The loading dialog is dismissed first, because a successful start finishes the activity
        // without hiding it; controllers are released and listeners removed before the base class
        // is destroyed.
        hideLoading();
        releaseViews();
        EventBus.getInstance().unregister(TextEventHolder.TextEventPayload.class, loginEventListener);
        EventBus.getInstance().unregister(TagSelection.class, tagEventListener);
        super.onDestroy();
    }

    private void initViews() {
        initStartButton();
        initCloseButton();
        // Taps on the empty background are routed to onClick, which hides the keyboard and the tag
        // list.
        findViewById(R.id.background).setOnClickListener(this);

        // 直播封面
        coverController = new CoverImageController(findViewById(R.id.cover_iv_layout));
        coverController.clearCover();

        // 直播清晰度
        qualityController = new StreamListIconController(findViewById(R.id.start_live_quality_btn));
        qualityController.bind();

        lbsController = new LocationTextController(this,findViewById(R.id.lbs_tv));
        lbsController.startLocate();



        tagView = new TagSuggestionController();
        tagView.attach(findViewById(R.id.background),defaultTag,3);

        // Callbacks are attached here so that results from the auth check started in onResume and
        // from a later room update reach this activity.
        authChecker.setCallback(authCallback);
        roomPresenter.setListener(roomCallback);

        directionController = new OrientationSelector(findViewById(R.id.pre_live_direction_layout));
        directionController.bindListeners();
    }

    private void initStartButton() {
        startBtn = findViewById(R.id.start_btn);
        // The button starts with a loading string; only an AUTH_OK result replaces it with the
        // real start label.
        startBtn.setText(getResources().getString(R.string.ID_START_LIVE_REFRESH_PULLUP_LOADING));
        startBtn.setOnClickListener(this);
    }

    private void releaseViews() {
        if (coverController != null) {
            coverController.release();
        }
        if (lbsController != null) {
            lbsController.stop();
        }
        if (qualityController != null) {
            qualityController.unbind();
        }
        if (tagView != null) {
            tagView.detach();
        }
    }


    /**
     * Trims the typed title first and then removes every carriage return and line feed, so "
     * My\nroom " becomes "Myroom"; an empty box gives "".
     */
    protected String getRoomTitle() {

        String text = tagView.getEditText().getText().toString() ;

        if( text != null ){

            return text.trim().replaceAll("\r|\n","");
        }

        return "" ;

    }

    private void initCloseButton() {
        closeBtn = findViewById(R.id.close_btn);
        closeBtn.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.close_btn:
                finish();
                break;
            case R.id.background:
                // Hides the soft keyboard using the tag field's window token, because that edit
                // text is the one that can hold focus on this screen.
                InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(tagView.getEditText().getWindowToken(), 0);
                tagView.hideTagList();
                break;
            case R.id.start_btn:
                onStartClick();
                break;
            default:
                break;
        }
    }

    /**
     * Nothing happens, with no message, unless auth returned a config with a non-zero room id,
     * playing is allowed, and a stream quality is available; only after that are the network and
     * cover checked, each with a toast.
     */
    private void onStartClick() {
        AuthChecker.RoomAuthConfig authConfig = authChecker.getRoomConfig();
        if (authConfig != null && authConfig.roomId != 0 && authConfig.canPlay != 0 && qualityController.hasStream()) {
            if (!NetworkUtil.isNetworkConnected()) {
                ToastBuilder.error(LanguageHelper.getString(R.string.ID_COMMON_NO_NETWORK)).show();
                return;
            }
            if (coverController == null || !coverController.hasCover()) {
                ToastBuilder.error(LanguageHelper.getString(R.string.ID_START_LIVE_PREPARE_NO_FACE)).show();
                return;
            }
            // Disabled before the request so a double tap cannot send two room updates;
            // roomCallback.onError makes it clickable again whatever the result.
            startBtn.setClickable(false);
            startLive();
        }
    }

    private void startLive() {
        // The cleaned title from getRoomTitle is the one sent to the server here.
        String text = getRoomTitle();
        if (directionController == null || lbsController == null) {
            return;
        }
        Logger.logBanner("START_LIVE", "主播开始开房");
        roomPresenter.updateRoomInfo(authChecker.getRoomConfig(), text, lbsController.getLocationInfo());

        showLoading();
        // The entry time is stored in whole seconds, for example 12,345,678 ms becomes 12,345, and
        // the same value is read back into the analytics event below.
        CustomApplication.getInstance().setRoomEnterTs(System.currentTimeMillis() / 1000L);

        new AnalyticsEventBuilder().setEventKey("start_live_room")
                .putAttribute("room_id",authChecker.getRoomConfig().roomId)
                .putAttribute("anchor_id", ServiceLocator.getLoginService().getUid())
                .putAttribute("network_type", NetworkUtil.getNetworkGenerationName())
                .putAttribute("live_quality", ServiceLocator.getPushQualityService().getPushConfigName())
                .putAttribute("enter_room_time", CustomApplication.getInstance().getRoomEnterTs())
                .push();
    }


    /**
     * 跳应用市场升级
     */
    protected void openAppStore() {
        String packageName = getPackageName();
        String url;
        try {
            // getPackageInfo throws when the store package is not installed, so the catch branch
            // switches from the market: scheme to the https web page for the same package id.
            getPackageManager().getPackageInfo("com.android.vending", 0);
            url = "market://details?id=" + packageName;
        } catch (Exception e) {
            url = "https://play.google.com/store/apps/details?id=" + packageName;
        }
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
        // NEW_TASK opens the store outside this app's task, and CLEAR_WHEN_TASK_RESET lets it be
        // cleared when the task is reset from the launcher.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK
                | Intent.FLAG_ACTIVITY_CLEAR_WHEN_TASK_RESET);
        startActivity(intent);
    }


    private AuthChecker.AuthCallback authCallback = new AuthChecker.AuthCallback() {

        @Override
        public void onAuthResult(int errorCode, AuthChecker.Status status) {
            // The error code is recorded for every result, but the report is sent here only when
            // auth failed, marked as step 1; a success leaves the parameters for the room-update
            // report.
            MonitorManager.addParam("monitor_pre_live", "error_code", errorCode);
            if (status != AuthChecker.Status.AUTH_OK) {
                MonitorManager.addParam("monitor_pre_live", "error_step", 1);
                MonitorManager.report("monitor_pre_live");
            }
            switch (status) {
                case AUTH_OK:
                    startBtn.setText(LanguageHelper.getString(R.string.ID_START_LIVE));
                    if (coverController != null) {
                        coverController.setRoomId(authChecker.getRoomConfig().roomId);
                        // The config's coverLogo value is read as the anchor id for the cover URL;
                        // when it is 0 no URL is built and the cover stays cleared.
                        long anchorId = authChecker.getRoomConfig().coverLogo;
                        if (anchorId != 0) {
                            String url = UrlTemplates.buildLiveUrl(authChecker.getRoomConfig().roomId, 640, anchorId);
                            coverController.setCover(url);
                        }
                    }
                    break;
                case NETWORK_FAIL:
                    ToastBuilder.error(LanguageHelper.getString(R.string.ID_START_LIVE_NETWORK_ERROR)).show();
                    break;
                case CELL_CONFIRM_FAIL:
                    // The first listener closes this screen and the second opens the phone binding
                    // flow; on return, onResume checks auth again.
                    DialogHelper.createConfirmDialog(LiveGamePreActivity.this,
                            "", LanguageHelper.getString(R.string.ID_START_LIVE_PHONE_VERIFY),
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
                                    PhoneLoginActivity.jumpToActivityFromBind(LiveGamePreActivity.this);
                                }
                            }).show(getFragmentManager(), "phoneConfirmDialog");
                    break;
                case APP_FORCEUPDATE:
                    // This dialog has a single button, which opens the store and keeps this screen
                    // open.
                    DialogHelper.createSingleButtonDialog(LiveGamePreActivity.this,
                            "", LanguageHelper.getString(R.string.ID_START_LIVE_APP_FORCE_UPDATE),
                            LanguageHelper.getString(R.string.ID_ALERT_OK),
                            new CustomizedDialog.OnDialogButtonListener() {
                                @Override
                                public void onClick(Dialog dialog, CustomizedDialog.DialogBtn btn) {
                                    openAppStore();
                                }
                            }).show(getFragmentManager(), "forceUpdateConfirmDialog");
                    break;
                // This status is accepted with no change to the screen.
                case COVER_UPDATE:
                    break;
                default:
                    // Code 100 from a status not listed above shows a dialog that closes the
                    // screen; any other code only shows a retry toast, so the user can stay.
                    if (errorCode == 100) {
                        DialogHelper.createSingleButtonDialog(LiveGamePreActivity.this, null, LanguageHelper.getString(R.string.ID_ROOM_FORBID_LIVE), LanguageHelper.getString(R.string.ID_COMMON_DIALOG_OK),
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

    private RoomInfoUpdater.Callback2 roomCallback = new RoomInfoUpdater.Callback2() {

        @Override
        public void onError(int errorCode) {
            // Re-enabled first, because every branch below ends the request started by
            // onStartClick.
            startBtn.setClickable(true);
            MonitorManager.addParam("monitor_pre_live", "error_code", errorCode);
            // Code 0 is the success case, even though it comes through onError; the loading dialog
            // stays up here because finish leads to onDestroy, which hides it.
            if (errorCode == 0) {
                AuthChecker.RoomAuthConfig authConfig = LiveGamePreActivity.this.authChecker.getRoomConfig();
                if (authConfig != null && authConfig.roomId > 0) {
                    LiveGamePreActivity.this.roomId = authConfig.roomId;
                    LiveGamePreActivity.this.anchorId = authConfig.coverLogo;

                }
                if (directionController != null) {

                    String text = "" ;

                    if( tagView != null && tagView.getEditText() != null ) {

                        // The raw edit text is passed on here without the trimming and newline
                        // removal that getRoomTitle applies.
                        text = tagView.getEditText().getText().toString() ;

                    }

                    // The roomId field is used, so it is still 0 if the auth config had no
                    // positive room id; the chosen orientation goes with it.
                    LiveGameActivity.jumpToActivity(LiveGamePreActivity.this, roomId, text, directionController.getOrientation());

                }
                finish();
            } else if (errorCode == 1000301) {
                hideLoading();
                MonitorManager.addParam("monitor_pre_live", "error_step", 2);
                ToastBuilder.error(LanguageHelper.getString(R.string.ID_START_LIVE_FAIL_SENSITIVE_WORDS)).show();
            } else {
                hideLoading();
                MonitorManager.addParam("monitor_pre_live", "error_step", 2);
                ToastBuilder.error(LanguageHelper.getString(R.string.ID_START_LIVE_FAIL_RETRY)).show();
            }
            // Sent after every room-update result, success included, with the error code and any
            // step added above.
            MonitorManager.report("monitor_pre_live");
        }
    };

    private EventListener<TextEventHolder.TextEventPayload> loginEventListener = new EventListener<TextEventHolder.TextEventPayload>() {
        @Override
        public void onEvent(TextEventHolder.TextEventPayload payload) {
            // A TextEventPayload on the bus causes permission to be fetched again, so the start
            // button and cover reflect the new state without reopening the screen.
            authChecker.refreshAuth();
        }
    };

    private EventListener<TagSelection> tagEventListener = new EventListener<TagSelection>() {
        @Override
        public void onEvent(TagSelection payload) {
            if (coverController != null) {
                // The cover is hidden while a tag is selected and shown again when the selection
                // is cleared.
                coverController.setVisible(!payload.selected);
            }
        }
    };


    public void showLoading() {
        if (styledLoadingDialog == null) {
            styledLoadingDialog = new LoadingDialog(this, R.style.LoadingDialog);
        }
        styledLoadingDialog.show();
    }

    public void hideLoading() {
        // Does nothing when showLoading was never called, which lets onDestroy call it
        // unconditionally.
        if (styledLoadingDialog != null) {
            styledLoadingDialog.dismiss();
        }
    }
}
