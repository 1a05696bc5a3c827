// Stand-in for the live SDK's render view (com.tencent.rtmp.ui): an empty FrameLayout, it renders nothing.
package com.tencent.rtmp.ui;

import android.content.Context;
import android.os.Bundle;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/**
 * showLog and setLogText draw nothing here, while the SDK's view overlays the player's status log
 * on the video.
 */
public class TXCloudVideoView extends FrameLayout {
    public TXCloudVideoView(Context context) {
        this(context, null);
    }

    public TXCloudVideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void onPause() {
    }

    public void onResume() {
    }

    public void onDestroy() {
    }

    public void setLogMargin(float left, float right, float top, float bottom) {
    }

    public void disableLog(boolean disable) {
    }

    public void showLog(boolean show) {
    }

    public void clearLog() {
    }

    public void setLogText(Bundle status, Bundle event, int type) {
    }

    public void enableHardwareDecode(boolean enable) {
    }

    public void setRenderMode(int mode) {
    }

    public void stopPlayback() {
    }

    public void reset() {
    }
}
