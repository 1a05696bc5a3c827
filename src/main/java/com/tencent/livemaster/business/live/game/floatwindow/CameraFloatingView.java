/*
 * Shows a front-camera preview in a draggable overlay window placed toward the bottom-right. show
 * opens the first front-facing camera and attaches the window. On first use it also builds a
 * CameraPreview child sized from a supported preview size. hide detaches the window and releases
 * the camera. On a layout pass after the display rotates, the preview child is resized to the new
 * orientation and refreshed. The view is its own touch listener, so dragging uses the base class
 * movement and clamping.
 */
package com.tencent.livemaster.business.live.game.floatwindow;

import android.content.Context;
import android.hardware.Camera;
import android.view.Surface;
import android.view.ViewGroup;
import android.view.WindowManager;

import com.tencent.ibg.tcbusiness.LanguageHelper;
import com.tencent.ibg.tcbusiness.log.Logger;
import com.tencent.ibg.tcutils.util.DeviceInfo;
import com.tencent.livemaster.R;

import java.util.List;

public class CameraFloatingView extends BaseFloatingView {
    private static final String LOG_TAG = CameraFloatingView.class.getSimpleName();

    private Camera camera;
    private CameraPreview previewView;
    /**
     * True between a successful show and the next hide.
     */
    private boolean showing;
    private Context viewContext;

    public CameraFloatingView(Context context) {
        super(context);
        this.viewContext = context;

        // x and y start at the screen width and height minus two dimension resources each, placing
        // the window toward the bottom-right; show resets the same position.
        layoutParams.x = DeviceInfo.getScreenWidth(context) - LanguageHelper.getDimension(R.dimen.dimen_8a) - LanguageHelper.getDimension(R.dimen.dimen_39a);
        layoutParams.y = DeviceInfo.getScreenHeight(context) - LanguageHelper.getDimension(R.dimen.dimen_28a) - LanguageHelper.getDimension(R.dimen.dimen_52a);

        this.setBackground(LanguageHelper.getDrawable(R.drawable.bg_solid_trans_gray_single_status));
        this.setOnTouchListener(this);
    }

