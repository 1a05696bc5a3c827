/*
 * Pull-to-refresh layout that adds a "load more" footer to a RecyclerView it holds, or finds among
 * its children. Enabling load more attaches the footer and a scroll listener through
 * LoadMoreHelper. Scrolling near the end, or tapping the footer, calls loadMore, which notifies
 * the listener and blocks further loads. The caller must then report through completeLoadMore,
 * which ends either the refresh or the pending load and shows idle or end on the footer. Touch
 * interception gives horizontal drags to the children.
 */
package com.tencent.ibg.uilibrary.pullrefresh;

import android.content.Context;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;

import com.tencent.ibg.uilibrary.pullrefresh.loadmore.LoadMoreHelper;
import com.tencent.ibg.uilibrary.pullrefresh.listener.LoadMoreListener;
import com.tencent.ibg.uilibrary.pullrefresh.loadmore.LoadMoreViewFactory;
import com.tencent.ibg.uilibrary.pullrefresh.loadmore.RecyclerScrollHelper;

public class LoadMoreSwipeRefreshLayout extends SwipeRefreshLayout {
    /**
     * Distance in pixels a finger must move before a horizontal drag is recognised.
     */
    private final int touchSlop;
    private View recyclerView;
    private boolean isLoadingMore = false;
    private boolean autoLoadEnabled = true;
    private boolean loadMoreEnabled = false;
    private OnRefreshListener refreshListener;
    private boolean loadMoreAttached = false;
    private LoadMoreViewFactory.LoadMoreView loadMoreView;
    /**
     * Must be set before loadMore can run, since loadMore calls it directly.
     */
    LoadMoreListener onLoadMoreListener;
    private LoadMoreViewFactory loadMoreViewFactory = null;
    private LoadMoreHelper loadMoreHelper = new LoadMoreHelper();
    private RecyclerScrollHelper.OnScrollListener scrollListener = new RecyclerScrollHelper.OnScrollListener() {
        @Override
        public void onScroll(int firstVisibleItem, int totalItemCount, int lastVisibleItem, int itemCount) {
            // Loads only while both autoLoadEnabled and loadMoreEnabled are true. When itemCount
            // equals lastVisibleItem, for example with totalItemCount 10 and firstVisibleItem 8,
            // 10-1-8=1 meets the limit of 1. Otherwise the test subtracts both positions: with
            // totalItemCount 10, lastVisibleItem 5 and firstVisibleItem 4, 10-1-5-4=0 is below 1.
            if(itemCount == lastVisibleItem) {
                if(totalItemCount - 1 - firstVisibleItem <= 1 && autoLoadEnabled && loadMoreEnabled) {
                    loadMore();
                }
            } else if(totalItemCount - 1 - lastVisibleItem - firstVisibleItem < 1 && autoLoadEnabled && loadMoreEnabled) {
                loadMore();
            }

        }
    };
    private OnClickListener loadMoreClickListener = new OnClickListener() {
        @Override
        public void onClick(View v) {
            LoadMoreSwipeRefreshLayout.this.loadMore();
        }
    };
    private float downY;
    private float downX;
    private boolean isDragging;

    public LoadMoreSwipeRefreshLayout(Context context) {
        super(context);
        this.touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public LoadMoreSwipeRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }


    /**
     * Clears the attached flag so the next enable attaches the footer and scroll listener to this
     * new view.
     */
    public void setRecyclerView(RecyclerView recyclerView) {
        this.loadMoreAttached = false;
        this.recyclerView = recyclerView;
    }

    public void setLoadMoreViewFactory(LoadMoreViewFactory loadMoreViewFactory) {
        this.loadMoreViewFactory = loadMoreViewFactory;
    }

    /**
     * Does nothing until a factory is set. If the footer is already attached, or when disabling,
     * only the footer state changes. The first enable finds the content view, creates and attaches
     * the footer, and registers the scroll listener.
     */
    public void setLoadMoreEnable(boolean enable) {
        if(this.loadMoreViewFactory != null) {
            this.loadMoreEnabled = enable;
            if(this.loadMoreAttached || !this.loadMoreEnabled) {
                if(this.loadMoreEnabled) {
                    if(this.loadMoreView != null) {
                        this.loadMoreView.showIdle();
                    }
                } else if(this.loadMoreView != null) {
                    this.loadMoreView.showEnd();
                }
            } else {
                this.recyclerView = this.getContentView();
                this.loadMoreView = this.loadMoreViewFactory.createLoadMoreView();
                this.loadMoreAttached = this.loadMoreHelper.attachFooter(this.recyclerView, this.loadMoreView, this.loadMoreClickListener);
                this.loadMoreHelper.addScrollListener(this.recyclerView, this.scrollListener);
            }
        }
    }

