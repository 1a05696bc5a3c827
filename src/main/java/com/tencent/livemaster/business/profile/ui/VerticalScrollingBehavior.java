/*
 * Abstract CoordinatorLayout behavior that turns vertical nested scroll and fling events into
 * simpler callbacks for subclasses. It accepts only vertical scrolls and keeps running totals of
 * unconsumed dy and pre-scroll dy, each with its own direction. It reports them through
 * onVerticalScroll, onVerticalPreScroll and onVerticalFling. The totals and directions are fields
 * of the behavior instance and are not reset when a scroll stops.
 */
package com.tencent.livemaster.business.profile.ui;

import android.content.Context;
import android.os.Parcelable;
import android.support.design.widget.CoordinatorLayout;
import android.support.v4.view.ViewCompat;
import android.support.v4.view.WindowInsetsCompat;
import android.util.AttributeSet;
import android.view.View;

public abstract class VerticalScrollingBehavior<V extends View> extends CoordinatorLayout.Behavior<V> {
    /**
     * Sum of dyUnconsumed since the last direction change. scrollDirection is 0 until the first
     * reversal, then 1 for positive dy and -1 for negative dy.
     */
    private int totalScrollY = 0;

    /**
     * The same running sum for dy in onNestedPreScroll; flings also overwrite preScrollDirection.
     */
    private int totalPreScrollY = 0;

    private int scrollDirection = 0;
    private int preScrollDirection = 0;


    public VerticalScrollingBehavior() {
        super();
    }

    public VerticalScrollingBehavior(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean onStartNestedScroll(CoordinatorLayout coordinatorLayout, V child, View directTargetChild, View target, int nestedScrollAxes) {
        return (nestedScrollAxes & ViewCompat.SCROLL_AXIS_VERTICAL) != 0;
    }


    @Override
    public void onNestedScrollAccepted(CoordinatorLayout coordinatorLayout, V child, View directTargetChild, View target, int nestedScrollAxes) {

        super.onNestedScrollAccepted(coordinatorLayout, child, directTargetChild, target, nestedScrollAxes);

    }

    @Override
    public void onStopNestedScroll(CoordinatorLayout coordinatorLayout, V child, View target) {

        super.onStopNestedScroll(coordinatorLayout, child, target);
    }

    @Override

    public void onNestedScroll(CoordinatorLayout coordinatorLayout, V child, View target, int dxConsumed, int dyConsumed, int dxUnconsumed, int dyUnconsumed) {
   		super.onNestedScroll(coordinatorLayout, child, target, dxConsumed, dyConsumed, dxUnconsumed, dyUnconsumed);
        // A total is reset only when dy has the opposite sign, so the direction changes only on a
        // reversal. Tracing dy +10, +5, -8, +3: the total goes to 10 and then 15 with direction 0,
        // resets to -8 with direction -1, then resets to 3 with direction 1.
        if (dyUnconsumed > 0 && totalScrollY < 0) {
            totalScrollY = 0;
            scrollDirection = 1;//down
        } else if (dyUnconsumed < 0 && totalScrollY > 0) {
            totalScrollY = 0;
            scrollDirection = -1; //up
        }
        totalScrollY += dyUnconsumed;
        // Subclasses get the consumed dy of this event but the running total of unconsumed dy.
        onVerticalScroll(coordinatorLayout, child, scrollDirection, dyConsumed, totalScrollY);
    }

    @Override
    public void onNestedPreScroll(CoordinatorLayout coordinatorLayout, V child, View target, int dx, int dy, int[] consumed) {

        super.onNestedPreScroll(coordinatorLayout, child, target, dx, dy, consumed);

        if (dy > 0 && totalPreScrollY < 0) {
            totalPreScrollY = 0;
            preScrollDirection = 1;//down
        } else if (dy < 0 && totalPreScrollY > 0) {
            totalPreScrollY = 0;
            preScrollDirection = -1; //up
        }
        totalPreScrollY += dy;
        onVerticalPreScroll(coordinatorLayout, child, target, dx, dy, consumed, preScrollDirection);
    }



    @Override
    public boolean onNestedFling(CoordinatorLayout coordinatorLayout, V child, View target, float velocityX, float velocityY, boolean consumed) {
        super.onNestedFling(coordinatorLayout, child, target, velocityX, velocityY, consumed);
        // A zero velocityY counts as -1.
        preScrollDirection = velocityY > 0 ? 1 : -1;
        // The subclass result is returned as whether the fling was consumed.
        return onVerticalFling(coordinatorLayout, child, target, velocityX, velocityY, preScrollDirection);
    }

    @Override
    public boolean onNestedPreFling(CoordinatorLayout coordinatorLayout, V child, View target, float velocityX, float velocityY) {
        return super.onNestedPreFling(coordinatorLayout, child, target, velocityX, velocityY);
    }


    @Override
    public WindowInsetsCompat onApplyWindowInsets(CoordinatorLayout coordinatorLayout, V child, WindowInsetsCompat insets) {

        return super.onApplyWindowInsets(coordinatorLayout, child, insets);
    }




    @Override
    public Parcelable onSaveInstanceState(CoordinatorLayout parent, V child) {

        return super.onSaveInstanceState(parent, child);
    }

    public abstract void onVerticalScroll(CoordinatorLayout coordinatorLayout, V child, int direction, int dyConsumed, int totalScrollY);

    public abstract void onVerticalPreScroll(CoordinatorLayout coordinatorLayout, V child, View target, int dx, int dy, int consumed[], int direction);

    protected abstract boolean onVerticalFling(CoordinatorLayout coordinatorLayout, V child, View target, float velocityX, float velocityY, int direction);

}
