package com.tencent.livemaster.business.widget;

import android.content.Context;
import android.util.AttributeSet;

import com.tencent.ibg.uilibrary.pullrefresh.LoadMoreSwipeRefreshLayout;

/**
 * Swipe Refresh Layout
 * Provides pull-to-refresh
 */
public class VOOVSwipeRefreshLayout extends LoadMoreSwipeRefreshLayout {
    public VOOVSwipeRefreshLayout(Context context) {
        super(context);
                findRecyclerView();
    }

    public VOOVSwipeRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        findRecyclerView();
    }

    /**
     * Installs the app's load-more footer factory. Both constructors call it, so the footer is the
     * same however the layout is inflated.
     */
    private void findRecyclerView(){
        setLoadMoreViewFactory(new LoadMoreViewFactory());
    }
}
