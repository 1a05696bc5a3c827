/*
 * Drives runtime permissions for ImitatePermissionChecker. checkAndJump goes straight to
 * jumpCostarDownLoadVideo when all four permissions are held. Otherwise it stores the video id,
 * url and music info in a static pendingRequest and either shows a rationale or asks the system.
 * onPermissionResult, fed from the activity's onRequestPermissionsResult, grants the pending
 * request on success or shows the settings dialog on denial, then clears it.
 */
package com.tencent.livemaster.business.shortvideo.record.logic;

import android.Manifest;
import android.content.Context;
import android.support.v4.app.ActivityCompat;

import com.tencent.livemaster.business.shortvideo.common.model.ShortVideoMusicInfo;

import java.lang.ref.WeakReference;

import permissions.dispatcher.GrantableRequest;
import permissions.dispatcher.PermissionUtils;

final class ImitatePermissionHelper {

    /**
     * All four must be granted before the download step runs.
     */
    private static final String[] cameraPermissions = new String[]{
            Manifest.permission.CAMERA,
            Manifest.permission.RECORD_AUDIO,
            Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.READ_EXTERNAL_STORAGE
    };

    /**
     * Static and shared: a second check before the answer arrives overwrites the first one's video
     * id, url and music info.
     */
    private static GrantableRequest pendingRequest;

    static void checkAndJump(ImitatePermissionChecker target,
                             Context context,
                             String videoId,
                             String videoUrl,
                             ShortVideoMusicInfo musicInfo) {

        if (PermissionUtils.hasSelfPermissions(target, cameraPermissions)) {
            // checker target have permissions
            target.jumpCostarDownLoadVideo(context, videoId, videoUrl, musicInfo);
        } else {
            // Saved before branching, so both the rationale path and the later grant can resume
            // from it.
            pendingRequest = new ImitatePermissionRequest(target, context, videoId, videoUrl, musicInfo);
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
     * Results reach this helper only through ImitatePermissionChecker, so the code needs to be
     * distinct only among that activity's requests; other codes are ignored.
     */
    private static final int REQUEST_CHECK = 0x0;

    static void onPermissionResult(ImitatePermissionChecker target, int requestCode, int[] grantResults) {
        switch (requestCode) {
            case REQUEST_CHECK:
                // Success needs every entry of grantResults to be granted.
                if (PermissionUtils.verifyPermissions(grantResults)) {
                    if (pendingRequest != null) {
                        pendingRequest.grant();
                    }
                } else {
                    // Without a rationale to show, showPermissionDenied runs, otherwise
                    // showPermissionNeverAsk; the two show the same settings dialog.
                    if (!PermissionUtils.shouldShowRequestPermissionRationale(target, cameraPermissions)) {
                        target.showPermissionDenied();
                    } else {
                        target.showPermissionNeverAsk();
                    }
                }
                // Cleared after either outcome, so a later result cannot grant this request again.
                pendingRequest = null;
                break;
            default:
                break;
        }
    }

    /**
     * Each callback resolves the weak checker reference first and returns quietly if it has been
     * cleared.
     */
    private static final class ImitatePermissionRequest implements GrantableRequest {
        private final WeakReference<ImitatePermissionChecker> checkerRef;

        private final Context context;

        private final String videoId;

        private final String videoUrl;

        private final ShortVideoMusicInfo musicInfo;

        private ImitatePermissionRequest(ImitatePermissionChecker p, Context context, String videoId, String videoUrl, ShortVideoMusicInfo musicInfo) {
            this.checkerRef = new WeakReference<>(p);
            this.context = context;
            this.videoId = videoId;
            this.videoUrl = videoUrl;
            this.musicInfo = musicInfo;
        }

        /**
         * The rationale dialog's continue path: asks again with the same request code.
         */
        @Override
        public void proceed() {
            ImitatePermissionChecker p = checkerRef.get();
            if (p == null) return;
            ActivityCompat.requestPermissions(p, ImitatePermissionHelper.cameraPermissions, REQUEST_CHECK);
        }

        @Override
        public void cancel() {
            ImitatePermissionChecker p = checkerRef.get();
            if (p == null) return;
            p.showPermissionNeverAsk();
        }

        @Override
        public void grant() {
            ImitatePermissionChecker p = checkerRef.get();
            if (p == null) return;
            p.jumpCostarDownLoadVideo(context, videoId, videoUrl, musicInfo);
        }
    }
}
