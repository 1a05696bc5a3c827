/*
 * Runs the runtime permission flow for location, camera and microphone on behalf of
 * LivePermissionCheckActivity. A request method reports an already held permission straight away,
 * shows a rationale when one is due, and otherwise asks the system with a fixed request code.
 * handleRequestResult matches the code back and chooses between a grant, a final refusal and a
 * plain refusal. On the rationale path, the activity receives a PermissionRequest whose proceed
 * repeats the system request and whose cancel reports a denial.
 */
package com.tencent.livemaster.business.live.game.vc;

import android.support.v4.app.ActivityCompat;

import java.lang.ref.WeakReference;

import permissions.dispatcher.PermissionRequest;
import permissions.dispatcher.PermissionUtils;

final class PermissionHelper {

    /**
     * Each array holds one permission, so each request and result concerns a single entry.
     */
    private static final String[] LOCATION_PERMISSIONS = {"android.permission.ACCESS_FINE_LOCATION"};
    private static final String[] CAMERA_PERMISSIONS = {"android.permission.CAMERA"};
    private static final String[] MICROPHONE_PERMISSIONS = {"android.permission.RECORD_AUDIO"};

    /**
     * Request code 6 here must match case 6 in handleRequestResult and in
     * LocationPermissionRequest.proceed; camera uses 7 and microphone 8 the same way.
     */
    static void requestLocationPermission(LivePermissionCheckActivity target) {
        if (PermissionUtils.hasSelfPermissions(target, LOCATION_PERMISSIONS)) {
            target.onLocationPermissionGranted();
        } else {
            // The rationale dialog replaces the system prompt for this call; the prompt appears
            // only once proceed is called on the request.
            if (PermissionUtils.shouldShowRequestPermissionRationale(target, LOCATION_PERMISSIONS)) {
                target.showLocationRationale(new LocationPermissionRequest(target));
            } else {
                ActivityCompat.requestPermissions(target, LOCATION_PERMISSIONS, 6);
            }
        }
    }

    /**
     * Same three-way choice as the location request, with code 7.
     */
    static void requestCameraPermission(LivePermissionCheckActivity target) {
        if (PermissionUtils.hasSelfPermissions(target, CAMERA_PERMISSIONS)) {
            target.onCameraPermissionGranted();
        } else {
            if (PermissionUtils.shouldShowRequestPermissionRationale(target, CAMERA_PERMISSIONS)) {
                target.showCameraRationale(new CameraPermissionRequest(target));
            } else {
                ActivityCompat.requestPermissions(target, CAMERA_PERMISSIONS, 7);
            }
        }
    }

    static void requestMicrophonePermission(LivePermissionCheckActivity target) {
        if (PermissionUtils.hasSelfPermissions(target, MICROPHONE_PERMISSIONS)) {
            target.onMicrophonePermissionGranted();
        } else {
            if (PermissionUtils.shouldShowRequestPermissionRationale(target, MICROPHONE_PERMISSIONS)) {
                target.showMicrophoneRationale(new MicrophonePermissionRequest(target));
            } else {
                ActivityCompat.requestPermissions(target, MICROPHONE_PERMISSIONS, 8);
            }
        }
    }

    /**
     * For each code, results that are all granted call the granted callback. A refusal after which
     * no rationale is due shows the settings tip and leaves the flag alone. Any other refusal
     * calls the denied callback, and unknown codes do nothing.
     */
    static void handleRequestResult(LivePermissionCheckActivity target, int requestCode, int[] grantResults) {
        switch (requestCode) {
            case 6:
                if (PermissionUtils.verifyPermissions(grantResults)) {
                    target.onLocationPermissionGranted();
                } else if (!PermissionUtils.shouldShowRequestPermissionRationale(target, LOCATION_PERMISSIONS)) {
                    target.showLocationDeniedTip();
                } else {
                    target.onLocationPermissionDenied();
                }
                break;
            case 7:
                if (PermissionUtils.verifyPermissions(grantResults)) {
                    target.onCameraPermissionGranted();
                } else if (!PermissionUtils.shouldShowRequestPermissionRationale(target, CAMERA_PERMISSIONS)) {
                    target.showCameraDeniedTip();
                } else {
                    target.onCameraPermissionDenied();
                }
                break;
            case 8:
                if (PermissionUtils.verifyPermissions(grantResults)) {
                    target.onMicrophonePermissionGranted();
                } else if (!PermissionUtils.shouldShowRequestPermissionRationale(target, MICROPHONE_PERMISSIONS)) {
                    target.showMicrophoneDeniedTip();
                } else {
                    target.onMicrophonePermissionDenied();
                }
                break;
            default:
                break;
        }
    }

    /**
     * Holds the activity weakly, so a request kept by an open dialog does not keep the activity
     * alive; once the activity is collected, proceed and cancel do nothing.
     */
    private static final class LocationPermissionRequest implements PermissionRequest {
        private final WeakReference<LivePermissionCheckActivity> weakTarget;

        private LocationPermissionRequest(LivePermissionCheckActivity target) {
            this.weakTarget = new WeakReference<>(target);
        }

        @Override
        public void proceed() {
            LivePermissionCheckActivity target = this.weakTarget.get();
            if (target != null) {
                ActivityCompat.requestPermissions(target, LOCATION_PERMISSIONS, 6);
            }
        }

        /**
         * Cancelling the rationale counts as a denial, clearing the location flag and restyling
         * its row.
         */
        @Override
        public void cancel() {
            LivePermissionCheckActivity target = this.weakTarget.get();
            if (target != null) {
                target.onLocationPermissionDenied();
            }
        }
    }

    /**
     * Same pattern as LocationPermissionRequest, with code 7 and the camera callbacks.
     */
    private static final class CameraPermissionRequest implements PermissionRequest {
        private final WeakReference<LivePermissionCheckActivity> weakTarget;
        private CameraPermissionRequest(LivePermissionCheckActivity target) {
            this.weakTarget = new WeakReference<>(target);
        }

        @Override
        public void proceed() {
            LivePermissionCheckActivity target = this.weakTarget.get();
            if (target != null) {
                ActivityCompat.requestPermissions(target, CAMERA_PERMISSIONS, 7);
            }
        }

        @Override
        public void cancel() {
            LivePermissionCheckActivity target = this.weakTarget.get();
            if (target != null) {
                target.onCameraPermissionDenied();
            }
        }
    }

    /**
     * Same pattern, with code 8 and the microphone callbacks.
     */
    private static final class MicrophonePermissionRequest implements PermissionRequest {
        private final WeakReference<LivePermissionCheckActivity> weakTarget;

        private MicrophonePermissionRequest(LivePermissionCheckActivity target) {
            this.weakTarget = new WeakReference<>(target);
        }

        @Override
        public void proceed() {
            LivePermissionCheckActivity target = this.weakTarget.get();
            if (target != null) {
                ActivityCompat.requestPermissions(target, MICROPHONE_PERMISSIONS, 8);
            }
        }

        /**
         * Cancel marks the microphone as denied, so its row keeps the outlined look.
         */
        @Override
        public void cancel() {
            LivePermissionCheckActivity target = this.weakTarget.get();
            if (target != null) {
                target.onMicrophonePermissionDenied();
            }
        }
    }
}
