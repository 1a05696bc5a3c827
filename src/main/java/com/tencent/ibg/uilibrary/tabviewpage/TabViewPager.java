/*
 * A ViewPager whose swiping can be switched off: while paging is disabled it neither consumes nor
 * intercepts touches, so child views still receive them, and programmatic page changes jump
 * without animation.
 */
package com.tencent.ibg.uilibrary.tabviewpage;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

public class TabViewPager extends ViewPager {

    /**
     * Set to true in the constructor, so a newly inflated pager swipes normally until
     * setPagingEnabled(false) is called.
     */
    private boolean pagingEnabled;

    public TabViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.pagingEnabled = true;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (this.pagingEnabled) {
            return super.onTouchEvent(event);
        }

        // Returning false reports the event as not consumed.
        return false;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        if (this.pagingEnabled) {
            return super.onInterceptTouchEvent(event);
        }

        return false;
    }

    public void setPagingEnabled(boolean enabled) {
        this.pagingEnabled = enabled;
    }

    // Smooth scroll only while paging is enabled
    @Override
    public void setCurrentItem(int item) {
        super.setCurrentItem(item, pagingEnabled);
    }
}
