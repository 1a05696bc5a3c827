/*
 * Runs three runtime-permission flows for the image chooser: camera alone, read-storage alone, and
 * both together. Each check method starts the matching action on the target at once when every
 * permission is held. Otherwise it stores a pending request in a static field, then either shows
 * the target's rationale or asks the system directly. onPermissionResult matches the request code
 * to a flow, grants that flow's pending request or reports the denial, and clears the field. The
 * stored requests reach the target only through a weak reference.
 */
package com.tencent.ibg.uilibrary.imagechosen.ui;

import android.os.Bundle;
import android.support.v4.app.ActivityCompat;

import java.lang.ref.WeakReference;

import permissions.dispatcher.GrantableRequest;
import permissions.dispatcher.PermissionUtils;

/**
 * Every member is static, so the pending requests are shared by all targets in the process and
 * each flow holds at most one request.
 */
final class ChosenPermissionDispatcher {
    /**
     * Set by the matching check method and reset to null by onPermissionResult; a second check
     * before the result replaces the first request.
     */
    private static GrantableRequest pendingCameraRequest;
    private static final String[] CAMERA_PERMISSIONS = {"android.permission.CAMERA"};
    private static GrantableRequest pendingStorageRequest;
    private static final String[] STORAGE_PERMISSIONS = {"android.permission.READ_EXTERNAL_STORAGE"};
    private static GrantableRequest pendingCameraStorageRequest;
    private static final String[] CAMERA_STORAGE_PERMISSIONS = {"android.permission.CAMERA", "android.permission.READ_EXTERNAL_STORAGE"};

    /**
     * If the permission is already granted, startSingleCamera is called right away.
     * Otherwise a pending request is stored first, because both the rationale path and the result
     * callback read it.
     */
    static void showCameraWithCheck(MultiChosenPermissionChecker target, Bundle savedInstanceState) {
        if (PermissionUtils.hasSelfPermissions(target, CAMERA_PERMISSIONS)) {
            target.startSingleCamera(savedInstanceState);
            return;
        }
        pendingCameraRequest = new CameraPermissionRequest(target, savedInstanceState);
        if (PermissionUtils.shouldShowRequestPermissionRationale(target, CAMERA_PERMISSIONS)) {
            target.showCameraRationale(pendingCameraRequest);
        } else {
            // Code 18 must match both case 18 in onPermissionResult and the code
            // CameraPermissionRequest.proceed sends, or the result would never reach
            // pendingCameraRequest.
            ActivityCompat.requestPermissions(target, CAMERA_PERMISSIONS, 18);
        }
    }

    /**
     * Gallery version of the camera flow: the same grant, rationale or request order, under
     * request code 19.
     */
    static void showStorageWithCheck(MultiChosenPermissionChecker target, Bundle savedInstanceState) {
        if (PermissionUtils.hasSelfPermissions(target, STORAGE_PERMISSIONS)) {
            target.startGallery(savedInstanceState);
            return;
        }
        pendingStorageRequest = new StoragePermissionRequest(target, savedInstanceState);
        if (PermissionUtils.shouldShowRequestPermissionRationale(target, STORAGE_PERMISSIONS)) {
            target.showGalleryRationale(pendingStorageRequest);
        } else {
            ActivityCompat.requestPermissions(target, STORAGE_PERMISSIONS, 19);
        }
    }

    /**
     * hasSelfPermissions passes only when both permissions are held, so missing either one
     * requests both under code 20.
     */
    static void showCameraAndStorageWithCheck(MultiChosenPermissionChecker target, Bundle savedInstanceState) {
        if (PermissionUtils.hasSelfPermissions(target, CAMERA_STORAGE_PERMISSIONS)) {
            target.startMultiCamera(savedInstanceState);
            return;
        }
        pendingCameraStorageRequest = new CameraAndStoragePermissionRequest(target, savedInstanceState);
        if (PermissionUtils.shouldShowRequestPermissionRationale(target, CAMERA_STORAGE_PERMISSIONS)) {
            target.showCameraAndStorageRationale(pendingCameraStorageRequest);
        } else {
            ActivityCompat.requestPermissions(target, CAMERA_STORAGE_PERMISSIONS, 20);
        }
    }

