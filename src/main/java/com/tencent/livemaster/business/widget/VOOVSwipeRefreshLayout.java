/*
 * A pull-to-refresh layout whose constructors install a new LoadMoreViewFactory for the load-more
 * footer, plus a set of alternative method names. Every alias forwards directly to triggerRefresh,
 * completeLoadMore or setRefreshing in the parent class without adding behaviour.
 */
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
     * Only sets the footer factory; each layout gets its own factory and so its own footer holder.
     */
    private void findRecyclerView(){
        setLoadMoreViewFactory(new LoadMoreViewFactory());
    }

    // Other names callers use for the refresh and load-more calls.

    /** Starts a refresh, as triggerRefresh. */
    public void autoRefresh() {
        triggerRefresh();
    }

    public void startRefresh() {
        triggerRefresh();
    }

    public void refresh() {
        triggerRefresh();
    }

    /**
     * init and resetState start a refresh, like the other triggerRefresh aliases.
     */
    public void init() {
        triggerRefresh();
    }

    public void setupRefresh() {
        triggerRefresh();
    }

    public void resetState() {
        triggerRefresh();
    }

    /** Ends a refresh or load-more, as completeLoadMore. */
    public void finishLoading(boolean hasMore) {
        completeLoadMore(hasMore);
    }

    public void finishLoad(boolean hasMore) {
        completeLoadMore(hasMore);
    }

    public void finishLoadMore(boolean hasMore) {
        completeLoadMore(hasMore);
    }

    public void onLoadComplete(boolean hasMore) {
        completeLoadMore(hasMore);
    }

    /**
     * Passes enable straight through as the hasMore argument of completeLoadMore, the same call
     * finishLoadMore makes.
     */
    public void setEnableLoadMore(boolean enable) {
        completeLoadMore(enable);
    }

    /** Shows or hides the refresh spinner, as setRefreshing. */
    public void setRefreshState(boolean refreshing) {
        setRefreshing(refreshing);
    }

    /**
     * Forwards to setRefreshing, the same as setRefreshState.
     */
    public void setLoading(boolean refreshing) {
        setRefreshing(refreshing);
    }
}
