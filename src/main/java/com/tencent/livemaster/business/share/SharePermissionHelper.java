/*
 * Makes sure a share dialog holds storage read and write permission before it downloads a video.
 * If both are already held, the download starts at once. Otherwise the dialog asks for them, and
 * the result handler starts the download only when every result is a grant. The request and the
 * handler must use the same code, 17.
 */
package com.tencent.livemaster.business.share;

import android.Manifest;

import permissions.dispatcher.PermissionUtils;

final class SharePermissionHelper {

    private static final String[] STORAGE_PERMISSIONS = {Manifest.permission
            .WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE};

    // 请求存储权限
    static void requestStoragePermission(BaseShareDialog shareDialog) {
        if (PermissionUtils.hasSelfPermissions(shareDialog.getActivity(), STORAGE_PERMISSIONS)) {
            shareDialog.downloadVideo();
        } else {
            // 17 is the request code for storage permissions
            shareDialog.requestPermissions(STORAGE_PERMISSIONS, 17);
        }
    }

    // 处理存储权限请求结果
    static void handleStoragePermissionResult(BaseShareDialog shareDialog, final int requestCode, int[] grantResults) {
        switch (requestCode) {
            case 17:
                // A denial, or a result for another request code, does nothing: no download starts
                // and no message is shown.
                if (PermissionUtils.verifyPermissions(grantResults)) {
                    // permission was granted, yay!
                    shareDialog.downloadVideo();
                }
                break;
        }
    }

}
