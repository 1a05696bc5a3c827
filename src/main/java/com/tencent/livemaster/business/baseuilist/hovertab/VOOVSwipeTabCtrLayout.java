/*
 * Lets the headers above a tab bar scroll away and back as the list inside a pager scrolls. The
 * layout gives the pager the height left below the stuck tab bar and lets its content run past its
 * own bottom. Nested scrolls from that list are caught in onNestedPreScroll and moved into this
 * view's own scroll. Every scroll passes through scrollTo, which clamps it to 0..maxScroll and
 * reports stick and progress changes to the listener. Changing the headers needs refresh so the
 * clamp and reports follow the new header height.
 */
package com.tencent.livemaster.business.baseuilist.hovertab;

import android.content.Context;
import android.support.v4.view.NestedScrollingParent;
import android.support.v4.view.ViewCompat;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import com.tencent.livemaster.R;

/**
 * A vertical layout of header views, a tab bar (id_swipetab_layout_indicator) and a pager
 * (id_swipetab_layout_viewpager). Scrolling a list inside the pager first scrolls the headers away
 * until the tab bar sticks stickOffset pixels below the top; scrolling back down at the list's top
 * brings them back. The listener hears the progress, 0 with the headers shown and 1 when stuck.
 * Header views are the children above the tab bar.
 */
public class VOOVSwipeTabCtrLayout extends LinearLayout implements NestedScrollingParent {

    public interface OnStickStateChangeListener {
        void onStickStateChanged(boolean isStick);

        default void onScrollOffsetChanged(float progress) {
        }

        default void onOffsetChanged(float progress) {
        }

        default void onStickProgressChanged(float progress) {
        }
    }

    private View indicator;
    private View viewPager;
    private int stickOffset;
    /**
     * These hold the last values reported, so the listener hears only changes; they start unstuck
     * at 0.
     */
    private boolean stuck;
    private float progress;
    private OnStickStateChangeListener listener;

    public VOOVSwipeTabCtrLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // Both views are looked up once after inflation; while either is missing, onMeasure keeps
        // plain LinearLayout sizing and maxScroll stays 0, so nothing scrolls.
        indicator = findViewById(R.id.id_swipetab_layout_indicator);
        viewPager = findViewById(R.id.id_swipetab_layout_viewpager);
    }

    public void setOnStickStateChangeListener(OnStickStateChangeListener listener) {
        this.listener = listener;
    }

    /** The gap left above the tab bar once it sticks, e.g. for a toolbar. */
    public void setStickOffset(int stickOffset) {
        this.stickOffset = stickOffset;
        requestLayout();
    }

    /** Adds a header view just above the tab bar. */
    public void addHeaderView(View header) {
        // Inserting at the tab bar's own index puts the header just above it; with no tab bar the
        // header is appended last.
        addView(header, indicator == null ? getChildCount() : indexOfChild(indicator));
    }

    /** Replaces all header views with this one. */
    public void setHeaderView(View header) {
        int end = indicator == null ? getChildCount() : indexOfChild(indicator);
        removeViews(0, end);
        addView(header, 0);
    }

    public void showHeader() {
        setHeadersVisibility(VISIBLE);
    }

    public void hideHeader() {
        setHeadersVisibility(GONE);
    }

    private void setHeadersVisibility(int visibility) {
        int end = indicator == null ? getChildCount() : indexOfChild(indicator);
        for (int i = 0; i < end; i++) {
            getChildAt(i).setVisibility(visibility);
        }
        refresh();
    }

    /** Measures again after the headers changed their height. */
    public void refresh() {
        requestLayout();
        // The clamp is applied again later on the UI thread rather than at once, so the scroll,
        // progress and stuck state can follow the headers' new height.
        post(new Runnable() {
            @Override
            public void run() {
                scrollTo(0, getScrollY());
            }
        });
    }

    public void refreshHeader() {
        refresh();
    }

    public void refreshHeaders() {
        refresh();
    }

    private int maxScroll() {
        // This is the scroll at which the tab bar's top sits stickOffset below this view's top,
        // read from the last layout: headers 300 tall with stickOffset 50 give 250.
        return indicator == null ? 0 : Math.max(0, indicator.getTop() - stickOffset);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        if (indicator == null || viewPager == null) {
            return;
        }
        int height = getMeasuredHeight();
        // The pager is sized to fill the view under a stuck tab bar: a view 1000 tall, a tab bar
        // of 100 and stickOffset 50 give a pager of 850.
        viewPager.getLayoutParams().height = Math.max(0, height - indicator.getMeasuredHeight() - stickOffset);
        // Measuring again with an unspecified height lets the children add up to more than this
        // view, e.g. 300 + 100 + 850 = 1250; the next line restores the view's own height, so the
        // excess can be scrolled.
        super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
        setMeasuredDimension(getMeasuredWidth(), height);
    }

    @Override
    public void scrollTo(int x, int y) {
        int max = maxScroll();
        y = Math.max(0, Math.min(y, max));
        super.scrollTo(0, y);
        // With maxScroll 250, a scroll of 125 gives 0.5; when there is nothing to scroll the
        // progress stays 0 and the bar never counts as stuck.
        float newProgress = max == 0 ? 0f : (float) y / max;
        boolean newStuck = max > 0 && y >= max;
        if (listener != null) {
            if (newStuck != stuck) {
                listener.onStickStateChanged(newStuck);
            }
            if (newProgress != progress) {
                listener.onScrollOffsetChanged(newProgress);
                listener.onOffsetChanged(newProgress);
                listener.onStickProgressChanged(newProgress);
            }
        }
        stuck = newStuck;
        progress = newProgress;
    }

    @Override
    public boolean onStartNestedScroll(View child, View target, int nestedScrollAxes) {
        return (nestedScrollAxes & ViewCompat.SCROLL_AXIS_VERTICAL) != 0;
    }

    @Override
    public void onNestedScrollAccepted(View child, View target, int axes) {
    }

    @Override
    public void onStopNestedScroll(View target) {
    }

    @Override
    public void onNestedScroll(View target, int dxConsumed, int dyConsumed, int dxUnconsumed, int dyUnconsumed) {
    }

    @Override
    public void onNestedPreScroll(View target, int dx, int dy, int[] consumed) {
        // A positive dy pulls the headers up while any of them still shows; a negative dy brings
        // them back only once the list is at its top and cannot scroll up further.
        boolean hideHeaders = dy > 0 && getScrollY() < maxScroll();
        boolean showHeaders = dy < 0 && getScrollY() > 0 && !target.canScrollVertically(-1);
        if (hideHeaders || showHeaders) {
            int before = getScrollY();
            scrollBy(0, dy);
            // Only the part actually scrolled is consumed: at 240 of 250 with dy 30 the clamp
            // stops at 250, so 10 is taken and the list scrolls the other 20.
            consumed[1] = getScrollY() - before;
        }
    }

    @Override
    public boolean onNestedFling(View target, float velocityX, float velocityY, boolean consumed) {
        // Flings are left to the child, so the headers move only through dragging.
        return false;
    }

    @Override
    public boolean onNestedPreFling(View target, float velocityX, float velocityY) {
        return false;
    }

    @Override
    public int getNestedScrollAxes() {
        return ViewCompat.SCROLL_AXIS_VERTICAL;
    }
}
