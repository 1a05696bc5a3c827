/*
 * Runs the runtime permission flow for ShortVideoPermissionChecker in the PermissionsDispatcher
 * style. checkAndRequest either goes straight to draft recovery, shows a rationale, or asks the
 * system for four permissions. onPermissionResult completes the flow when the activity forwards
 * the result. Between the two calls, a single static pendingRequest carries the arguments needed
 * to resume; it is set before asking and cleared after any result with this request code.
 */
package com.tencent.livemaster.business.shortvideo.record;

import android.Manifest;
import android.content.Context;
import android.support.v4.app.ActivityCompat;

import java.lang.ref.WeakReference;

import permissions.dispatcher.GrantableRequest;
import permissions.dispatcher.PermissionUtils;

final class ShortVideoPermissionHelper {

    /**
     * Camera, microphone and both external storage permissions are asked for together, and the
     * flow goes on only when all four are granted.
     */
    private static final String[] cameraPermissions = new String[]{
            Manifest.permission.CAMERA,
            Manifest.permission.RECORD_AUDIO,
            Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.READ_EXTERNAL_STORAGE
    };

    /**
     * Static and shared: each new check that lacks permissions overwrites it, so a second check
     * before the result arrives replaces the first one's tag and music id.
     */
    private static GrantableRequest pendingRequest;

    static void checkAndRequest(ShortVideoPermissionChecker target,
                                Context context,
                                String tag,
                                String musicId) {

        if (PermissionUtils.hasSelfPermissions(target, cameraPermissions)) {
            // checker target have permissions
            target.handleDraftRecovery(context, tag, musicId);
        } else {
            // Stored before either branch so both a rationale dialog's proceed and the later grant
            // can reach it.
            pendingRequest = new ShortVideoPermissionRequest(target, context, tag, musicId);
            // should we show rationale or not
            if (PermissionUtils.shouldShowRequestPermissionRationale(target, cameraPermissions)) {
                target.showPermissionRationale(pendingRequest);
            } else {
                ActivityCompat.requestPermissions(target, cameraPermissions,
                        REQUEST_CHECK);
            }
        }
    }

    /**
     * Results with any other code fall to the default case and are ignored.
     */
    private static final int REQUEST_CHECK = 0x1;

    static void onPermissionResult(ShortVideoPermissionChecker target, int requestCode, int[] grantResults) {
        switch (requestCode) {
            case REQUEST_CHECK:
                // verifyPermissions passes only when every entry in grantResults is granted.
                if (PermissionUtils.verifyPermissions(grantResults)) {
                    if (pendingRequest != null) {
                        pendingRequest.grant();
                    }
                } else {
                    // When the system will not show a rationale after this denial,
                    // showPermissionDenied runs, otherwise showPermissionNeverAsk; both show the
                    // same settings dialog.
                    if (!PermissionUtils.shouldShowRequestPermissionRationale(target, cameraPermissions)) {
                        target.showPermissionDenied();
                    } else {
                        target.showPermissionNeverAsk();
                    }
                }
                // Cleared on both outcomes, so a later result cannot grant an old request again.
                pendingRequest = null;
                break;
            default:
                break;
        }
    }

    /**
     * Each callback first resolves the weakly held checker and silently does nothing if that
     * reference has been cleared.
     */
    private static final class ShortVideoPermissionRequest implements GrantableRequest {
        private final WeakReference<ShortVideoPermissionChecker> checkerRef;

        private final Context context;

        private final String tag;

        private final String musicId;

        private ShortVideoPermissionRequest(ShortVideoPermissionChecker p, Context context, String tag, String musicId) {
            this.checkerRef = new WeakReference<>(p);
            this.context = context;
            this.tag = tag;
            this.musicId = musicId;
        }

        /**
         * Used from the rationale dialog: asks again with the same request code, so the answer
         * returns to onPermissionResult.
         */
        @Override
        public void proceed() {
            ShortVideoPermissionChecker p = checkerRef.get();
            if (p == null) return;
            ActivityCompat.requestPermissions(p, ShortVideoPermissionHelper.cameraPermissions, REQUEST_CHECK);
        }

        @Override
        public void cancel() {
            ShortVideoPermissionChecker p = checkerRef.get();
            if (p == null) return;
            p.showPermissionNeverAsk();
        }

        @Override
        public void grant() {
            ShortVideoPermissionChecker p = checkerRef.get();
            if (p == null) return;
            p.handleDraftRecovery(context, tag, musicId);
        }
    }
}
