/*
 * Builds a small popup menu at the top-right of the screen with entries for a camera live stream,
 * a phone OBS stream and, on Android 5.0 and above, a game stream. onCreateDialog sets the content
 * layout, positions the window, adds the entries, then starts a push-quality config request tagged
 * with this fragment, which both dismiss paths cancel. The camera entry goes through
 * LiveMenuPermissions, which calls back into openAnchorLive, showCameraRationale or
 * showCameraDenied, with results arriving through onRequestPermissionsResult.
 */
package com.tencent.livemaster.business.home.ui.menu;

import android.app.Dialog;
import android.app.DialogFragment;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;

import com.tencent.ibg.tcbusiness.LanguageHelper;
import com.tencent.ibg.tcutils.util.DeviceInfo;
import com.tencent.ibg.voov.livecore.base.RequestTag;
import com.tencent.livemaster.R;
import com.tencent.livemaster.business.account.ServiceLocator;
import com.tencent.livemaster.business.beauty.util.BeautyPrefs;
import com.tencent.livemaster.business.live.anchor.LiveAnchorActivity;
import com.tencent.livemaster.business.live.game.chat.PermissionState;
import com.tencent.livemaster.business.live.game.vc.LiveGamePreActivity;
import com.tencent.livemaster.business.live.game.vc.LivePermissionCheckActivity;
import com.tencent.livemaster.business.live.phoneobs.ui.LivePhoneObsPreActivity;
import com.tencent.livemaster.business.live.system.AlertDialogs;
import com.tencent.livemaster.business.widget.toast.ToastBuilder;
import com.tencent.livemaster.kernel.utils.LbsMockUtils;
import com.tencent.livemaster.live.uikit.plugin.shortvideo.util.DeviceLevel;
import com.tencent.livemaster.live.uikit.plugin.shortvideo.util.DeviceLevelDetector;

import permissions.dispatcher.PermissionRequest;

public class LiveMenuDialogFragment2 extends DialogFragment {

    public static LiveMenuDialogFragment2 newInstance() {
        Bundle bundle = new Bundle();

        LiveMenuDialogFragment2 dialog = new LiveMenuDialogFragment2();
        dialog.setArguments(bundle);
        return dialog;
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // The LiveMenuDialog style supplies the dialog's look; touching outside or pressing back
        // closes it.
        Dialog dialog = new Dialog(getActivity(), R.style.LiveMenuDialog);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setCanceledOnTouchOutside(true);
        dialog.setCancelable(true);

        // Must run before addMenuItems, which looks up menu_layout inside this content view.
        setupContent(dialog);

        // 设定位置
        Window window = dialog.getWindow();
        // With RIGHT gravity the x offset is measured from the right edge, so the menu sits
        // dimen_17a down from the top and dimen_2a in from the right edge.
        window.setGravity(Gravity.TOP | Gravity.RIGHT);
        WindowManager.LayoutParams layoutParams = window.getAttributes();
        layoutParams.y = LanguageHelper.getDimension(R.dimen.dimen_17a);
        layoutParams.x = LanguageHelper.getDimension(R.dimen.dimen_2a);
        layoutParams.width = WindowManager.LayoutParams.WRAP_CONTENT;
        layoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
        window.setAttributes(layoutParams);

        addMenuItems(dialog);

        // The tag built from this fragment is the same one dismiss and dismissAllowingStateLoss
        // pass to cancelByTag, so the request is dropped when the menu closes through either.
        ServiceLocator.getPushQualityService().requestPushConfig(RequestTag.fromObject(this), LbsMockUtils.getLatitude(), LbsMockUtils.getLongitude(), null);

        return dialog;
    }

    private void setupContent(Dialog dialog) {
        dialog.setContentView(R.layout.fragment_live_menu_list);
    }

    /**
     * Cancels the pending push-config request before closing; the menu entries use this variant so
     * they can close right after starting another activity.
     */
    @Override
    public void dismissAllowingStateLoss() {
        ServiceLocator.getPushQualityService().cancelByTag(RequestTag.fromObject(this));
        super.dismissAllowingStateLoss();
    }

    @Override
    public void dismiss() {
        ServiceLocator.getPushQualityService().cancelByTag(RequestTag.fromObject(this));
        super.dismiss();
    }

