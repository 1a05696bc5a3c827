/*
 * Gates the Instagram share of a ShareSVShareDialog behind both external-storage permissions,
 * using PermissionsDispatcher utilities. requestStoragePermission shares at once, shows a
 * rationale or asks the system with request code 16, and the dialog must pass its permission
 * result to onStoragePermissionResult to finish the flow.
 */
package com.tencent.livemaster.business.share;

import permissions.dispatcher.PermissionRequest;
import permissions.dispatcher.PermissionUtils;

import java.lang.ref.WeakReference;

/**
 * 动态权限相关的获取请求封装
 */
final class StoragePermissionHelper {
    /**
     * Both must be granted for hasSelfPermissions and verifyPermissions to pass.
     */
    private static final String[] storagePermissions = {
            "android.permission.WRITE_EXTERNAL_STORAGE",
            "android.permission.READ_EXTERNAL_STORAGE"
    };

    /**
     * After a rationale, the user's choice reaches requestPermissions or onGalleryPermissionDenied
     * through DialogPermissionCallback.
     */
    static void requestStoragePermission(ShareSVShareDialog target) {
        if (PermissionUtils.hasSelfPermissions(target.getActivity(), storagePermissions)) {
            target.shareToInstagram();
        } else if (PermissionUtils.shouldShowRequestPermissionRationale(target, storagePermissions)) {
            target.showGalleryRationale(new DialogPermissionCallback(target));
        } else {
            target.requestPermissions(storagePermissions, 16);
        }
    }

    /**
     * Other request codes are ignored. A denial for which no rationale would be shown, as after
     * "don't ask again", calls showGalleryPermissionDenied; an ordinary denial calls
     * onGalleryPermissionDenied.
     */
    static void onStoragePermissionResult(ShareSVShareDialog target, int requestCode, int[] grantResults) {
        switch(requestCode) {
            case 16:
                if (PermissionUtils.verifyPermissions(grantResults)) {
                    target.shareToInstagram();
                } else if (!PermissionUtils.shouldShowRequestPermissionRationale(target, storagePermissions)) {
                    target.showGalleryPermissionDenied();
                } else {
                    target.onGalleryPermissionDenied();
                }
            default:
                break;
        }
    }

    private static final class DialogPermissionCallback implements PermissionRequest {
        /**
         * Held weakly so a pending rationale does not keep the dialog alive; once it is collected,
         * proceed and cancel do nothing.
         */
        private final WeakReference<ShareSVShareDialog> dialogRef;

        private DialogPermissionCallback(ShareSVShareDialog dialog) {
            this.dialogRef = new WeakReference(dialog);
        }

        @Override
        public void proceed() {
            ShareSVShareDialog dialog = this.dialogRef.get();
            if (dialog != null) {
                dialog.requestPermissions(storagePermissions, 16);
            }

        }

        @Override
        public void cancel() {
            ShareSVShareDialog dialog = this.dialogRef.get();
            if (dialog != null) {
                dialog.onGalleryPermissionDenied();
            }

        }
    }
}
