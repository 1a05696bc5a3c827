/*
 * Builds a coloured strip of the given width that fills the height, and wires a SlideController to
 * it. Each drag step converts the pixel delta to ms through the controller, adds it to the start
 * time, moves the strip to that time's pixel, then reports the new time. Start and release are
 * passed on as well. Without a controller, drag steps change nothing; setting a controller places
 * the strip at the stored time.
 */
package com.tencent.livemaster.business.shortvideo.edit.ui.widget.progress;

import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;

/**
 * A handle laid over the progress view at a start time; dragging it moves that time and tells the
 * listener.
 */
public abstract class SliderViewContainer extends FrameLayout {

    private final View slider;
    private ProgressController controller;
    private SlideChangeListener listener;
    private long startTimeMs;

    public SliderViewContainer(Context context, int sliderColor, int sliderWidth) {
        super(context);
        slider = new View(context);
        slider.setBackgroundColor(sliderColor);
        addView(slider, new LayoutParams(sliderWidth, LayoutParams.MATCH_PARENT));
        SlideController slideController = new SlideController(slider);
        slideController.setSlideCallback(new SlideController.SlideCallback() {
            @Override
            public void onSlideStart() {
                if (listener != null) {
                    listener.onSlideStart();
                }
            }

            @Override
            public void onSlide(float delta) {
                if (controller == null) {
                    return;
                }
                // The delta goes through pixelToDuration and back through durationToPixel, so the
                // strip sits on the time's pixel. Example: width 1000 px and duration 10000 ms, so
                // a delta of 12 px adds 120 ms.
                setStartTimeMs(startTimeMs + controller.pixelToDuration(delta));
                if (listener != null) {
                    listener.onSlideChanged(startTimeMs);
                }
            }

            @Override
            public void onSlideEnd() {
                if (listener != null) {
                    listener.onSlideEnd(startTimeMs);
                }
            }
        });
    }

    public void setVideoProgressControlloer(ProgressController controller) {
        this.controller = controller;
        // Re-applies the stored time, so a time set before the controller existed gets its pixel
        // position now.
        setStartTimeMs(startTimeMs);
    }

    public void setOnSlideChangedListener(SlideChangeListener listener) {
        this.listener = listener;
    }

    public void setStartTimeMs(long startTimeMs) {
        // Only the lower bound is clamped here: a drag left of 0 stops at 0.
        this.startTimeMs = Math.max(0, startTimeMs);
        if (controller != null) {
            slider.setTranslationX(controller.durationToPixel(this.startTimeMs));
        }
    }

    public long getStartTimeMs() {
        return startTimeMs;
    }
}
