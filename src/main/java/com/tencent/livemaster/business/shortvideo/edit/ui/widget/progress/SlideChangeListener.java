package com.tencent.livemaster.business.shortvideo.edit.ui.widget.progress;

/**
 * Told when a slider is dragged: its start, each new time in ms while it moves, and the time where
 * it is released.
 */
public interface SlideChangeListener {

    void onSlideStart();

    void onSlideChanged(long timeMs);

    void onSlideEnd(long timeMs);
}
