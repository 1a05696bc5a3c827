/*
 * Gates the music screen's actions behind runtime permissions using the PermissionDispatcher
 * helpers. requestDownloadMusic downloads at once when storage write is granted; otherwise it
 * parks the callback in a static pending request and asks with request code 5. The activity
 * forwards its permission results to onRequestPermissionsResult, which grants the parked request
 * on success, shows a disabled notice when the system will not prompt again, and clears the parked
 * request either way. Code 4 handles camera and microphone results by opening the recorder.
 */
package com.tencent.livemaster.business.shortvideo.music.ui;

import android.support.v4.app.ActivityCompat;

import com.tencent.livemaster.business.shortvideo.music.logic.MusicDownloadTask;

import java.lang.ref.WeakReference;

import permissions.dispatcher.GrantableRequest;
import permissions.dispatcher.PermissionUtils;

final class MusicPermissionHelper {
    private static final String[] cameraPermissions = {android.Manifest.permission.CAMERA,android.Manifest.permission.RECORD_AUDIO};
    private static final String[] storagePermissions = {android.Manifest.permission.WRITE_EXTERNAL_STORAGE};

    /**
     * Holds one parked request at a time; a second call made before the first result arrives
     * replaces it.
     */
    private static GrantableRequest pendingRequest;

    static void requestDownloadMusic(MusicShortVideoActivity activity, MusicDownloadTask.Listener downloadCallback){
        if (PermissionUtils.hasSelfPermissions(activity,storagePermissions)){
            activity.startDownloadMusic(downloadCallback);
        }else {
            pendingRequest = new MusicPermissionHelper.MusicPermissionRequest(activity, downloadCallback);
            // The code 5 must match the case in onRequestPermissionsResult, or the parked request
            // is never granted or cleared.
            ActivityCompat.requestPermissions(activity, storagePermissions,5);
        }
    }

    static void onRequestPermissionsResult(MusicShortVideoActivity activity, int requestCode, int[] grantResults) {
        switch (requestCode){
            case 4:
                if (PermissionUtils.verifyPermissions(grantResults)){
                    activity.openRecordScreen();
                }else {
                    // After a denial, a false rationale flag means the system will not prompt
                    // again, so only then is the disabled notice shown.
                    if (!PermissionUtils.shouldShowRequestPermissionRationale(activity,cameraPermissions)){
                        activity.showCameraPermissionDisabled();
                    }
                }
                break;
            case 5:
                if (PermissionUtils.verifyPermissions(grantResults)){
                    if (pendingRequest!=null){
                        pendingRequest.grant();
                    }
                }else {
                    if (!PermissionUtils.shouldShowRequestPermissionRationale(activity,storagePermissions)){
                        activity.showWritePermissionDisabled();
                    }
                }
                // Cleared on both outcomes, so a later grant cannot replay an old callback.
                pendingRequest = null;
                break;
        }
    }

    private static final class MusicPermissionRequest implements GrantableRequest {
        /**
         * A weak reference, so the static pending request does not keep the activity alive. proceed and
         * grant do nothing once the activity is gone.
         */
        private final WeakReference<MusicShortVideoActivity> activityRef;
        private final MusicDownloadTask.Listener downloadCallback;

        private MusicPermissionRequest(MusicShortVideoActivity activity,  MusicDownloadTask.Listener downloadCallback) {
            this.activityRef = new WeakReference<>(activity);
            this.downloadCallback = downloadCallback;
        }

        /**
         * Asks again with the same code 5 so the result reaches the same branch that grants the
         * parked request.
         */
        @Override
        public void proceed() {
            MusicShortVideoActivity activity = activityRef.get();
            if (activity == null) return;
            ActivityCompat.requestPermissions(activity,storagePermissions,5);
        }

        @Override
        public void cancel() {

        }

        @Override
        public void grant() {
            MusicShortVideoActivity activity = activityRef.get();
            if (activity == null) return;
            activity.startDownloadMusic(downloadCallback);
        }
    }
}
