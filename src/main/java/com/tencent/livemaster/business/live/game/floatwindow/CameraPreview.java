/*
 * Runs a camera's preview on this view's own surface once both a camera has been set and the
 * surface exists, in whichever order the two arrive. The holder callbacks keep surfaceReady in
 * step with the surface: creation starts the preview, each change restarts it with a freshly
 * computed display orientation, and destruction stops it. Every camera failure is logged and
 * swallowed, so the view never throws to its caller. The static size helper is independent of the
 * surface and only reads the camera's supported sizes.
 */
package com.tencent.livemaster.business.live.game.floatwindow;

import android.content.Context;
import android.hardware.Camera;
import android.view.Surface;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.WindowManager;

import com.tencent.ibg.tcbusiness.log.Logger;

import java.io.IOException;
import java.util.List;

/**
 * Shows the front camera's preview in the game broadcast's floating camera window.
 */
public class CameraPreview extends SurfaceView implements SurfaceHolder.Callback {

    private static final String LOG_TAG = "CameraPreview";

    /**
     * Supplied from outside through setCamera; this view never opens or releases it, only starts
     * and stops its preview.
     */
    private Camera camera;
    /**
     * True from surfaceCreated until surfaceDestroyed; startPreview binds the camera to this
     * holder, so it only runs while this is true.
     */
    private boolean surfaceReady;

    public CameraPreview(Context context) {
        super(context);
        getHolder().addCallback(this);
    }

    /**
     * Starts the preview of camera at once if the surface already exists, else when it is created.
     */
    public void setCamera(Camera camera) {
        this.camera = camera;
        if (surfaceReady) {
            startPreview();
        }
    }

    /**
     * Restarts the preview, so that it follows the display's current rotation.
     */
    public void refreshPreview() {
        if (camera == null || !surfaceReady) {
            return;
        }
        try {
            // A failed stop is only logged, so the restart below still applies the current
            // orientation and surface.
            camera.stopPreview();
        } catch (RuntimeException e) {
            Logger.wtf(LOG_TAG, "stopPreview: " + e.getMessage());
        }
        startPreview();
    }

    public Camera.Size getOptimalPreviewSize(int width) {
        return getOptimalPreviewSize(camera, width);
    }

    /**
     * The smallest supported preview size whose shorter side is at least width pixels, else the
     * largest one. Null without a camera or sizes.
     */
    public static Camera.Size getOptimalPreviewSize(Camera camera, int width) {
        if (camera == null) {
            return null;
        }
        List<Camera.Size> sizes;
        try {
            sizes = camera.getParameters().getSupportedPreviewSizes();
        } catch (RuntimeException e) {
            return null;
        }
        if (sizes == null || sizes.isEmpty()) {
            return null;
        }
        Camera.Size best = null;
        Camera.Size largest = null;
        for (Camera.Size size : sizes) {
            // Compares by shorter side. With sizes 1920x1080, 1280x720 and 640x480 and width 700,
            // the shorter sides are 1080, 720 and 480, so best is 1280x720; with width 1200 none
            // qualifies and the largest, 1920x1080, is returned. Ties keep the size met first.
            int shorter = Math.min(size.width, size.height);
            if (largest == null || shorter > Math.min(largest.width, largest.height)) {
                largest = size;
            }
            if (shorter >= width && (best == null || shorter < Math.min(best.width, best.height))) {
                best = size;
            }
        }
        return best != null ? best : largest;
    }

    private void startPreview() {
        if (camera == null) {
            return;
        }
        try {
            camera.setDisplayOrientation(displayOrientation());
            camera.setPreviewDisplay(getHolder());
            camera.startPreview();
        } catch (IOException | RuntimeException e) {
            Logger.wtf(LOG_TAG, "startPreview: " + e.getMessage());
        }
    }

    /**
     * The front camera's picture is mirrored, so its orientation is counted the other way round.
     */
    private int displayOrientation() {
        WindowManager wm = (WindowManager) getContext().getSystemService(Context.WINDOW_SERVICE);
        // Without a window manager the display is taken as unrotated; the rotation constants 0 to
        // 3 times 90 give 0, 90, 180 or 270 degrees.
        int rotation = wm == null ? Surface.ROTATION_0 : wm.getDefaultDisplay().getRotation();
        int degrees = rotation * 90;
        Camera.CameraInfo info = new Camera.CameraInfo();
        for (int i = 0; i < Camera.getNumberOfCameras(); i++) {
            Camera.getCameraInfo(i, info);
            if (info.facing == Camera.CameraInfo.CAMERA_FACING_FRONT) {
                // Uses the first front-facing camera found. Example: sensor orientation 270 and
                // display rotation 90 give (270 + 90) % 360 = 0, then (360 - 0) % 360 = 0; with
                // rotation 0 it is 270, so 90.
                int result = (info.orientation + degrees) % 360;
                return (360 - result) % 360;
            }
        }
        // With no front camera, a mount of 90 is assumed and counted the other way: rotation 90
        // gives (90 - 90 + 360) % 360 = 0.
        return (90 - degrees + 360) % 360;
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        surfaceReady = true;
        startPreview();
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
        // Also follows surfaceCreated, so the preview may be restarted right after it was first
        // started.
        refreshPreview();
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        // Cleared first so that a later setCamera does not start a preview on a surface that is
        // going away.
        surfaceReady = false;
        if (camera != null) {
            try {
                camera.stopPreview();
            } catch (RuntimeException e) {
                Logger.wtf(LOG_TAG, "stopPreview: " + e.getMessage());
            }
        }
    }
}
