/*
 * Shows the pre-live permission screen and forwards to LiveGamePreActivity once camera,
 * microphone, location and overlay access are all held. Launch flags arrive as intent extras.
 * routeByPermissionState then either forwards at once, shows a text intro with a next button, or
 * shows four tappable rows. Taps go through PermissionHelper, whose results come back into the
 * granted and denied callbacks, and a return to the foreground rechecks the overlay permission.
 * Each of these updates one flag, restyles its row and may call proceedIfAllGranted.
 */
package com.tencent.livemaster.business.live.game.vc;

import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.tencent.ibg.tcbusiness.LanguageHelper;
import com.tencent.ibg.tcbusiness.appstate.AppStateListener;
import com.tencent.ibg.tcbusiness.appstate.AppStateManager;
import com.tencent.livemaster.R;
import com.tencent.livemaster.business.base.BaseAppActivity;
import com.tencent.livemaster.business.live.game.permission.OverlayPermissionHelper;
import com.tencent.livemaster.business.live.system.AlertDialogs;
import com.tencent.livemaster.business.report.AnalyticsUtil;

import org.json.JSONException;
import org.json.JSONObject;

import permissions.dispatcher.PermissionRequest;

public class LivePermissionCheckActivity extends BaseAppActivity implements View.OnClickListener, AppStateListener {

    private TextView cameraText;
    private LinearLayout cameraLayout;
    private ImageView cameraIcon;
    private TextView microphoneText;
    private LinearLayout microphoneLayout;
    private ImageView microphoneIcon;
    private TextView lbsText;
    private LinearLayout lbsLayout;
    private ImageView lbsIcon;
    private LinearLayout introLayout;   //授权相关介绍layout
    private TextView contentText;
    private TextView popupText;
    private LinearLayout popupLayout;
    private ImageView popupIcon;

    /**
     * The granted flags start from the intent extras and are later changed only by permission
     * results, the overlay rechecks and the rationale cancel paths.
     */
    private boolean cameraGranted;
    private boolean microphoneGranted;
    private boolean popupGranted;
    private boolean lbsGranted;

    private boolean firstStartLive; //判断直播权限是否是第一次获取。如果是第一次获取，则需要加上介绍界面
    private TextView nextButton;
    private View closeButton;

    /**
     * Every flag is passed as an extra, and readIntentExtras reads the same keys back, so a
     * renamed key must change in both places.
     */
    public static void jumpToActivity(Context context, boolean isFirstStartLive, boolean hasCameraPermission, boolean hasMicrophonePermission , boolean hasLbsPermission , boolean hasPopupPermission) {
        Intent intent = new Intent(context, LivePermissionCheckActivity.class);
        intent.putExtra("isFirstStartLive",isFirstStartLive);          //是否是第一次获取
        intent.putExtra("hasCameraPermission",hasCameraPermission);       //是否有获取视频权限
        intent.putExtra("hasMicrophonePermission",hasMicrophonePermission);   //是否有获取麦克风权限
        intent.putExtra("hasLbsPermission",hasLbsPermission);          //是否有获取lbs权限
        intent.putExtra("hasPopupPermission",hasPopupPermission);        //是否有获取悬浮窗权限权限
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_live_permission_check);

        // Flags must be read and views bound before routing, because routing reads the flags and
        // writes to the views.
        readIntentExtras(); //读取相关intext参数
        bindViews();    //绑定相关view
        routeByPermissionState();  //根据权限的情况进入不同的界面 (根据系统版本，安卓6.0以下只展示介绍，安卓6.0及以上检测权限。对应展示不同的流程步骤 )
        // The listener is registered even when routing has already called finish(); onDestroy
        // removes it.
        AppStateManager.getInstance().addListener(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        AppStateManager.getInstance().removeListener(this);
    }

    /**
     * Every row, the next button and the close button share this activity as click listener, so
     * onClick tells them apart by view id.
     */
    private void bindViews() {
        //相机 View
        cameraText = findViewById(R.id.game_live_introduce_permission_camera_tv);
        cameraLayout = findViewById(R.id.game_live_introduce_permission_camera_layout);
        cameraIcon = findViewById(R.id.game_live_introduce_permission_camera_img);
        //麦克风 View
        microphoneText = findViewById(R.id.game_live_introduce_permission_microphone_tv);
        microphoneLayout = findViewById(R.id.game_live_introduce_permission_microphone_layout);
        microphoneIcon = findViewById(R.id.game_live_introduce_permission_microphone_img);
        //位置 View
        lbsText = findViewById(R.id.game_live_introduce_permission_lbs_tv);
        lbsLayout = findViewById(R.id.game_live_introduce_permission_lbs_layout);
        lbsIcon = findViewById(R.id.game_live_introduce_permission_lbs_img);
        //权限相关 View
        introLayout = findViewById(R.id.game_live_introduce_permission_layout);
        contentText = findViewById(R.id.game_live_introduce_content);

        popupText = findViewById(R.id.game_live_introduce_permission_popup_tv);
        popupLayout = findViewById(R.id.game_live_introduce_permission_popup_layout);
        popupIcon = findViewById(R.id.game_live_introduce_permission_popup_img);
        nextButton = findViewById(R.id.game_live_introduce_next);
        closeButton =  findViewById(R.id.close_btn);

        cameraLayout.setOnClickListener(this);
        lbsLayout.setOnClickListener(this);
        microphoneLayout.setOnClickListener(this);
        popupLayout.setOnClickListener(this);
        nextButton.setOnClickListener(this);
        closeButton.setOnClickListener(this);
    }