    /**
     * Display rotation the preview was last sized for; starts at 0, the value of
     * Surface.ROTATION_0.
     */
    private int rotation;

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        // previewView is set whenever windowManager is non-null, because show only attaches the
        // window after the preview child exists.
        if (windowManager == null ||  rotation == windowManager.getDefaultDisplay().getRotation()){
            //add first or rotation not changed, do nothing.
        }
        else{
            updatePreviewLayout();
            previewView.refreshPreview();
        }
    }

    /**
     * Stores the new rotation and sizes the preview from the nearest supported size. Camera sizes
     * are landscape, so at rotation 0 or 180 width and height are swapped: 640x480 gives a child
     * 480 px wide and 640 px tall. With no size found, the old params are reapplied.
     */
    private void updatePreviewLayout(){
        rotation = windowManager.getDefaultDisplay().getRotation();
        ViewGroup.LayoutParams lp = previewView.getLayoutParams();
        Camera.Size optimalSize = previewView.getOptimalPreviewSize(LanguageHelper.getDimension(R.dimen.dimen_45a));
        if (optimalSize != null) {
            if (rotation == Surface.ROTATION_0 || rotation == Surface.ROTATION_180) {
                lp.width = optimalSize.height;
                lp.height = optimalSize.width;
            } else {
                lp.width = optimalSize.width;
                lp.height = optimalSize.height;
            }
        }
        updateViewLayout(previewView, lp);
    }

    /**
     * Opens and returns the first camera that reports front facing, or null when there is none or
     * opening throws, for example when the camera is in use.
     */
    private Camera getFacingFrontCamera() {
        Camera cam = null;
        try {
            Camera.CameraInfo cameraInfo = new Camera.CameraInfo();
            int cameraCount;
            cameraCount = Camera.getNumberOfCameras();
            for (int i = 0; i < cameraCount; i++) {
                Camera.getCameraInfo(i, cameraInfo);
                if (cameraInfo.facing == Camera.CameraInfo.CAMERA_FACING_FRONT) {
                    cam = Camera.open(i);
                    break;
                }
            }
        } catch (RuntimeException e) {
            e.printStackTrace();
            Logger.wtf(LOG_TAG, "Error getFacingFrontCamera: " + e.getMessage());
        }
        return cam;
    }

    /**
     * Releases the camera but leaves the field set; hide also clears it.
     */
    public void releaseCamera() {
        if (camera != null)
            camera.release();
    }

    /**
     * Returns true once the window is attached with an open camera. Returns false, releasing the
     * camera, when no front camera opens or its size or parameters cannot be read. Each call
     * resets the position and opens the camera again.
     */
    public boolean show() {
        layoutParams.x = DeviceInfo.getScreenWidth(viewContext) - LanguageHelper.getDimension(R.dimen.dimen_8a) - LanguageHelper.getDimension(R.dimen.dimen_39a);
        layoutParams.y = DeviceInfo.getScreenHeight(viewContext) - LanguageHelper.getDimension(R.dimen.dimen_28a) - LanguageHelper.getDimension(R.dimen.dimen_52a);

        camera = getFacingFrontCamera();
        if (camera != null) {
            if (previewView == null) {
                // A null size ends show before any child view is created.
                Camera.Size previewSize = CameraPreview.getOptimalPreviewSize(camera, LanguageHelper.getDimension(R.dimen.dimen_45a));
                if (previewSize == null) {
                    camera.release();
                    camera = null;
                    return false;
                }
                previewView = new CameraPreview(viewContext);
                previewView.setCamera(camera);
                // The child gets portrait size: the preview height becomes its width.
                WindowManager.LayoutParams layoutParams = new WindowManager.LayoutParams();
                layoutParams.width = previewSize.height;
                layoutParams.height = previewSize.width;
                addView(previewView, layoutParams);
            } else {
                try {
                    // getParameters throws RuntimeException when the camera cannot be used, which
                    // leads to the release path; its result is not used.
                    Camera.Parameters parameters = camera.getParameters();
                    previewView.setCamera(camera);
                } catch (RuntimeException e) {
                    Logger.wtf(LOG_TAG, "Error show camera" + e.getMessage());
                    camera.release();
                    camera = null;
                    return false;
                }
            }
            super.addToWindow(this);
            showing = true;
            return true;
        }
        return false;
    }

    /**
     * When not attached, removeFromWindow does nothing; the camera is released and cleared either
     * way.
     */
    public void hide() {
        super.removeFromWindow();
        showing = false;
        if (camera != null)
            camera.release();
        camera = null;
    }

    public boolean isShowing() {
        return showing;
    }

    /**
     * Picks the supported size with the smallest summed width and height distance to the target.
     * For target 300, 320x240 scores 20+60=80 and 176x144 scores 280, so 320x240 wins; ties keep
     * the earlier size. Returns null with no camera, no sizes, or a thrown exception.
     */
    public Camera.Size getOptimalPreviewSize(int size) {
        Camera.Size resultSize = null;
        if (camera != null) {
            try {
                List<Camera.Size> sizes = camera.getParameters().getSupportedPreviewSizes();
                if (sizes == null)
                    return resultSize;
                double minDistance = Double.MAX_VALUE;
                for (Camera.Size s : sizes) {
                    if (Math.abs(s.height - size) + Math.abs(s.width - size) < minDistance) {
                        minDistance = Math.abs(s.height - size) + Math.abs(s.width - size);
                        resultSize = s;
                    }
                }
            } catch (RuntimeException e) {
                Logger.wtf(LOG_TAG, "Error getOptimalPreviewSize: " + e.getMessage());
            }
        }
        return resultSize;
    }
}
