/*
 * Slides the attached view down by its own height when scrolling in direction 1 and back to zero
 * in direction -1, fading the first child of an optional container at the same time. Pre-scroll
 * and fling events both funnel into handleScroll, which uses offsetHidden so that it starts an
 * animation only when the state changes, and which reuses one animator for the view. Snackbars are
 * tracked as dependencies: an offset strategy keeps them clear of the view, and their change and
 * removal events switch auto-hide off and back on.
 */
package com.tencent.livemaster.business.profile.ui;

import android.content.Context;
import android.content.res.TypedArray;
import android.os.Build;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.design.widget.CoordinatorLayout;
import android.support.design.widget.Snackbar;
import android.support.v4.view.ViewCompat;
import android.support.v4.view.ViewPropertyAnimatorCompat;
import android.support.v4.view.animation.LinearOutSlowInInterpolator;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Interpolator;

public final class BottomNavigationBehavior<V extends View> extends VerticalScrollingBehavior<V> {

    /**
     * Static, so all instances share one interpolator.
     */
    private static final Interpolator interpolator = new LinearOutSlowInInterpolator();
    /**
     * Lollipop and later pad the snackbar; older versions set its bottom margin instead.
     */
    private final OffsetStrategy offsetStrategy = Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP ? new PaddingOffsetStrategy() : new MarginOffsetStrategy();
    /**
     * Created on the first animation and bound to the view that was animated then.
     */
    private ViewPropertyAnimatorCompat translationAnimator;
    private boolean offsetHidden = false;
    /**
     * -1 means no snackbar height has been read yet.
     */
    private int snackbarHeight = -1;
    /**
     * While false, handleScroll ignores all scrolling.
     */
    private boolean autoHideEnabled = true;
    private boolean snackbarShowing;
    private boolean snackbarTranslated = false;
    private ViewGroup container;
    private View containerChild;
    private int containerId;
    /**
     * One-entry array, so index 0 of the TypedArray read in the constructor is android:id.
     */
    int attrs[] = { android.R.attr.id };

    public BottomNavigationBehavior() {
        super();
    }

    public BottomNavigationBehavior(Context context, AttributeSet attrs) {
        super(context, attrs);

        // this.attrs is the field array; the parameter of the same name is the layout's attribute
        // set.
        TypedArray a = context.obtainStyledAttributes(attrs, this.attrs);
        // Falls back to -1 when no id is given, which makes onLayoutChild skip the container
        // lookup.
        containerId = a.getResourceId(0, -1);
        a.recycle();
    }

    @Override
    public boolean layoutDependsOn(CoordinatorLayout parent, V child, View dependency) {
        // Runs for every view the parent checks, not only snackbars, and each strategy filters by
        // type itself. Returning true only for snackbars limits the change and removal callbacks
        // to them.
        offsetStrategy.apply(parent, dependency, child);
        return dependency instanceof Snackbar.SnackbarLayout;
    }

    @Override
    public void onDependentViewRemoved(CoordinatorLayout parent, V child, View dependency) {
        // Removal passes true, which turns auto-hide back on.
        updateForSnackbar(dependency, child, true);
        super.onDependentViewRemoved(parent, child, dependency);
    }

    /**
     * Auto-hide is off while a Snackbar changes (isRemoved false) and back on when it is removed.
     * On the first such event with the child translated, the child snaps to 0 and
     * snackbarTranslated is set. Every later event animates to the child height.
     */
    private void updateForSnackbar(View dependency, V child, boolean isRemoved) {
        if (snackbarShowing) return;
        if (dependency instanceof Snackbar.SnackbarLayout) {
            autoHideEnabled = isRemoved;
            if (!snackbarTranslated && ViewCompat.getTranslationY(child) != 0) {
                ViewCompat.setTranslationY(child, 0);
                offsetHidden = false;
                snackbarTranslated = true;
            } else if (snackbarTranslated) {
                offsetHidden = true;
                animateTranslation(child, child.getHeight());
            }
            return;
        }
    }

    @Override
    public boolean onDependentViewChanged(CoordinatorLayout parent, V child, View dependency) {
        // A change passes false, so auto-hide stays off while the snackbar is shown.
        updateForSnackbar(dependency, child, false);
        return super.onDependentViewChanged(parent, child, dependency);
    }

    @Override
    public boolean onLayoutChild(CoordinatorLayout parent, V child, int layoutDirection) {
        boolean returnValue = super.onLayoutChild(parent, child, layoutDirection);

        // The lookup runs once, on the first layout that has an id set; the container is searched
        // inside the child, not inside the parent.
        if (container == null && containerId != -1) {
            container = findContainer(child);
            resolveContainerChild();
        }

        return returnValue;
    }

    @Nullable
    private ViewGroup findContainer(@NonNull View parent) {
        // An id of 0 also yields no container.
        return containerId == 0 ? null : (ViewGroup) parent.findViewById(containerId);
    }

