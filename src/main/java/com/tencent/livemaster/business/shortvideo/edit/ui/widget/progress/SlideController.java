/*
 * Registers itself as the touch listener of the given view and turns each gesture into
 * SlideCallback calls. Down starts a slide, each move reports the raw-x change since the previous
 * event, and up or cancel ends it. Until a callback is set, touches are not consumed.
 */
package com.tencent.livemaster.business.shortvideo.edit.ui.widget.progress;

import android.view.MotionEvent;
import android.view.View;

/**
 * Turns touches on a slider view into drag callbacks: the start, each horizontal move in pixels
 * since the previous one, and the release.
 */
public class SlideController implements View.OnTouchListener {

    public interface SlideCallback {
        void onSlideStart();

        void onSlide(float delta);

        void onSlideEnd();
    }

    private SlideCallback slideCallback;
    /**
     * Screen x of the previous event. Raw x is used because the dragged view itself moves, which
     * would shift view-relative x.
     */
    private float lastX;

    public SlideController(View slider) {
        slider.setOnTouchListener(this);
    }

    public void setSlideCallback(SlideCallback slideCallback) {
        this.slideCallback = slideCallback;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        if (slideCallback == null) {
            return false;
        }
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                lastX = event.getRawX();
                slideCallback.onSlideStart();
                return true;
            case MotionEvent.ACTION_MOVE:
                // e.g. last 100 and now 112 gives delta 12, and 112 becomes the base for the next
                // move.
                float delta = event.getRawX() - lastX;
                lastX = event.getRawX();
                slideCallback.onSlide(delta);
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                slideCallback.onSlideEnd();
                return true;
        }
        return false;
    }
}
