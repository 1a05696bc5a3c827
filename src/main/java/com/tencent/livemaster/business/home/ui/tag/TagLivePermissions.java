/*
 * Gates the start of a live stream on camera and microphone permissions for a TagLiveFragment.
 * requestCameraAndAudio takes one of three paths: it reports an immediate grant, hands the
 * fragment a request object to show with a rationale, or asks the system directly. The fragment
 * must forward its permission results to onRequestPermissionsResult, which matches them by the
 * shared request code.
 */
package com.tencent.livemaster.business.home.ui.tag;

import java.lang.ref.WeakReference;

import permissions.dispatcher.PermissionRequest;
import permissions.dispatcher.PermissionUtils;

final class TagLivePermissions {
    private static final String[] cameraAudioPermissions = new String[]{"android.permission.CAMERA", "android.permission.RECORD_AUDIO"};
    private static final int REQUEST_CAMERA_AUDIO = 14;

    static void requestCameraAndAudio(TagLiveFragment target) {
        if (PermissionUtils.hasSelfPermissions(target.getActivity(), cameraAudioPermissions)) {
            target.onStartLivePermissionGranted();
        } else {
            // When a rationale is due, the fragment decides whether to call proceed on the request
            // object, which re-issues the same request; cancel does nothing.
            if (PermissionUtils.shouldShowRequestPermissionRationale(target, cameraAudioPermissions)) {
                target.showCameraRationale(new StartLivePermissionRequest(target));
            } else {
                target.requestPermissions(cameraAudioPermissions, REQUEST_CAMERA_AUDIO);
            }
        }
    }

    static void onRequestPermissionsResult(TagLiveFragment target, int requestCode, int[] grantResults) {
        switch (requestCode) {
            case REQUEST_CAMERA_AUDIO:
                if (PermissionUtils.verifyPermissions(grantResults)) {
                    target.onStartLivePermissionGranted();
                } else if (!PermissionUtils.shouldShowRequestPermissionRationale(target, cameraAudioPermissions)) {
                    target.onCameraPermissionDenied();
                }
                break;
            default:
                break;
        }
    }

    private static final class StartLivePermissionRequest implements PermissionRequest {
        /**
         * Held weakly so a rationale kept after the fragment is gone does not keep it alive;
         * proceed then does nothing.
         */
        private final WeakReference<TagLiveFragment> weakTarget;

        private StartLivePermissionRequest(TagLiveFragment target) {
            this.weakTarget = new WeakReference<>(target);
        }

        @Override
        public void proceed() {
            TagLiveFragment target = weakTarget.get();
            if (target == null) {
                return;
            }
            target.requestPermissions(cameraAudioPermissions, REQUEST_CAMERA_AUDIO);
        }

        @Override
        public void cancel() {
        }
    }
}
