/*
 * Paging runs as a Runnable on a main-looper Handler that reposts itself every interval.
 * startAutoScroll and stopAutoScroll own that schedule, and dispatchTouchEvent suspends and
 * resumes it around a touch. Manual swiping is blocked in the intercept and touch handlers when
 * scrollable is false.
 */
package com.tencent.ibg.uilibrary.banner;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

/**
 * A ViewPager that moves to the next page every interval while auto scroll is on, wrapping from
 * the last page to the first. A touch pauses it until the finger is lifted.
 */
public class AutoScrollViewPager extends ViewPager {
    /**
     * Milliseconds, as passed to postDelayed.
     */
    public static final int DEFAULT_INTERVAL = 3000;

    private final Handler handler = new Handler(Looper.getMainLooper());
    private long interval = DEFAULT_INTERVAL;
    private boolean autoScroll;
    private boolean pausedByTouch;
    private boolean scrollable = true;

    private final Runnable scrollTask = new Runnable() {
        @Override
        public void run() {
            PagerAdapter adapter = getAdapter();
            int count = adapter == null ? 0 : adapter.getCount();
            if (count > 1) {
                // Traced with 3 pages: from page 2, next is 3, so the pager jumps to 0 without
                // animation; other moves are animated.
                int next = getCurrentItem() + 1;
                setCurrentItem(next >= count ? 0 : next, next < count);
            }
            // It reposts even with 0 or 1 pages, so paging starts once more pages arrive.
            handler.postDelayed(this, interval);
        }
    };

    public AutoScrollViewPager(Context context) {
        super(context);
    }

    public AutoScrollViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Takes effect from the next repost; an already pending run keeps its old delay.
     */
    public void setInterval(long interval) {
        this.interval = interval;
    }

    public void startAutoScroll() {
        autoScroll = true;
        // Removing first keeps repeated starts from stacking several runnables.
        handler.removeCallbacks(scrollTask);
        handler.postDelayed(scrollTask, interval);
    }

    public void stopAutoScroll() {
        autoScroll = false;
        // Clearing this keeps a finger lifted after stopping from restarting the loop.
        pausedByTouch = false;
        handler.removeCallbacks(scrollTask);
    }

    /** false blocks swiping by hand; setCurrentItem still works. */
    public void setScrollabled(boolean scrollable) {
        this.scrollable = scrollable;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        int action = ev.getActionMasked();
        if (action == MotionEvent.ACTION_DOWN && autoScroll) {
            pausedByTouch = true;
            handler.removeCallbacks(scrollTask);
        } else if ((action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) && pausedByTouch) {
            pausedByTouch = false;
            handler.postDelayed(scrollTask, interval);
        }
        return super.dispatchTouchEvent(ev);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // When false the pager never intercepts, so child views receive every gesture.
        return scrollable && super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        return scrollable && super.onTouchEvent(ev);
    }
}
