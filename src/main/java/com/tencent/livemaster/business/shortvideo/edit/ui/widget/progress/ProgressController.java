package com.tencent.livemaster.business.shortvideo.edit.ui.widget.progress;

import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

/**
 * Maps the video's time onto the progress view's width and keeps the cursor, the sliders and the
 * effect bars laid over it in step with the current time.
 */
public class ProgressController {

    private final long durationMs;
    private VideoProgressView progressView;
    private int viewWidth;
    private long currentTimeMs;
    private boolean reverse;
    private final List<ColorfulProgress> progressViews = new ArrayList<>();

    public ProgressController(long durationMs) {
        this.durationMs = durationMs;
    }

    public void setProgressView(VideoProgressView progressView) {
        this.progressView = progressView;
    }

    public void setViewWidth(int viewWidth) {
        this.viewWidth = viewWidth;
    }

    public int getProgressWidth() {
        return viewWidth;
    }

    public void setReverse(boolean reverse) {
        this.reverse = reverse;
        setCurrentTime(currentTimeMs);
    }

    public long getCurrentTime() {
        return currentTimeMs;
    }

    public void setCurrentTime(long timeMs) {
        currentTimeMs = Math.max(0, Math.min(timeMs, durationMs));
        int x = durationToPixel(currentTimeMs);
        if (progressView != null) {
            progressView.setCursorPosition(x);
        }
        for (ColorfulProgress view : progressViews) {
            view.setCurrentPosition(x, reverse);
        }
    }

    /** Pixels of the progress view for a time in ms. */
    public int durationToPixel(long timeMs) {
        if (durationMs <= 0) {
            return 0;
        }
        return (int) (timeMs * viewWidth / durationMs);
    }

    /** Time in ms that a length in pixels of the progress view stands for. */
    public long pixelToDuration(float pixel) {
        if (viewWidth <= 0) {
            return 0;
        }
        return (long) (pixel * durationMs / viewWidth);
    }

    public void addSliderView(SliderViewContainer slider) {
        slider.setVideoProgressControlloer(this);
        addToProgressView(slider);
    }

    public void addProgressView(ColorfulProgress view) {
        progressViews.add(view);
        view.attach(this);
        addToProgressView(view);
        view.setCurrentPosition(durationToPixel(currentTimeMs), reverse);
    }

    private void addToProgressView(View view) {
        if (progressView != null) {
            progressView.addView(view, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT));
        }
    }
}
