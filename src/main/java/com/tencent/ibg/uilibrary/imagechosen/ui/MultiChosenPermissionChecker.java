/*
 * Runs before the image picker to ask for camera and/or storage permission, choosing the check
 * from the function config in the launching intent. The checks and the permission results are
 * handed to ChosenPermissionDispatcher. The package-private methods here are the start, rationale,
 * denied and disabled steps for each permission set. Every start method forwards all intent extras
 * to MultiChosenActivity and finishes; every denied method finishes; a disabled permission shows a
 * dialog that offers the app settings.
 */
package com.tencent.ibg.uilibrary.imagechosen.ui;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.app.AppCompatActivity;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.tencent.ibg.tcbusiness.LanguageHelper;
import com.tencent.ibg.uilibrary.imagechosen.config.MultiChosenFunctionConfig;
import com.tencent.livemaster.R;
import com.tencent.livemaster.business.live.system.AlertDialogs;
import com.tencent.livemaster.business.live.system.NotificationHelper;

import permissions.dispatcher.PermissionRequest;

public class MultiChosenPermissionChecker extends AppCompatActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_multi_chosen_permission_checker);
        // With no intent, no extras or no config key, the activity finishes without asking for
        // anything.
        if (getIntent() != null && getIntent().getExtras() != null && getIntent().getExtras().containsKey("EXTRA_FUNCTION_CONFIG")) {
            MultiChosenFunctionConfig config = (MultiChosenFunctionConfig) getIntent().getExtras().getSerializable("EXTRA_FUNCTION_CONFIG");
            // Camera with multi-select asks for camera and storage, camera alone asks for camera
            // only, and no camera asks for storage only.
            if (config.isCameraEnable()) {
                if (config.isMultiSelectEnable()) {
                    ChosenPermissionDispatcher.showCameraAndStorageWithCheck(this, getIntent().getExtras());
                } else {
                    ChosenPermissionDispatcher.showCameraWithCheck(this, getIntent().getExtras());
                }
            } else {
                ChosenPermissionDispatcher.showStorageWithCheck(this, getIntent().getExtras());
            }
        } else {
            finish();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Results are passed on so the dispatcher can act on grantResults for its own request
        // codes.
        ChosenPermissionDispatcher.onPermissionResult(this, requestCode, grantResults);
    }

    /**
     * Forwards the same extras so MultiChosenActivity gets the config, and finishes so this
     * activity does not stay on the back stack. startGallery and startMultiCamera do the same.
     */
    void startSingleCamera(Bundle extras)  {
        Intent intent = new Intent(MultiChosenPermissionChecker.this, MultiChosenActivity.class);
        intent.putExtras(extras);
        startActivity(intent);
        finish();
    }

    void showCameraRationale(final PermissionRequest request) {
        // The confirm dialog receives the pending PermissionRequest, which can go on with or
        // cancel the request.
        AlertDialogs.showConfirmDialog(this, LanguageHelper.getString(R.string.ID_CAMERA_PERMISSION_RATIONALE), request);
    }

    void onCameraDenied() {
        finish();
    }

    /**
     * The dialog cannot be dismissed by back or outside taps, so it closes only through a button,
     * and both buttons finish the activity; the positive one opens the app settings first.
     */
    void showCameraDisabledDialog() {
        new MaterialDialog.Builder(MultiChosenPermissionChecker.this)
                .title(LanguageHelper.getString(R.string.ID_COMMON_DIALOG_WORNING))
                .content(LanguageHelper.getString(R.string.ID_CAMERA_PERMISSION_DISABLE))
                .positiveText(LanguageHelper.getString(R.string.ID_ALERT_SETTING))
                .negativeText(LanguageHelper.getString(R.string.ID_COMMON_DIALOG_CANCEL))
                .cancelable(false)
                .canceledOnTouchOutside(false)
                .onPositive(new MaterialDialog.SingleButtonCallback() {
                    @Override
                    public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                        NotificationHelper.openAppSettings(MultiChosenPermissionChecker.this);
                        finish();
                    }
                })
                .onNegative(new MaterialDialog.SingleButtonCallback() {
                    @Override
                    public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                        finish();
                    }
                })
                .show();
    }

    void startGallery(Bundle extras) {
        Intent intent = new Intent(MultiChosenPermissionChecker.this, MultiChosenActivity.class);
        intent.putExtras(extras);
        startActivity(intent);
        finish();
    }

    void showGalleryRationale(final PermissionRequest request) {
        AlertDialogs.showConfirmDialog(this, LanguageHelper.getString(R.string.ID_GALLERY_PERMISSION_RATIONALE), request);
    }

    void onGalleryDenied() {
        finish();
    }

    void showGalleryDisabledDialog() {
        new MaterialDialog.Builder(MultiChosenPermissionChecker.this)
                .title(LanguageHelper.getString(R.string.ID_COMMON_DIALOG_WORNING))
                .content(LanguageHelper.getString(R.string.ID_GALLERY_PERMISSION_DISABLE))
                .positiveText(LanguageHelper.getString(R.string.ID_ALERT_SETTING))
                .negativeText(LanguageHelper.getString(R.string.ID_COMMON_DIALOG_CANCEL))
                .cancelable(false)
                .canceledOnTouchOutside(false)
                .onPositive(new MaterialDialog.SingleButtonCallback() {
                    @Override
                    public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                        NotificationHelper.openAppSettings(MultiChosenPermissionChecker.this);
                        finish();
                    }
                })
                .onNegative(new MaterialDialog.SingleButtonCallback() {
                    @Override
                    public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                        finish();
                    }
                })
                .show();
    }

    void startMultiCamera(Bundle extras)  {
        Intent intent = new Intent(MultiChosenPermissionChecker.this, MultiChosenActivity.class);
        intent.putExtras(extras);
        startActivity(intent);
        finish();
    }

    /**
     * The combined camera and storage set reuses the gallery rationale text and, when it will not
     * be asked again, the gallery disabled dialog.
     */
    void showCameraAndStorageRationale(PermissionRequest request) {
        showGalleryRationale(request);
    }

    void onCameraAndStorageDenied() {
        finish();
    }

    void onCameraAndStorageNeverAskAgain(){
        showGalleryDisabledDialog();
    }

}
