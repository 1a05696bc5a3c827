/*
 * Handles the result of the storage permission request. A full grant re-runs the activity's
 * permission check. A denial for which no rationale should be shown sends the user to the
 * permission settings.
 */
package com.tencent.livemaster.business.shortvideo.edit.ui;

import android.Manifest;

import permissions.dispatcher.PermissionUtils;

final class StoragePermissionHelper {

    private static final String[] storagePermissions = new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE};

    static void onRequestPermissionsResult(ShortVideoEditorActivity activity, int requestCode, int[] grantResults) {
        switch (requestCode) {
            // storage permission request
            case 2:
                if (PermissionUtils.verifyPermissions(grantResults)) {
                    activity.checkPermission();
                    return;
                }

                // When the system says no rationale should be shown, the settings screen is
                // offered instead of asking again.
                if (!PermissionUtils.shouldShowRequestPermissionRationale(activity, storagePermissions)) {
                    activity.showStoragePermissionSettings();
                }
                break;
        }
    }

}
