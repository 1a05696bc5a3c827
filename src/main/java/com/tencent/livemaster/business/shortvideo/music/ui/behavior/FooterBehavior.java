/*
 * Slides a footer view down off screen while an EmptyRecyclerView dependency is scrolled
 * vertically, then snaps it fully in or fully out when the scroll stops. onDependentViewChanged
 * records the footer's window position and the screen height once. onNestedPreScroll adds each dy
 * to a clamped translation. onStopNestedScroll animates to whichever end is nearer. The travel
 * distance is screenHeight minus the footer's top y, so a dependency change must arrive before the
 * first nested scroll.
 */
package com.tencent.livemaster.business.shortvideo.music.ui.behavior;

import android.content.Context;
import android.support.design.widget.CoordinatorLayout;
import android.support.v4.view.ViewCompat;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.Interpolator;
import android.view.animation.LinearInterpolator;

import com.tencent.ibg.tcutils.util.DeviceInfo;
import com.tencent.ibg.uilibrary.EmptyRecyclerView;

public class FooterBehavior extends CoordinatorLayout.Behavior<View> {
    private static final Interpolator interpolator = new LinearInterpolator();

    /**
     * Footer's resting position in the window; null until the first dependency change.
     */
    private int[] location;
    private int screenHeight = 0;
    /**
     * Current translation, kept between 0 and screenHeight - location[1]; a positive dy pushes the
     * footer down.
     */
    private int scrollY = 0;

    public FooterBehavior(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean onStartNestedScroll(CoordinatorLayout coordinatorLayout, View child, View directTargetChild, View target, int nestedScrollAxes) {
        // Returning false for non-vertical scrolls means this behavior gets no pre-scroll or stop
        // callbacks for them.
        return (nestedScrollAxes & ViewCompat.SCROLL_AXIS_VERTICAL) != 0;
    }

    @Override
    public boolean layoutDependsOn(CoordinatorLayout parent, View child, View dependency) {
        return dependency instanceof EmptyRecyclerView;
    }

    @Override
    public boolean onDependentViewChanged(CoordinatorLayout parent, View child, View dependency) {
        // Measured only once, so later translations don't shift the recorded resting position.
        if (location == null) {
            location = new int[2];
            child.getLocationInWindow(location);
            screenHeight = DeviceInfo.getScreenHeight(parent.getContext());
        }
        return true;
    }

    @Override
    public void onNestedPreScroll(CoordinatorLayout coordinatorLayout, View child, View target, int dx, int dy, int[] consumed) {
        scrollY += dy;
        // Example: with a 1920 px screen and the footer top at 1800, scrollY stays within 0..120,
        // so the footer moves at most fully below the bottom edge.
        if (scrollY > screenHeight - location[1]) {
            scrollY = screenHeight - location[1];
        } else if (scrollY <= 0) {
            scrollY = 0;
        }
        // Nothing is written to consumed, so the list still scrolls by the full dy.
        child.setTranslationY(scrollY);
    }

    @Override
    public void onStopNestedScroll(CoordinatorLayout coordinatorLayout, View child, View target) {
        super.onStopNestedScroll(coordinatorLayout, child, target);
        // The snap threshold is half the travel: with 120 px of travel, scrollY 61 slides out and
        // 60 slides back in.
        int halfScreen = (screenHeight - location[1]) / 2;
        if (scrollY > halfScreen) {
            // No animation starts if the footer is already at the end; scrollY is set to that end
            // either way, so the next scroll starts from where the view ends up.
            if (scrollY != screenHeight - location[1]) {
                slideOut(child);
            }
            scrollY = screenHeight - location[1];
        } else {
            if (scrollY != 0) {
                slideIn(child);
            }
            scrollY = 0;
        }
    }

    private void slideOut(View child) {
        child.animate()
                .translationY(screenHeight - location[1])
                .setInterpolator(interpolator)
                .setDuration(200)
                .start();
    }

    private void slideIn(View child) {
        child.animate()
                .translationY(0)
                .setInterpolator(interpolator)
                .setDuration(200)
                .start();
    }
}
