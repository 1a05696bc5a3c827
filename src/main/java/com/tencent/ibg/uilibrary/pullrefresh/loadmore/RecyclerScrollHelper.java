/*
 * On every scroll it asks the layout manager for the first and last visible adapter positions,
 * merges the per-span values of a staggered grid, and gives the listener the first position, both
 * item counts and the count between first and last. Scrolls are ignored without a layout manager
 * or adapter, with any other layout manager, or when nothing is visible.
 */
package com.tencent.ibg.uilibrary.pullrefresh.loadmore;

import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;

/**
 * Reports the visible range of a RecyclerView on each scroll.
 */
public class RecyclerScrollHelper extends RecyclerView.OnScrollListener {

    public interface OnScrollListener {
        /**
         * @param firstVisibleItem position of the first visible item
         * @param totalItemCount   items in the adapter
         * @param visibleItemCount items from the first to the last visible one
         * @param itemCount        items the layout manager holds
         */
        void onScroll(int firstVisibleItem, int totalItemCount, int visibleItemCount, int itemCount);
    }

    private final OnScrollListener listener;

    public RecyclerScrollHelper(OnScrollListener listener) {
        this.listener = listener;
    }

    @Override
    public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
        RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
        RecyclerView.Adapter adapter = recyclerView.getAdapter();
        if (layoutManager == null || adapter == null) {
            return;
        }
        int first;
        int last;
        // GridLayoutManager extends LinearLayoutManager, so grids are handled by this branch too.
        if (layoutManager instanceof LinearLayoutManager) {
            first = ((LinearLayoutManager) layoutManager).findFirstVisibleItemPosition();
            last = ((LinearLayoutManager) layoutManager).findLastVisibleItemPosition();
        } else if (layoutManager instanceof StaggeredGridLayoutManager) {
            StaggeredGridLayoutManager staggered = (StaggeredGridLayoutManager) layoutManager;
            // Each span reports its own first and last visible position; the smallest first and
            // largest last cover the whole visible range, e.g. firsts {4, 3} and lasts {9, 10}
            // give 3 and 10, so 8 items are reported visible.
            first = min(staggered.findFirstVisibleItemPositions(null));
            last = max(staggered.findLastVisibleItemPositions(null));
        } else {
            return;
        }
        // An empty or not yet laid out list reports -1 (NO_POSITION), and nothing is sent then.
        if (first < 0 || last < 0) {
            return;
        }
        listener.onScroll(first, adapter.getItemCount(), last - first + 1, layoutManager.getItemCount());
    }

    private static int min(int[] positions) {
        int result = positions[0];
        for (int p : positions) {
            result = Math.min(result, p);
        }
        return result;
    }

    private static int max(int[] positions) {
        int result = positions[0];
        for (int p : positions) {
            result = Math.max(result, p);
        }
        return result;
    }
}