    /**
     * Entries appear in insertion order: camera live, phone OBS, then game. The camera entry does
     * not close the menu itself; it closes only once openAnchorLive runs after permissions are
     * granted.
     */
    private void addMenuItems(Dialog dialog) {
        LinearLayout layout = dialog.findViewById(R.id.menu_layout);
        {
            LiveMenuItemView2 item = new LiveMenuItemView2(getActivity());
            item.bind(R.drawable.icon_panel_live_nor2, LanguageHelper.getString(R.string.ID_HOMEPAGE_LIVE_TITLE));
            item.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    LiveMenuPermissions.requestLivePermissions(LiveMenuDialogFragment2.this);
                }
            });

            layout.addView(item);
        }

        {
            LiveMenuItemView2 item = new LiveMenuItemView2(getActivity());
            item.bind(R.drawable.icon_panel_obs_nor, LanguageHelper.getString(R.string.ID_HOMEPAGE_OBS_LIVE_TITLE));
            item.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    LivePhoneObsPreActivity.jumpActivity(getActivity());
                    dismissAllowingStateLoss();
                }
            });
            layout.addView(item);
        }

        // The game entry is added only on API 21 or later.
        if (DeviceInfo.getSdkVersion() >= Build.VERSION_CODES.LOLLIPOP) {
            LiveMenuItemView2 item = new LiveMenuItemView2(getActivity());
            item.bind(R.drawable.icon_panel_game_nor2, LanguageHelper.getString(R.string.ID_HOMEPAGE_GAME_LIVE_TITLE));
            item.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    openGameLive();
                }
            });
            layout.addView(item);
        }
    }

    private void openGameLive() {
        // Low-end devices get a warning and the menu stays open.
        if (DeviceLevelDetector.detectDeviceLevel() == DeviceLevel.LEVEL_MOBILE_LOW) {
            ToastBuilder.warning(LanguageHelper.getString(R.string.ID_COMMON_DEVICE_NOT_SUPPORT)).show();
        } else {
            PermissionState permissionState = new PermissionState(getActivity());
            // Goes straight to the game setup screen only when this is not the first game stream
            // and camera, audio, location and float permissions are all granted; a first-time user
            // with every permission granted still goes to the check screen.
            boolean hasPermission = !permissionState.getFirstGameLive() && permissionState.getCameraGranted()
                    && permissionState.getAudioGranted() && permissionState.getLocationGranted()
                    && permissionState.getFloatGranted();
            if (hasPermission) {
                LiveGamePreActivity.jumpActivity(getActivity());
                getActivity().overridePendingTransition(R.anim.selectsheet_push_bottom_in, 0);
            } else {
                // Passes the first-launch flag and all four permission flags to the check screen.
                LivePermissionCheckActivity.jumpToActivity(getActivity(), permissionState.getFirstGameLive(), permissionState.getCameraGranted(),
                        permissionState.getAudioGranted(), permissionState.getLocationGranted(), permissionState.getFloatGranted());
            }
            dismissAllowingStateLoss();
        }
    }

    /**
     * Package-private so LiveMenuPermissions can call it once camera and audio are granted; resets
     * beauty settings to defaults before opening the anchor screen with a bottom slide-in, then
     * closes the menu.
     */
    void openAnchorLive() {
        BeautyPrefs.resetDefaults();
        LiveAnchorActivity.jumpActivity(getActivity());

        getActivity().overridePendingTransition(R.anim.selectsheet_push_bottom_in, 0);

        dismissAllowingStateLoss();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Forwards the result so LiveMenuPermissions can match its request code and open the live
        // screen or show the denied dialog.
        LiveMenuPermissions.handlePermissionResult(this, requestCode, grantResults);
    }

    /**
     * The confirm dialog receives the pending request; FragmentPermissionRequest.proceed re-issues
     * the camera and audio request if the fragment is still alive.
     */
    void showCameraRationale(PermissionRequest request) {
        AlertDialogs.showConfirmDialog(getActivity(), LanguageHelper.getString(R.string.ID_CAMERA_PERMISSION_RATIONALE), request);
    }

    /**
     * Called when the request is denied and the system reports no rationale should be shown, the
     * case where it stops prompting.
     */
    void showCameraDenied() {
        AlertDialogs.showSettingsDialog(getActivity(), LanguageHelper.getString(R.string.ID_CAMERA_PERMISSION_DISABLE));
    }
}