    @Override
    public void onVerticalScroll(CoordinatorLayout coordinatorLayout, V child,
                                 int direction, int currentOverScroll, int totalOverScroll) {
    }

    @Override
    public void onVerticalPreScroll(CoordinatorLayout coordinatorLayout, V child, View target, int dx, int dy, int[] consumed, int direction) {
        System.out.println("dx = " + dx  + " dy = " + dy  + " consumed.x = " + consumed[0] + " consumed.y = " + consumed[1]  +" scrollDirection = " + direction);
        // dy is passed on as the distance that handleScroll compares with its threshold.
        handleScroll(child, direction, dy);
    }

    private void handleScroll(V child, int direction, int currentOverScroll) {
        if (!autoHideEnabled) return;
        // Moves under 4 pixels are ignored: for example, dy 10 in direction 1 hides a shown view,
        // while dy 3 does nothing.
        if (Math.abs(currentOverScroll) >= 4) {
            // The offsetHidden checks stop repeated scroll events from restarting an animation
            // toward a position already reached.
            if (direction == -1 && offsetHidden) {
                offsetHidden = false;
                animateTranslation(child, 0);
            } else if (direction == 1 && !offsetHidden) {
                offsetHidden = true;
                animateTranslation(child, child.getHeight());
            }
        }
    }

    @Override
    protected boolean onVerticalFling(CoordinatorLayout coordinatorLayout, V child, View target, float velocityX, float velocityY, int direction) {
        // A fling passes 4, which always meets the threshold, so any fling toggles the view in its
        // direction.
        handleScroll(child, direction, 4);
        return true;
    }

    private void animateTranslation(final V child, final int translation) {
        // Cancelling first lets the new target take over from wherever the previous animation
        // stopped.
        prepareAnimator(child);

        translationAnimator.translationY(translation).start();

        animateChildAlpha(translation);
    }

    private void animateChildAlpha(final int translation) {
        if (containerChild != null) {
            // A hidden view (translation above 0) fades the container child out, and a shown one
            // fades it back in, over the same 300 ms as the slide.
            int alpha = translation > 0 ? 0 : 1;

            ViewCompat
                    .animate(containerChild)
                    .alpha(alpha)
                    .setDuration(300)
                    .start();
        }
    }

    private void prepareAnimator(final V child) {
        if (translationAnimator == null) {
            translationAnimator = ViewCompat.animate(child);
            translationAnimator.setDuration(300);
            translationAnimator.setInterpolator(interpolator);
        } else {
            //this will cancel previous animation
            translationAnimator.cancel();
        }
    }

    private void resolveContainerChild() {
        if (container == null) return;
        // Only the first child fades; getChildAt returns null for an empty container, which turns
        // fading off.
        containerChild = container.getChildAt(0);
    }

    private interface OffsetStrategy {
        void apply(CoordinatorLayout parent, View dependency, View child);
    }

    private class PaddingOffsetStrategy implements OffsetStrategy {
        @Override
        public void apply(CoordinatorLayout parent, View dependency, View child) {
            if (snackbarShowing) return;

            if (dependency instanceof Snackbar.SnackbarLayout) {
                // The first height read is kept, so later passes compute the same padding instead
                // of one based on an already padded snackbar.
                if (snackbarHeight == -1) snackbarHeight = dependency.getHeight();

                // For example, a 48 px snackbar over a 56 px view gets 104 px of bottom padding.
                int bottomPadding = snackbarHeight + child.getMeasuredHeight();
                dependency.setPadding(dependency.getPaddingLeft(), dependency.getPaddingTop(), dependency.getPaddingRight(), bottomPadding);
            }
        }
    }

    private class MarginOffsetStrategy implements OffsetStrategy {
        @Override
        public void apply(CoordinatorLayout parent, View dependency, View child) {
            if (snackbarShowing) return;

            if (dependency instanceof Snackbar.SnackbarLayout) {
                if (snackbarHeight == -1) snackbarHeight = dependency.getHeight();
                int tabHeight = child.getMeasuredHeight();

                int tabBottomElevation = (int) ViewCompat.getElevation(child);

                // The margin lifts the snackbar by the view height less its elevation, for example
                // 56 - 8 = 48 px.
                int marginBottom = tabHeight - tabBottomElevation;
                CoordinatorLayout.MarginLayoutParams params = (CoordinatorLayout.MarginLayoutParams) dependency.getLayoutParams();
                params.bottomMargin = marginBottom;

                // Draws the view above the snackbar.
                child.bringToFront();

                // Before KitKat, bringToFront must be followed by requestLayout and invalidate on
                // the parent to take effect.
                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) {
                    child.getParent().requestLayout();

                    ((View) child.getParent()).invalidate();
                }
            }
        }
    }
}
