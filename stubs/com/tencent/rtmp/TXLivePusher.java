// Stand-in for the live SDK's stream pusher (com.tencent.rtmp). It captures and sends nothing: it keeps the
// URL it is given and, on the main thread, tells its listener that the push connected and began
// (PUSH_EVT_CONNECT_SUCC, PUSH_EVT_PUSH_BEGIN).
package com.tencent.rtmp;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import com.tencent.rtmp.ui.TXCloudVideoView;

/**
 * No camera opens and onNetStatus is never called here, whereas the SDK's pusher previews in the
 * given view and reports network status periodically; after the two start events no further events
 * arrive.
 */
public class TXLivePusher {
    private final Handler handler = new Handler(Looper.getMainLooper());
    private ITXLivePushListener listener;
    private TXLivePushConfig config;
    private String url;
    private boolean pushing;

    public TXLivePusher(Context context) {
    }

    public void setPushListener(ITXLivePushListener listener) {
        this.listener = listener;
    }

    public void setConfig(TXLivePushConfig config) {
        this.config = config;
    }

    public void startCameraPreview(TXCloudVideoView view) {
    }

    public void stopCameraPreview(boolean clearLastFrame) {
    }

    public void startScreenCapture() {
    }

    public void stopScreenCapture() {
    }

    public int startPusher(String url) {
        if (url == null || url.length() == 0) {
            return -1;
        }
        this.url = url;
        pushing = true;
        final String started = url;
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (!pushing || !started.equals(TXLivePusher.this.url)) {
                    return;
                }
                tell(TXLiveConstants.PUSH_EVT_CONNECT_SUCC, "Connected");
                tell(TXLiveConstants.PUSH_EVT_PUSH_BEGIN, "Push begin");
            }
        });
        return 0;
    }

    private void tell(int event, String message) {
        if (listener != null) {
            Bundle bundle = new Bundle();
            bundle.putString(TXLiveConstants.EVT_MSG, message);
            listener.onPushEvent(event, bundle);
        }
    }

    public void stopPusher() {
        pushing = false;
        url = null;
    }

    public void pausePusher() {
    }

    public void resumePusher() {
    }

    public boolean isPushing() {
        return pushing;
    }

    public void setMute(boolean mute) {
    }

    public void switchCamera() {
    }

    public boolean setBeautyFilter(int style, int beautyLevel, int whiteningLevel, int ruddyLevel) {
        return true;
    }

    public void setEyeScaleLevel(int level) {
    }

    public void setFaceVLevel(int level) {
    }

    public void setFaceSlimLevel(int level) {
    }

    public void setFilter(Bitmap bitmap) {
    }

    public void setSpecialRatio(float ratio) {
    }

    public void setMotionTmpl(String path) {
    }
}
