/*
 * Sizes a GLSurfaceView to the video's aspect ratio. setVideoSize and setFitParent only store
 * values that onMeasure reads, and neither requests a layout, so new values take effect on the
 * next measure pass. The view resizes only when both measure specs are AT_MOST and the video size
 * is positive; otherwise it takes the sizes getDefaultSize returns.
 */
package com.tencent.xffects.effects;

import android.content.Context;
import android.opengl.GLSurfaceView;
import android.util.AttributeSet;

import com.tencent.xffects.base.Logger;

public class XGLSurfaceView extends GLSurfaceView {
    private static final String TAG = XGLSurfaceView.class.getSimpleName();

    protected int videoWidth;
    protected int videoHeight;
    protected boolean fitParent;

    public XGLSurfaceView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public XGLSurfaceView(Context context) {
        super(context);
    }

    public void setVideoSize(int videoWidth, int videoHeight) {
        this.videoWidth = videoWidth;
        this.videoHeight = videoHeight;
    }

    public void setFitParent(boolean fitParent) {
        this.fitParent = fitParent;
    }

    public int getVideoWidth() {
        return videoWidth;
    }

    public int getVideoHeight() {
        return videoHeight;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The superclass result is replaced by setMeasuredDimension below; the call only satisfies
        // the measure contract.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // AT_MOST and EXACTLY give the spec size, and UNSPECIFIED gives the stored video
        // dimension.
        int width = getDefaultSize(videoWidth, widthMeasureSpec);
        int height = getDefaultSize(videoHeight, heightMeasureSpec);
        if (videoWidth > 0 && videoHeight > 0) {

            int widthSpecMode = MeasureSpec.getMode(widthMeasureSpec);
            int widthSpecSize = MeasureSpec.getSize(widthMeasureSpec);
            int heightSpecMode = MeasureSpec.getMode(heightMeasureSpec);
            int heightSpecSize = MeasureSpec.getSize(heightMeasureSpec);

            if (widthSpecMode == MeasureSpec.AT_MOST && heightSpecMode == MeasureSpec.AT_MOST) {
                // A zero height spec makes this ratio Infinity, so widthIsAccurate is false and
                // the width-fitting branch runs.
                float specAspectRatio = (float) widthSpecSize / (float) heightSpecSize;
                float displayAspectRatio = (float) videoWidth / (float) videoHeight;

                boolean widthIsAccurate = displayAspectRatio > specAspectRatio;//视频更偏向长方形，更宽
                // Without fitParent, the view covers the spec and overflows one axis: spec
                // 1080x1920 and video 1920x1080 (ratio 1.778) give height 1920 and width 3413.
                if (!fitParent) {
                    if (widthIsAccurate) {
                        height = heightSpecSize;
                        width = (int) (height * displayAspectRatio);
                    } else {
                        width = widthSpecSize;
                        height = (int) (width / displayAspectRatio);
                    }
                } else {
                    // With fitParent, the view fits inside the spec: the same example gives width
                    // 1080 and height (int)(1080 / 1.778) = 607.
                    if (widthIsAccurate) {
                        height = (int) (widthSpecSize / displayAspectRatio);
                        width = widthSpecSize;
                    } else {
                        width = (int) (heightSpecSize * displayAspectRatio);
                        height = heightSpecSize;
                    }
                }
            }

            Logger.d(TAG, "GLSurfaceView Measured width = " + width + " , height = " + height);
        }
        setMeasuredDimension(width, height);
    }
}