    /**
     * Called with the system's result; request codes other than 18, 19 and 20 fall through the
     * switch with no effect.
     */
    static void onPermissionResult(MultiChosenPermissionChecker target, int requestCode, int[] grantResults) {
        switch (requestCode) {
            case 18:
                if (PermissionUtils.verifyPermissions(grantResults)) {
                    // The pending field can be null when no check for this flow ran before the
                    // result, and then nothing is started.
                    if (pendingCameraRequest != null) {
                        pendingCameraRequest.grant();
                    }
                } else if (!PermissionUtils.shouldShowRequestPermissionRationale(target, CAMERA_PERMISSIONS)) {
                    target.showCameraDisabledDialog();
                } else {
                    target.onCameraDenied();
                }
                // Cleared on every outcome so a later result cannot grant a request that was
                // already answered.
                pendingCameraRequest = null;
                break;
            case 19:
                if (PermissionUtils.verifyPermissions(grantResults)) {
                    if (pendingStorageRequest != null) {
                        pendingStorageRequest.grant();
                    }
                } else if (!PermissionUtils.shouldShowRequestPermissionRationale(target, STORAGE_PERMISSIONS)) {
                    target.showGalleryDisabledDialog();
                } else {
                    target.onGalleryDenied();
                }
                pendingStorageRequest = null;
                break;
            case 20:
                if (PermissionUtils.verifyPermissions(grantResults)) {
                    if (pendingCameraStorageRequest != null) {
                        pendingCameraStorageRequest.grant();
                    }
                } else if (!PermissionUtils.shouldShowRequestPermissionRationale(target, CAMERA_STORAGE_PERMISSIONS)) {
                    // The combined flow reports "never ask again" through a callback instead of
                    // showing a dialog.
                    target.onCameraAndStorageNeverAskAgain();
                } else {
                    target.onCameraAndStorageDenied();
                }
                pendingCameraStorageRequest = null;
                break;
        }
    }

    /**
     * Pending request for the combined flow, handed to the target's rationale UI. The weak
     * reference keeps this statically held object from holding the target in memory, and every
     * method does nothing once the target is gone.
     */
    private static final class CameraAndStoragePermissionRequest implements GrantableRequest {
        private final WeakReference<MultiChosenPermissionChecker> weakTarget;
        private final Bundle savedInstanceState;

        private CameraAndStoragePermissionRequest(MultiChosenPermissionChecker target, Bundle savedInstanceState) {
            this.weakTarget = new WeakReference<>(target);
            this.savedInstanceState = savedInstanceState;
        }

        @Override
        public void proceed() {
            // proceed re-asks with code 20, so the answer lands in the same case of
            // onPermissionResult.
            MultiChosenPermissionChecker target = this.weakTarget.get();
            if (target != null) {
                ActivityCompat.requestPermissions(target, CAMERA_STORAGE_PERMISSIONS, 20);
            }
        }

        @Override
        public void cancel() {
            MultiChosenPermissionChecker target = this.weakTarget.get();
            if (target != null) {
                // Choosing cancel from the rationale counts as a denial, not as "never ask again".
                target.onCameraAndStorageDenied();
            }
        }

        @Override
        public void grant() {
            MultiChosenPermissionChecker target = this.weakTarget.get();
            if (target != null) {
                // The Bundle captured by the check method is passed on unchanged, so the action
                // sees the same saved state it would have seen if permission had been held.
                target.startMultiCamera(this.savedInstanceState);
            }
        }
    }

    /**
     * Storage-only counterpart, re-asking with code 19 and starting the gallery on grant.
     */
    private static final class StoragePermissionRequest implements GrantableRequest {
        private final WeakReference<MultiChosenPermissionChecker> weakTarget;
        private final Bundle savedInstanceState;

        private StoragePermissionRequest(MultiChosenPermissionChecker target, Bundle savedInstanceState) {
            this.weakTarget = new WeakReference<>(target);
            this.savedInstanceState = savedInstanceState;
        }

        @Override
        public void proceed() {
            MultiChosenPermissionChecker target = this.weakTarget.get();
            if (target != null) {
                ActivityCompat.requestPermissions(target, STORAGE_PERMISSIONS, 19);
            }
        }

        @Override
        public void cancel() {
            MultiChosenPermissionChecker target = this.weakTarget.get();
            if (target != null) {
                target.onGalleryDenied();
            }
        }

        @Override
        public void grant() {
            MultiChosenPermissionChecker target = this.weakTarget.get();
            if (target != null) {
                target.startGallery(this.savedInstanceState);
            }
        }
    }

    /**
     * Camera-only counterpart, re-asking with code 18 and starting the single-camera action on
     * grant.
     */
    private static final class CameraPermissionRequest implements GrantableRequest {
        private final WeakReference<MultiChosenPermissionChecker> weakTarget;

        private final Bundle savedInstanceState;

        private CameraPermissionRequest(MultiChosenPermissionChecker target, Bundle savedInstanceState) {
            this.weakTarget = new WeakReference<>(target);
            this.savedInstanceState = savedInstanceState;
        }

        @Override
        public void proceed() {
            MultiChosenPermissionChecker target = this.weakTarget.get();
            if (target != null) {
                ActivityCompat.requestPermissions(target, CAMERA_PERMISSIONS, 18);
            }
        }

        @Override

        public void cancel() {
            MultiChosenPermissionChecker target = this.weakTarget.get();
            if (target != null) {
                target.onCameraDenied();
            }
        }

        @Override
        public void grant() {
            MultiChosenPermissionChecker target = this.weakTarget.get();
            if (target != null) {
                target.startSingleCamera(this.savedInstanceState);
            }
        }
    }
}
