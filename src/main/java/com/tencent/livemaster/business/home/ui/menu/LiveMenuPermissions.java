package com.tencent.livemaster.business.home.ui.menu;

import java.lang.ref.WeakReference;

import permissions.dispatcher.PermissionRequest;
import permissions.dispatcher.PermissionUtils;

/**
 * Runtime camera and microphone permission flow for the live entry of LiveMenuDialogFragment2.
 * requestLivePermissions either opens the live screen at once, shows a rationale, or asks the
 * system; the system's answer comes back through the fragment into handlePermissionResult. Request
 * code 15 ties the request to its result and must match in all three places it appears.
 */
final class LiveMenuPermissions {
    private static final String[] cameraAndAudioPermissions = new String[]{
            "android.permission.CAMERA",
            "android.permission.RECORD_AUDIO"};

    static void requestLivePermissions(LiveMenuDialogFragment2 target) {
        // Both permissions must already be held to skip the prompt.
        if (PermissionUtils.hasSelfPermissions(target.getActivity(), cameraAndAudioPermissions)) {
            target.openAnchorLive();
        } else {
            if (PermissionUtils.shouldShowRequestPermissionRationale(target, cameraAndAudioPermissions)) {
                target.showCameraRationale(new FragmentPermissionRequest(target));
            } else {
                target.requestPermissions(cameraAndAudioPermissions, 15);
            }
        }
    }

    static void handlePermissionResult(LiveMenuDialogFragment2 target, int requestCode, int[] grantResults) {
        switch (requestCode) {
            case 15:
                if (PermissionUtils.verifyPermissions(grantResults)) {
                    target.openAnchorLive();
                } else {
                    // After a denial, a false rationale flag means the system will not prompt
                    // again, so the denied dialog is shown; otherwise nothing happens and the user
                    // can tap again.
                    if (!PermissionUtils.shouldShowRequestPermissionRationale(target, cameraAndAudioPermissions)) {
                        target.showCameraDenied();
                    }
                }
            default:
        }
    }

    /**
     * Holds the fragment weakly so a pending request does not keep it alive; if it has been
     * collected, proceed() does nothing.
     */
    private static final class FragmentPermissionRequest implements PermissionRequest {
        private final WeakReference<LiveMenuDialogFragment2> fragmentRef;

        private FragmentPermissionRequest(LiveMenuDialogFragment2 instance) {
            this.fragmentRef = new WeakReference<>(instance);
        }

        @Override
        public void proceed() {
            LiveMenuDialogFragment2 fragment = this.fragmentRef.get();
            if (fragment != null) {
                fragment.requestPermissions(LiveMenuPermissions.cameraAndAudioPermissions, 15);
            }
        }

        /**
         * Declining the rationale leaves the menu as it is.
         */
        @Override
        public void cancel() {
        }
    }
}
