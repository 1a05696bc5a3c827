/*
 * Drives a load-more footer on a RecyclerView. setup stores the view factory, the starting hasMore
 * flag and the list, and creates the single footer view. The footer and a scroll listener are
 * attached lazily, on the first setLoading(true) or the first onLoadComplete, whichever comes
 * first. A scroll event or a tap on the footer calls loadMore, which shows the loading state and
 * notifies the listener. The caller must then call onLoadComplete to clear the busy flag and show
 * either idle or end.
 */
package com.tencent.livemaster.business.search.utils;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.tencent.ibg.uilibrary.pullrefresh.loadmore.LoadMoreHelper;
import com.tencent.ibg.uilibrary.pullrefresh.listener.LoadMoreListener;
import com.tencent.ibg.uilibrary.pullrefresh.loadmore.LoadMoreViewFactory;
import com.tencent.ibg.uilibrary.pullrefresh.loadmore.RecyclerScrollHelper;

/**
 * 自定义 loadMore 控制器
 */

public class LoadMoreController {

  /**
   * True from loadMore until onLoadComplete, so repeated scroll events or taps start at most one
   * request at a time.
   */
  private boolean isLoadingMore = false;

  private boolean hasMore = true;
  /**
   * Gates automatic loading from scrolling; showNoMore resets it to false.
   */
  private boolean isVisible = false;
  private boolean footerAttached = false;

  private LoadMoreViewFactory pullConfig = null;
  private LoadMoreHelper scrollHelper = new LoadMoreHelper();
  private LoadMoreViewFactory.LoadMoreView loadingView ;

  private RecyclerView recyclerView;

  private View.OnClickListener loadMoreClickListener = new View.OnClickListener() {
    @Override
    public void onClick(View v) {
      loadMore();
    }
  };

  LoadMoreListener loadMoreListener ;

  /**
   * When every item is laid out as a child, it loads only if the visible span (last minus first
   * position) is at most 2; otherwise it loads when the span is at most itemCount + 1. Both
   * branches also need hasMore and isVisible.
   */
  private RecyclerScrollHelper.OnScrollListener scrollListener = new RecyclerScrollHelper.OnScrollListener() {
    @Override
    public void onScroll(int firstVisiblePos, int lastVisiblePos, int itemCount, int childCount) {
      if (childCount == itemCount) {
        if ((lastVisiblePos - firstVisiblePos) <= 2) {
          if (hasMore && isVisible) {
            loadMore();
          }
        }
      } else {
        if ((lastVisiblePos - firstVisiblePos) <= itemCount + 1) {
          if (hasMore && isVisible) {
            loadMore();
          }
        }
      }
    }
  };

  public void setup(
      LoadMoreViewFactory pullConfig,
      boolean hasMore,
      RecyclerView recyclerView) {
    this.pullConfig = pullConfig;
    this.hasMore = hasMore;
    this.loadingView = pullConfig.createLoadMoreView();
    this.recyclerView = recyclerView;

  }

  public void setLoading(boolean isVisible) {
    // Returns for an unchanged value, and before setup, because pullConfig is still null then and
    // there is no footer view.
    if (this.isVisible == isVisible || pullConfig == null) {
      return;
    }
    this.isVisible = isVisible;
    if (!footerAttached && this.isVisible) {
      // The result of attachFooter is stored, so a failed attach is tried again on the next call.
      footerAttached = scrollHelper.attachFooter(recyclerView, loadingView, loadMoreClickListener);
      scrollHelper.addScrollListener(recyclerView, scrollListener);
    } else {

      if (this.isVisible) {
        loadingView.showIdle();
      } else {
        loadingView.showEnd();
      }
    }
  }

  private void loadMore() {
    if (!isLoadingMore()) {
      isLoadingMore = true;
      loadingView.showLoading();
      // 触发加载更多
      loadMoreListener.onLoadMore();
    }
  }

  public void onLoadComplete(boolean endless) {
    isLoadingMore = false;
    if (!footerAttached) {
      footerAttached = scrollHelper.attachFooter(recyclerView, loadingView, loadMoreClickListener);
      scrollHelper.addScrollListener(recyclerView, scrollListener);
    }
    // With endless true the footer goes idle and is ready for another page; with false it shows
    // the end and clears isVisible, so scrolling no longer triggers loads.
    if (endless) {
      loadingView.showIdle();
    } else {
      showNoMore();
    }
  }

  /**
   * 设置为没有更多
   */
  private void showNoMore() {
    isVisible = false;
    loadingView.showEnd();
  }

  public boolean isLoadingMore() {
    return isLoadingMore;
  }

  public void setLoadMoreListener(LoadMoreListener listener){

    loadMoreListener = listener;
  }


}
