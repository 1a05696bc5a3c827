/*
 * Gates the Instagram share on write access to external storage. requestStoragePermission shares
 * at once when access is held, and otherwise asks the system with request code 3. The activity
 * passes the answer to handlePermissionResult, which shares if the grants verify and closes the
 * activity if not.
 */
package com.tencent.livemaster.business.shortvideo.share;

import android.Manifest;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;

import permissions.dispatcher.PermissionUtils;

final class ShortVideoSharePermissions {

    static void handlePermissionResult(final ShortVideoShareProcessLogic target,
                                       int requestCode,
                                       @NonNull int[] grantResults) {
        switch (requestCode) {
            case 3:
                if (PermissionUtils.verifyPermissions(grantResults)) {
                    target.shareToInstagram();
                } else {
                    target.closeActivity();
                }
                return;
            default:
                return;
        }
    }

    private static final String[] STORAGE_PERMISSIONS = new String[]{
            Manifest.permission.WRITE_EXTERNAL_STORAGE
    };

    static void requestStoragePermission(final ShortVideoShareProcessLogic target) {
        if (PermissionUtils.hasSelfPermissions(target, STORAGE_PERMISSIONS)) {
            target.shareToInstagram();
        } else {
            // The 3 here must match the case in handlePermissionResult, or the answer is dropped.
            ActivityCompat.requestPermissions(target, STORAGE_PERMISSIONS, 3);
        }
    }
}
