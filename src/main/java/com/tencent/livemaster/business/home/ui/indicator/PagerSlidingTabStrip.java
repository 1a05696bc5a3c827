/*
 * Builds one tab view per adapter page in a horizontal row and keeps the selected tab, the row's
 * scroll and the drawn underline in step with the pager. setViewPager must come first: until then
 * notifyDataSetChanged does nothing, and tab clicks need the pager. Page changes reach this view
 * through PageListener, which updates currentPosition, selects the matching tab, centres it and
 * draws the underline. Every pager callback is also passed on to the ReselectedListener when one
 * is set.
 */
package com.tencent.livemaster.business.home.ui.indicator;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.tencent.livemaster.business.home.ui.indicator.tabprovider.ReselectedListener;
import com.tencent.livemaster.business.home.ui.indicator.tabprovider.TabViewProvider;

/**
 * A row of tabs for a ViewPager with a line under the current one. Tab views come from the
 * adapter when it is a TabViewProvider, else each tab shows the page title. A click on a tab first
 * asks the listener's isReselectable (true cancels the click); a click on the current tab is
 * passed on as onTabReselected.
 */
public class PagerSlidingTabStrip extends HorizontalScrollView {
    private final LinearLayout tabsContainer;
    private final Paint indicatorPaint = new Paint();
    private ViewPager pager;
    private ReselectedListener delegateListener;
    private int currentPosition;
    private int indicatorHeight;

    public PagerSlidingTabStrip(Context context) {
        this(context, null);
    }

    public PagerSlidingTabStrip(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PagerSlidingTabStrip(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        // Fill-viewport stretches the row to at least this view's width, and drawing is enabled so
        // onDraw can paint the underline.
        setFillViewport(true);
        setWillNotDraw(false);
        setHorizontalScrollBarEnabled(false);
        tabsContainer = new LinearLayout(context);
        tabsContainer.setOrientation(LinearLayout.HORIZONTAL);
        tabsContainer.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        addView(tabsContainer);
        // The underline is 2dp tall, converted to pixels.
        indicatorHeight = (int) (2 * context.getResources().getDisplayMetrics().density);
        indicatorPaint.setColor(Color.WHITE);
        indicatorPaint.setStyle(Paint.Style.FILL);
    }

    public void setViewPager(ViewPager pager) {
        this.pager = pager;
        if (pager.getAdapter() == null) {
            throw new IllegalStateException("ViewPager does not have adapter instance.");
        }
        // Tabs follow the pager through this listener, and it also passes the pager's events on to
        // the ReselectedListener.
        pager.addOnPageChangeListener(new PageListener());
        notifyDataSetChanged();
    }

    public void setOnPageChangeListener(ReselectedListener listener) {
        this.delegateListener = listener;
    }

    public void notifyDataSetChanged() {
        if (pager == null) {
            return;
        }
        // All tabs are rebuilt from the adapter, so any views from an earlier call are dropped.
        tabsContainer.removeAllViews();
        PagerAdapter adapter = pager.getAdapter();
        for (int i = 0; i < adapter.getCount(); i++) {
            View tab;
            if (adapter instanceof TabViewProvider) {
                tab = ((TabViewProvider) adapter).createTabView(i);
            } else {
                TextView text = new TextView(getContext());
                text.setText(adapter.getPageTitle(i));
                text.setGravity(android.view.Gravity.CENTER);
                tab = text;
            }
            addTab(i, tab);
        }
        currentPosition = pager.getCurrentItem();
        updateSelection();
    }

    private void addTab(final int position, View tab) {
        tab.setFocusable(true);
        tab.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // This check runs before anything else, so a true result cancels the click
                // entirely.
                if (delegateListener != null && delegateListener.isReselectable(position)) {
                    return;
                }
                if (pager.getCurrentItem() == position) {
                    if (delegateListener != null) {
                        delegateListener.onTabReselected(position);
                    }
                } else {
                    // This only moves the pager; the tab row is updated when the pager reports the
                    // page in onPageSelected.
                    pager.setCurrentItem(position);
                }
            }
        });
        // A width of 0 with weight 1 gives every tab an equal share of the row.
        tabsContainer.addView(tab, position, new LinearLayout.LayoutParams(0, LayoutParams.MATCH_PARENT, 1.0f));
    }

    public View getTabView(int position) {
        return tabsContainer.getChildAt(position);
    }

    public int getTabCount() {
        return tabsContainer.getChildCount();
    }

    public int getCurrentPosition() {
        return currentPosition;
    }

    private void updateSelection() {
        for (int i = 0; i < tabsContainer.getChildCount(); i++) {
            tabsContainer.getChildAt(i).setSelected(i == currentPosition);
        }
        View current = tabsContainer.getChildAt(currentPosition);
        if (current != null) {
            // This scrolls the row so the current tab sits in the middle: a tab at 600, 200 wide
            // in a strip 1000 wide, gives 600 - (1000 - 200) / 2 = 200.
            smoothScrollTo(current.getLeft() - (getWidth() - current.getWidth()) / 2, 0);
        }
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        View current = tabsContainer.getChildAt(currentPosition);
        if (current == null) {
            return;
        }
        int bottom = getHeight();
        // The underline spans the current tab's full width along the bottom edge; it moves when a
        // page is selected, not during a swipe.
        canvas.drawRect(current.getLeft(), bottom - indicatorHeight, current.getRight(), bottom, indicatorPaint);
    }

    private class PageListener implements ViewPager.OnPageChangeListener {
        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            // A swipe in progress is only passed on; the underline does not follow it.
            if (delegateListener != null) {
                delegateListener.onPageScrolled(position, positionOffset, positionOffsetPixels);
            }
        }

        @Override
        public void onPageSelected(int position) {
            // currentPosition is set before updateSelection, which reads it to pick the tab, the
            // scroll and the underline.
            currentPosition = position;
            updateSelection();
            if (delegateListener != null) {
                delegateListener.onPageSelected(position);
            }
        }

        @Override
        public void onPageScrollStateChanged(int state) {
            if (delegateListener != null) {
                delegateListener.onPageScrollStateChanged(state);
            }
        }
    }
}
