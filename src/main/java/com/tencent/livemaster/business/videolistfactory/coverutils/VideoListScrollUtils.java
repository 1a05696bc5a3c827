/*
 * Drives per-item animations and position checks for RecyclerViews laid out by a
 * GridLayoutManager. updateAnimations starts animation on fully visible holders and stops it on
 * holders only partly visible at either edge. isItemOffScreen and adjustScrollToPosition compare
 * one position with the visible range, and the latter also records a direction on the
 * ProgressState. Linear and staggered layout managers fall into empty branches, so for them the
 * methods do nothing or return false.
 */
package com.tencent.livemaster.business.videolistfactory.coverutils;

import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;

import com.tencent.ibg.uilibrary.pullrefresh.adapter.PullRefreshAdapter;
import com.tencent.livemaster.business.home.tabs.shortvideopage.event.ProgressState;
import com.tencent.livemaster.business.videolistfactory.view.animation.AnimationControl;

public class VideoListScrollUtils {
    public static boolean enabled = true;

    public static void updateAnimations(RecyclerView recyclerView) {
        RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
        // GridLayoutManager must be tested before LinearLayoutManager because it is a subclass. In
        // the other order, grids would land in the empty linear branch.
        if (layoutManager instanceof GridLayoutManager) {
            int startCompletelyVisible = ((GridLayoutManager) layoutManager).findFirstCompletelyVisibleItemPosition();
            int startVisible = ((GridLayoutManager) layoutManager).findFirstVisibleItemPosition();
            int endCompletelyVisible = ((GridLayoutManager) layoutManager).findLastCompletelyVisibleItemPosition();
            int endVisible = ((GridLayoutManager) layoutManager).findLastVisibleItemPosition();

            // Only PullRefreshAdapter adapters are handled. Holders without a laid-out view come
            // back null and fail the instanceof checks.
            if (recyclerView.getAdapter() instanceof PullRefreshAdapter) {
                // 部分可见
                for (int i = startVisible; i < startCompletelyVisible; i++) {
                    RecyclerView.ViewHolder viewHolder = recyclerView.findViewHolderForAdapterPosition(i);
                    if (viewHolder instanceof AnimationControl) {
                        ((AnimationControl) viewHolder).stopAnimation();
                    }
                }

                // 完全可见
                for (int i = startCompletelyVisible; i < (endCompletelyVisible + 1); i++) {
                    RecyclerView.ViewHolder viewHolder = recyclerView.findViewHolderForAdapterPosition(i);
                    if (viewHolder instanceof AnimationControl) {
                        ((AnimationControl) viewHolder).startAnimation();
                    }
                }

                // 部分可见
                for (int i = endCompletelyVisible + 1; i < (endVisible + 1); i++) {
                    RecyclerView.ViewHolder viewHolder = recyclerView.findViewHolderForAdapterPosition(i);
                    if (viewHolder instanceof AnimationControl) {
                        ((AnimationControl) viewHolder).stopAnimation();
                    }
                }
            }
        } else if (layoutManager instanceof LinearLayoutManager) {
        } else if (layoutManager instanceof StaggeredGridLayoutManager) {
        }
    }

    public static boolean isItemOffScreen(RecyclerView recyclerView, int position) {
        // Position -1 and the last adapter position are never reported off screen. For example,
        // with 10 items, only positions 0 to 8 are checked.
        if (position != -1 && (recyclerView.getAdapter().getItemCount() - 1) > position) {
            RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
            if (layoutManager instanceof GridLayoutManager) {
                int startVisible = ((GridLayoutManager) layoutManager).findFirstVisibleItemPosition();
                int endVisible = ((GridLayoutManager) layoutManager).findLastVisibleItemPosition();
                // For example, with 4 to 11 visible, position 3 or 12 is off screen and 4 to 11
                // are not.
                return position < startVisible || position > endVisible;
            } else if (layoutManager instanceof LinearLayoutManager) {
            } else if (layoutManager instanceof StaggeredGridLayoutManager) {
            }
        }
        return false;
    }

    /**
     * Returns true only when the offset position lies outside the visible grid range. Speed is set
     * to 0 when the position comes before the first visible item and to 1 when it comes after the
     * last. A false result leaves the speed unchanged.
     */
    public static boolean adjustScrollToPosition(RecyclerView recyclerView, ProgressState progressState) {
        int scrollOffsetPosition = progressState.computeOffset();

        // Uses the same bounds as isItemOffScreen: -1 and the last adapter position never lead to
        // an adjustment.
        if (scrollOffsetPosition != -1 && (recyclerView.getAdapter().getItemCount() - 1) > scrollOffsetPosition) {
            RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
            if (layoutManager instanceof GridLayoutManager) {
                int startVisible = ((GridLayoutManager) layoutManager).findFirstVisibleItemPosition();
                int endVisible = ((GridLayoutManager) layoutManager).findLastVisibleItemPosition();
                if (scrollOffsetPosition >= startVisible && scrollOffsetPosition <= endVisible) {
                    return false;
                } else {
                    if (scrollOffsetPosition < startVisible) {
                        progressState.setSpeed(0);
                    } else {
                        progressState.setSpeed(1);
                    }
                    return true;
                }
            } else if (layoutManager instanceof LinearLayoutManager) {
            } else if (layoutManager instanceof StaggeredGridLayoutManager) {
            }
        }
        return false;
    }
}