    public void loadMore() {
        // Ignores repeat triggers from scrolling or taps while a load is pending. The flag clears
        // only through completeLoadMore.
        if(!this.isLoadingMore()) {
            this.isLoadingMore = true;
            this.loadMoreView.showLoading();
            this.onLoadMoreListener.onLoadMore();
        }


    }

    /**
     * With no more data, loading is disabled so the scroll listener stops triggering, and the
     * footer shows its end state.
     */
    private void finishLoadMore(boolean hasMore) {
        this.isLoadingMore = false;
        if(hasMore) {
            this.loadMoreView.showIdle();
        } else {
            this.disableLoadMore();
        }

    }

    public boolean isLoadingMore() {
        return this.isLoadingMore;
    }

    public void disableLoadMore() {
        this.loadMoreEnabled = false;
        this.loadMoreView.showEnd();
    }

    public void setOnLoadMoreListener(LoadMoreListener onLoadMoreListener) {
        this.onLoadMoreListener = onLoadMoreListener;
    }

    /**
     * Prefers a view passed to setRecyclerView over searching the children.
     */
    private View getContentView() {
        if(this.recyclerView == null) {
            this.findRecyclerView();
        }

        return this.recyclerView;
    }

    /**
     * Checks direct children first, then one level of grandchildren, taking the first RecyclerView
     * found. Anything nested deeper is not found, and the field stays null.
     */
    private void findRecyclerView() {
        if(this.recyclerView == null) {
            int i;
            for(i = 0; i < this.getChildCount(); ++i) {
                View child = this.getChildAt(i);
                if(child instanceof RecyclerView) {
                    this.recyclerView = child;
                    break;
                }
            }

            if(this.recyclerView == null) {
                for(i = 0; i < this.getChildCount(); ++i) {
                    View child = this.getChildAt(i);
                    if(child instanceof ViewGroup) {
                        for(int j = 0; j < ((ViewGroup)child).getChildCount(); ++j) {
                            View grandChild = ((ViewGroup)child).getChildAt(j);
                            if(grandChild instanceof RecyclerView) {
                                this.recyclerView = grandChild;
                                return;
                            }
                        }
                    }
                }
            }

        }
    }

    /**
     * Ends whichever operation is active, checking refresh first. After a refresh, hasMore
     * re-enables or disables loading. A call when neither is active does nothing.
     */
    public void completeLoadMore(boolean hasMore) {
        if(this.isRefreshing()) {
            this.setRefreshing(false);
            this.setLoadMoreEnable(hasMore);
        } else if(this.isLoadingMore) {
            this.finishLoadMore(hasMore);
        }

    }

    public void triggerRefresh() {
        // Posted to the view's message queue so it runs on the UI thread after pending work.
        // setRefreshing(true) does not notify the listener, so the listener is called here.
        this.post(new Runnable() {
            @Override
            public void run() {
                LoadMoreSwipeRefreshLayout.this.setRefreshing(true);
                if(LoadMoreSwipeRefreshLayout.this.refreshListener != null) {
                    LoadMoreSwipeRefreshLayout.this.refreshListener.onRefresh();
                }

            }
        });
    }

    @Override
    public void setOnRefreshListener(OnRefreshListener listener) {
        // Keeps its own reference so triggerRefresh can call the listener.
        this.refreshListener = listener;
        super.setOnRefreshListener(this.refreshListener);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch(ev.getAction()) {
            // 0, 2, 1 and 3 are MotionEvent's ACTION_DOWN, ACTION_MOVE, ACTION_UP and
            // ACTION_CANCEL. Each gesture starts by recording the down point and clearing the drag
            // flag.
            case 0:
                this.downY = ev.getY();
                this.downX = ev.getX();
                this.isDragging = false;
                break;
            case 2:
                // Once a horizontal drag is recognised, the rest of the gesture is left to the
                // children until it ends with up or cancel.
                if(this.isDragging) {
                    return false;
                }

                float y = ev.getY();
                float xDis = Math.abs(ev.getX() - this.downX);
                float yDis = Math.abs(y - this.downY);
                // a mostly horizontal drag is left to the children
                if(xDis > this.touchSlop && xDis > yDis) {
                    this.isDragging = true;
                    return false;
                }
                break;
            case 1:
            case 3:
                this.isDragging = false;
        }

        return super.onInterceptTouchEvent(ev);
    }
}
