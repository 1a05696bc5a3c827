/*
 * Runs the runtime permission flow for the editor's camera and gallery actions as static helpers
 * around VideoEditorActivity. Each request checks whether the permission is held, then whether a
 * rationale should be shown, and otherwise asks the system with code 10 for camera or 11 for
 * gallery. The activity's onRequestPermissionsResult must call handlePermissionResult so those
 * codes lead to proceeding, a settings dialog, or a denial. Rationale dialogs get a
 * PermissionRequest whose proceed asks again and whose cancel reports a denial.
 */
package com.tencent.livemaster.business.video.ui;

import android.support.v4.app.ActivityCompat;

import permissions.dispatcher.PermissionRequest;
import permissions.dispatcher.PermissionUtils;

import java.lang.ref.WeakReference;

final class VideoEditorPermissions {
    /**
     * Single-entry arrays set in the static block and passed whole to the PermissionUtils checks
     * and to requestPermissions.
     */
    private static final String[] CAMERA_PERMISSIONS;
    private static final String[] GALLERY_PERMISSIONS;
    static {
        CAMERA_PERMISSIONS = new String[]{"android.permission.CAMERA"};
        GALLERY_PERMISSIONS = new String[]{"android.permission.READ_EXTERNAL_STORAGE"};
    }

    /**
     * Already granted goes straight on, and a rationale is shown before asking when Android wants
     * one. Otherwise the system prompt opens with code 10.
     */
    static void requestCameraPermission(VideoEditorActivity target) {
        if (PermissionUtils.hasSelfPermissions(target, CAMERA_PERMISSIONS)) {
            target.proceedWithCamera();
        } else if (PermissionUtils.shouldShowRequestPermissionRationale(target, CAMERA_PERMISSIONS)) {
            target.showCameraRationale(new CameraPermissionRequest(target));
        } else {
            ActivityCompat.requestPermissions(target, CAMERA_PERMISSIONS, 10);
        }
    }

    static void requestGalleryPermission(VideoEditorActivity target) {
        if (PermissionUtils.hasSelfPermissions(target, GALLERY_PERMISSIONS)) {
            target.proceedWithGallery();
        } else if (PermissionUtils.shouldShowRequestPermissionRationale(target, GALLERY_PERMISSIONS)) {
            target.showGalleryRationale(new GalleryPermissionRequest(target));
        } else {
            ActivityCompat.requestPermissions(target, GALLERY_PERMISSIONS, 11);
        }
    }

    /**
     * Granted means go on. Denied with no rationale wanted, which on Android means further prompts
     * are blocked, shows the settings dialog. Any other denial calls the denial handler, and
     * unknown codes do nothing.
     */
    static void handlePermissionResult(VideoEditorActivity target, int requestCode, int[] grantResults) {
        switch (requestCode) {
            case 10:
                if (PermissionUtils.verifyPermissions(grantResults)) {
                    target.proceedWithCamera();
                } else if (!PermissionUtils.shouldShowRequestPermissionRationale(target, CAMERA_PERMISSIONS)) {
                    target.showCameraPermissionDisabledDialog();
                } else {
                    target.onCameraPermissionDenied();
                }
                break;
            case 11:
                if (PermissionUtils.verifyPermissions(grantResults)) {
                    target.proceedWithGallery();
                } else if (!PermissionUtils.shouldShowRequestPermissionRationale(target, GALLERY_PERMISSIONS)) {
                    target.showGalleryPermissionDisabledDialog();
                } else {
                    target.onGalleryPermissionDenied();
                }
            default:
        }
    }

    private static final class GalleryPermissionRequest implements PermissionRequest {
        /**
         * Weak reference so a pending rationale dialog does not keep a finished activity alive;
         * proceed and cancel do nothing once it is cleared.
         */
        private final WeakReference<VideoEditorActivity> weakTarget;
        private GalleryPermissionRequest(VideoEditorActivity target) {
            this.weakTarget = new WeakReference(target);
        }

        @Override
        public void proceed() {
            VideoEditorActivity target = this.weakTarget.get();
            if (target != null) {
                ActivityCompat.requestPermissions(target, GALLERY_PERMISSIONS, 11);
            }
        }

        @Override
        public void cancel() {
            VideoEditorActivity target = this.weakTarget.get();
            if (target != null) {
                target.onGalleryPermissionDenied();
            }

        }
    }

    /**
     * Camera version of the gallery request: it asks again with code 10, and cancel calls
     * onCameraPermissionDenied, which closes the activity.
     */
    private static final class CameraPermissionRequest implements PermissionRequest {
        private final WeakReference<VideoEditorActivity> weakTarget;

        private CameraPermissionRequest(VideoEditorActivity target) {
            this.weakTarget = new WeakReference(target);
        }

        @Override
        public void proceed() {
            VideoEditorActivity target = this.weakTarget.get();
            if (target != null) {
                ActivityCompat.requestPermissions(target, CAMERA_PERMISSIONS, 10);
            }

        }

        @Override
        public void cancel() {
            VideoEditorActivity target = this.weakTarget.get();
            if (target != null) {
                target.onCameraPermissionDenied();
            }

        }
    }
}
