/*
 * CoordinatorLayout behavior that slides a footer view down while content scrolls with positive
 * dy, until its top reaches the parent's bottom edge, and back up toward its laid-out top with
 * negative dy. It accepts only vertical nested scrolls, moves the view with setY in
 * onNestedPreScroll, and logs each callback to standard output.
 */
package com.tencent.livemaster.business.profile.ui;

import android.content.Context;
import android.support.design.widget.CoordinatorLayout;
import android.support.v4.view.ViewCompat;
import android.util.AttributeSet;
import android.view.View;

public class FooterBehavior extends CoordinatorLayout.Behavior<View> {


    public FooterBehavior(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean onStartNestedScroll(CoordinatorLayout coordinatorLayout, View child, View target, View directTargetChild, int nestedScrollAxes) {

        System.out.printf("onStartNestedScroll,Child = %s,target = %s,nestedScrollAxes = %d %n", child, target, nestedScrollAxes);
        return (nestedScrollAxes & ViewCompat.SCROLL_AXIS_VERTICAL) != 0;
    }

    @Override
    public void onNestedPreScroll(CoordinatorLayout coordinatorLayout, View child, View target, int dx, int dy, int[] consumed) {
        System.out.printf("onNestedPreScroll,dx = %d,dy = %d,consumed[0] = %d,consumed[1] = %d %n", dx, dy, consumed[0], consumed[1]);
        // getTop stays at the laid-out position because setY only changes translation, so it
        // serves as the upper limit when the footer returns.
        int layoutTop = child.getTop();
        int parentHeight = coordinatorLayout.getHeight();
        // Scrolling down shifts the footer by at most parentHeight - its current y per event. For
        // example, with parent 1000, y 900 and dy 150, it moves 100. Scrolling up stops once the
        // footer is back at layoutTop.
        if (dy > 0) {
            ViewCompat.setY(child, child.getY() + Math.min(parentHeight - child.getY(), dy));
        } else {
            ViewCompat.setY(child, child.getY() + Math.max(layoutTop - child.getY(), dy));
        }
        // Nothing here writes to consumed, so the scrolling view still receives the whole dy.
        super.onNestedPreScroll(coordinatorLayout, child, target, dx, dy, consumed);
    }

    @Override
    public void onStopNestedScroll(CoordinatorLayout coordinatorLayout, View child, View target) {
        System.out.printf("onStopNestedScroll,Child = %s,target = %s %n", child, target);
        super.onStopNestedScroll(coordinatorLayout, child, target);
    }
}
