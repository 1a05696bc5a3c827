package com.tencent.livemaster.business.login.splash;

import android.Manifest;

import permissions.dispatcher.PermissionUtils;

/**
 * Maps permission results for the splash back onto the activity.
 */
final class PermissionHandler {

    private static final String[] STORAGE_PERMISSIONS = new String[]{
            Manifest.permission.WRITE_EXTERNAL_STORAGE
    };

    /**
     * Only request code 12 is acted on. Granted, denied and rationale results all end in
     * leaveSplash, so home opens whatever the user chooses.
     */
    static void handlePermissionResult(SplashActivity activity, int requestCode, int[] grantResults) {
        switch (requestCode) {
            case 12 : {
                // Counts as granted only when every entry in grantResults is granted.
                if (PermissionUtils.verifyPermissions(grantResults)) {
                    activity.leaveSplash();
                } else {
                    if (!PermissionUtils.shouldShowRequestPermissionRationale(activity, STORAGE_PERMISSIONS)) {
                        activity.onPermissionDenied();
                    } else {
                        activity.onPermissionRationale();
                    }
                }
                break;
            }
            default:
                break;
        }
    }
}
