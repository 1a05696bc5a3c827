/*
 * Checks and requests the fine-location permission for an AnchorPreviewFragment, routing each
 * outcome to one of three fragment callbacks. requestLocationPermission either reports a grant at
 * once or starts a system request under code 9. The fragment must pass its permission result into
 * onRequestPermissionsResult, which acts only on that same code.
 */
package com.tencent.livemaster.business.live.anchor;

import permissions.dispatcher.PermissionUtils;

/**
 * 定位权限检查帮助类
 */

final class LocationPermissionHelper {
    private static final String[] LOCATION_PERMISSIONS = new String[]{"android.permission.ACCESS_FINE_LOCATION"};

    static void requestLocationPermission(AnchorPreviewFragment target) {
        if (PermissionUtils.hasSelfPermissions(target.getActivity(), LOCATION_PERMISSIONS)) {
            target.onLocationGranted();
        } else {
            target.requestPermissions(LOCATION_PERMISSIONS, 9);
        }
    }

    static void onRequestPermissionsResult(AnchorPreviewFragment target, int requestCode, int[] grantResults) {
        switch (requestCode) {
            case 9:
                if (PermissionUtils.verifyPermissions(grantResults)) {
                    target.onLocationGranted();
                } else if (!PermissionUtils.shouldShowRequestPermissionRationale(target, LOCATION_PERMISSIONS)) {
                    target.onLocationDenied();
                } else {
                    target.restartLocation();
                }
                break;
            default:
                break;
        }
    }
}