    private void routeByPermissionState() {
        // From Android 6.0 on, one missing flag is enough to show the four rows. For example,
        // camera, microphone and location granted with overlay missing still lands on
        // showIntroPage.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (cameraGranted && microphoneGranted && lbsGranted && popupGranted) {
                if(firstStartLive){ //展示一些介绍界面
                    showAllGrantedContent();
                }else{
                    jumpToGamePreActivity();
                }
            } else {
                showIntroPage();
            }
        } else {
            // Below 6.0 the flags are not consulted: a first start sees the overlay intro text,
            // and any other start goes straight on.
            if(firstStartLive){ //展示一些介绍界面
                showPopupIntroContent();
            }else{
                jumpToGamePreActivity();
            }
        }
    }

    /**
     * Intro variant for a first start below 6.0: the rows are hidden and only the next button
     * leads on.
     */
    private void showPopupIntroContent(){
        contentText.setText(LanguageHelper.getString(R.string.ID_GAME_LIVE_INTRODUCE_CONTENT_POPUP_INTRODUCE));
        introLayout.setVisibility(View.GONE);
        nextButton.setVisibility(View.VISIBLE);
        reportPermissionState(1);   //发送埋点，页面开始页上报当前上报状态
    }

    /**
     * Shown whenever a permission is missing on 6.0 and above. The rows replace the next button,
     * so the screen moves on only through proceedIfAllGranted or the close button.
     */
    private void showIntroPage() {
        contentText.setText(LanguageHelper.getString(R.string.ID_GAME_LIVE_INTRODUCE_CONTENT_PERMISSION_REQ));
        introLayout.setVisibility(View.VISIBLE);
        nextButton.setVisibility(View.GONE);
        updateCameraItem();
        updateMicrophoneItem();
        updateLbsItem();
        updatePopupItem();
        reportPermissionState(0);   //发送埋点，页面开始页上报当前上报状态
    }

    /**
     * Each update method has the same two states. Granted rows get a solid background, a check
     * icon and white text, while missing ones get an outlined background, their own icon and
     * primary-colour text.
     */
    private void updatePopupItem(){
        if (popupGranted) {
            popupLayout.setBackgroundResource(R.drawable.bg_solid_primary_single_status);
            popupIcon.setImageResource(R.drawable.permisssion_checked);
            popupText.setText(LanguageHelper.getString(R.string.ID_GAME_LIVE_PERMISSION_POPUP_ALREADY_OPEN));
            popupText.setTextColor(LanguageHelper.getColor(R.color.text_color_white));
        } else {
            popupLayout.setBackgroundResource(R.drawable.bg_stroke_primary_single_status);
            popupIcon.setImageResource(R.drawable.icon_pop_aerosol_nor);
            popupText.setText(LanguageHelper.getString(R.string.ID_GAME_LIVE_PERMISSION_POPUP_OPEN));
            popupText.setTextColor(LanguageHelper.getColor(R.color.color_P1));
        }
    }

    private void updateMicrophoneItem() {
        if (microphoneGranted) {
            microphoneLayout.setBackgroundResource(R.drawable.bg_solid_primary_single_status);
            microphoneIcon.setImageResource(R.drawable.permisssion_checked);
            microphoneText.setText(LanguageHelper.getString(R.string.ID_START_LIVE_ALREADY_OPEN_MIC));
            microphoneText.setTextColor(LanguageHelper.getColor(R.color.text_color_white));
        } else {
            microphoneLayout.setBackgroundResource(R.drawable.bg_stroke_primary_single_status);
            microphoneIcon.setImageResource(R.drawable.icon_pop_micro_nor);
            microphoneText.setText(LanguageHelper.getString(R.string.ID_START_LIVE_OPEN_MIC));
            microphoneText.setTextColor(LanguageHelper.getColor(R.color.color_P1));
        }
    }

    private void updateCameraItem() {
        if (cameraGranted) {
            cameraLayout.setBackgroundResource(R.drawable.bg_solid_primary_single_status);
            cameraIcon.setImageResource(R.drawable.permisssion_checked);
            cameraText.setText(LanguageHelper.getString(R.string.ID_START_LIVE_ALREADY_OPEN_CAMERA));
            cameraText.setTextColor(LanguageHelper.getColor(R.color.text_color_white));
        } else {
            cameraLayout.setBackgroundResource(R.drawable.bg_stroke_primary_single_status);
            cameraIcon.setImageResource(R.drawable.icon_pop_camera_nor);
            cameraText.setText(LanguageHelper.getString(R.string.ID_START_LIVE_OPEN_CAMERA));
            cameraText.setTextColor(LanguageHelper.getColor(R.color.color_P1));
        }
    }

    private void updateLbsItem() {
        if (lbsGranted) {
            lbsLayout.setBackgroundResource(R.drawable.bg_solid_primary_single_status);
            lbsIcon.setImageResource(R.drawable.permisssion_checked);
            lbsText.setText(LanguageHelper.getString(R.string.ID_GAME_LIVE_PERMISSION_LBS_ALREADY_OPEN));
            lbsText.setTextColor(LanguageHelper.getColor(R.color.text_color_white));
        } else {
            lbsLayout.setBackgroundResource(R.drawable.bg_stroke_primary_single_status);
            lbsIcon.setImageResource(R.drawable.icon_pop_location_nor);
            lbsText.setText(LanguageHelper.getString(R.string.ID_GAME_LIVE_PERMISSION_LBS_OPEN));
            lbsText.setTextColor(LanguageHelper.getColor(R.color.color_P1));
        }
    }

    /**
     * Intro variant for a first start on 6.0 and above with every flag set; the rows are hidden
     * and the next button continues.
     */
    private void showAllGrantedContent() {
        contentText.setText(LanguageHelper.getString(R.string.ID_GAME_LIVE_INTRODUCE_CONTENT));
        introLayout.setVisibility(View.GONE);
        nextButton.setVisibility(View.VISIBLE);
        reportPermissionState(1);   //发送埋点，页面开始页上报当前上报状态
    }

    /**
     * The state is 0 from the intro with rows and 1 from both text-only intros. A JSONException is
     * only printed, and the page-begin event is still sent.
     */
    private void reportPermissionState(int state){
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("haspermission",state);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        AnalyticsUtil.pageBegin(LanguageHelper.getString(R.string.gamelive_introduce_page), jsonObject);
    }

    private void jumpToGamePreActivity() {
        // finish() ends this screen, so going back from the next screen does not return here.
        LiveGamePreActivity.jumpActivity(this);
        finish();
    }

    private void readIntentExtras() {
        // A missing extra reads as false, so an intent without them is treated as nothing granted.
        cameraGranted = getIntent().getBooleanExtra("hasCameraPermission", false);
        microphoneGranted = getIntent().getBooleanExtra("hasMicrophonePermission", false);
        lbsGranted = getIntent().getBooleanExtra("hasLbsPermission", false);
        popupGranted = getIntent().getBooleanExtra("hasPopupPermission", false);
        firstStartLive = getIntent().getBooleanExtra("isFirstStartLive", false);
    }

    private boolean hasOverlayPermission() {
        return OverlayPermissionHelper.hasPermission(this);
    }

    /**
     * The dialog can be closed only through its buttons, and only the positive one acts, passing
     * context to OverlayPermissionHelper.requestPermission.
     */
    private void showOverlayPermissionDialog(final Context context) {
        new MaterialDialog.Builder(this)
                .title(LanguageHelper.getString(R.string.ID_COMMON_DIALOG_WORNING))
                .content(LanguageHelper.getString(R.string.ID_GAME_LIVE_NO_OVERLAY_PERMISSION))
                .positiveText(LanguageHelper.getString(R.string.ID_GAME_LIVE_GO_SETTING))
                .negativeText(LanguageHelper.getString(R.string.ID_COMMON_DIALOG_CANCEL))
                .cancelable(false).canceledOnTouchOutside(false)
                .onPositive(new MaterialDialog.SingleButtonCallback() {
                    @Override
                    public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                        OverlayPermissionHelper.requestPermission(context);
                    }
                })
                .show();
    }

    @Override
    public void onAppStateChange(boolean foreground) {
        // A return to the foreground, such as coming back from the overlay settings page, re-reads
        // the overlay permission. The overlay flag is refreshed only here and on a tap of its row;
        // the other flags are left as they are.
        if (foreground) {
            popupGranted = hasOverlayPermission();
            updatePopupItem();
            proceedIfAllGranted();
        }
    }

    private void proceedIfAllGranted() {
        // Called after every grant, overlay recheck and overlay tap; denials never call it, so
        // they keep the screen open.
        if (cameraGranted && microphoneGranted && popupGranted && lbsGranted) {
            jumpToGamePreActivity();
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.game_live_introduce_permission_camera_layout:
                PermissionHelper.requestCameraPermission(LivePermissionCheckActivity.this);
                break;
            case R.id.game_live_introduce_permission_microphone_layout:
                PermissionHelper.requestMicrophonePermission(LivePermissionCheckActivity.this);
                break;
            case R.id.game_live_introduce_permission_lbs_layout:
                PermissionHelper.requestLocationPermission(LivePermissionCheckActivity.this);
                break;
            case R.id.game_live_introduce_permission_popup_layout:
                // An already granted overlay row is not rechecked. Otherwise the permission is
                // read again, and the dialog appears only if it is still missing.
                if (!popupGranted) {
                    popupGranted = hasOverlayPermission();
                    updatePopupItem();
                    if (!popupGranted) {
                        showOverlayPermissionDialog(this);
                    }
                }
                // Runs even when the overlay was already granted, so tapping this row can move on
                // if the other three are set.
                proceedIfAllGranted();
                break;
            case R.id.game_live_introduce_next:
                // Next leaves without checking the flags; it is visible only on the two text
                // intros.
                jumpToGamePreActivity();
                break;
            case R.id.close_btn:    //关闭当前界面
                finish();
                break;
            default:
                break;
        }
    }

    /**
     * PermissionHelper and its request objects call the location, camera and microphone callbacks
     * below. A grant sets the flag, restyles the row and tries to proceed. A denial clears the
     * flag and restyles the row only. The rationale and denied-tip methods only open dialogs.
     */
    void onLocationPermissionGranted() {
        lbsGranted = true;
        updateLbsItem();
        proceedIfAllGranted();
    }

    /**
     * The pending request is handed to the dialog: its proceed asks the system again, and its
     * cancel marks location denied.
     */
    void showLocationRationale(PermissionRequest request) {
        AlertDialogs.showConfirmDialog(LivePermissionCheckActivity.this, LanguageHelper.getString(R.string.ID_LBS_PERMISSION_RATIONALE), request);
    }

    void onLocationPermissionDenied() {
        lbsGranted = false;
        updateLbsItem();
    }

    /**
     * Reached when a refusal leaves no rationale due. The flag and row are left unchanged, and a
     * settings dialog is shown instead.
     */
    void showLocationDeniedTip() {
        AlertDialogs.showSettingsDialog(LivePermissionCheckActivity.this, LanguageHelper.getString(R.string.ID_LBS_PERMISSION_DISABLE));
    }

    void onCameraPermissionGranted() {
        cameraGranted = true;
        updateCameraItem();
        proceedIfAllGranted();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        // PermissionHelper routes results for codes 6, 7 and 8 to the callbacks here; other codes
        // are ignored there.
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        PermissionHelper.handleRequestResult(this, requestCode, grantResults);
    }

    void showCameraRationale(PermissionRequest request) {
        AlertDialogs.showConfirmDialog(LivePermissionCheckActivity.this, LanguageHelper.getString(R.string.ID_CAMERA_PERMISSION_RATIONALE), request);
    }

    /**
     * Called on a refused prompt that can still be asked again, and from the camera rationale's
     * cancel.
     */
    void onCameraPermissionDenied() {
        cameraGranted = false;
        updateCameraItem();
    }

    void showCameraDeniedTip() {
        AlertDialogs.showSettingsDialog(LivePermissionCheckActivity.this, LanguageHelper.getString(R.string.ID_PERMISSION_TIPS_CAMERA_DENIED));
    }

    /**
     * A grant also covers the case where the permission was already held when the row was tapped.
     */
    void onMicrophonePermissionGranted() {
        microphoneGranted = true;
        updateMicrophoneItem();
        proceedIfAllGranted();
    }

    void showMicrophoneRationale(PermissionRequest request) {
        AlertDialogs.showConfirmDialog(LivePermissionCheckActivity.this, LanguageHelper.getString(R.string.ID_CAMERA_PERMISSION_RATIONALE), request);
    }

    void onMicrophonePermissionDenied() {
        microphoneGranted = false;
        updateMicrophoneItem();
    }

    /**
     * Shown instead of onMicrophonePermissionDenied when the refusal leaves no rationale due, so
     * the row keeps its current look.
     */
    void showMicrophoneDeniedTip() {
        AlertDialogs.showSettingsDialog(LivePermissionCheckActivity.this, LanguageHelper.getString(R.string.ID_PERMISSION_TIPS_MICROPHONE_DENIED));
    }
}
