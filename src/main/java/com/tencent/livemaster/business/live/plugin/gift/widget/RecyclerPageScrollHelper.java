/*
 * Makes a RecyclerView turn whole pages, horizontally or vertically, by tracking its scroll offset
 * and snapping to page boundaries. The scroll listener adds every scroll delta to an offset
 * counter and stops a drag once it has moved a full screen from the last settled offset. When
 * scrolling goes idle, the listener turns the drag distance into a synthetic fling. The fling
 * handler picks the next, previous or same page and animates the offset there with a
 * `ValueAnimator`. When the animation ends, the settled offset is recorded and the page listener
 * is told the new page. `attachToRecyclerView` must run after the layout manager is set, because
 * that is when the scroll direction is read.
 */
package com.tencent.livemaster.business.live.plugin.gift.widget;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.support.v7.widget.RecyclerView;

import com.tencent.ibg.tcutils.util.DeviceInfo;
import com.tencent.ibg.tcutils.util.Logger;

/**
 * 横向或竖向分页滚动帮助类，支持多样式的recyclerview view，使用前建议了解其工作原理
 */
public class RecyclerPageScrollHelper {
    /** 横向整页滑动Recyclerview的滚动方向 */
    private enum ORIENTATION {
        HORIZONTAL,
        VERTICAL,
        /**
         * NULL is chosen when the layout manager scrolls in neither direction; both the fling
         * handler and the idle handler then do nothing.
         */
        NULL
    }

    /**
     * Told the page index when a snap animation ends without being canceled; it may be null.
     */
    PageChangeListener pageChangeListener;
    private RecyclerView recyclerView = null;

    /** 滚动距离即偏移距离 */
    private int verticalOffset = 0;
    private int horizontalOffset = 0;
    /**
     * Offsets at the end of the last completed snap; a drag is measured against them to decide a
     * page turn and to cap the drag at one screen.
     */
    private int settledVerticalOffset = 0;
    private int settledHorizontalOffset = 0;
    /**
     * Kept until `updateOrientation` reads the layout manager; vertical and horizontal handling
     * branch on this everywhere.
     */
    private ORIENTATION orientation = ORIENTATION.HORIZONTAL;
    /**
     * Created on the first fling and reused after that, so its listeners are registered once.
     */
    private ValueAnimator flingAnimator = null;
    /** Target offset of the snap currently being animated. */
    private int flingTargetOffset = 0;

    /**
     * Chooses the target page from the sign of the velocity only: negative goes back one page,
     * positive goes forward one, and zero stays on the settled page. It returns false without
     * animating when `orientation` is NULL.
     */
    private RecyclerView.OnFlingListener flingListener = new RecyclerView.OnFlingListener() {
        @Override
        public boolean onFling(int velocityX, int velocityY) {
            boolean consumed = false;
            if (orientation != ORIENTATION.NULL) {
                int startOffsetValue = 0;
                int endOffsetValue = 0;
                // Example: a settled offset of 1080 with width 1080 gives page ceil(1.0) = 1, and
                // a positive velocityX makes the target 2 * 1080 = 2160.
                int page = getSettledPage();
                if (orientation == ORIENTATION.VERTICAL) {
                    // 当前偏移值
                    startOffsetValue = verticalOffset;

                    // Y方向滑动速度的所指示的意图
                    if (velocityY < 0) {
                        --page;
                    } else if (velocityY > 0) {
                        ++page;
                    }
                    endOffsetValue = page * recyclerView.getHeight();
                } else {
                    // 当前偏移值
                    startOffsetValue = horizontalOffset;

                    // X方向滑动速度的所指示的意图
                    if (velocityX < 0) {
                        --page;
                    } else if (velocityX > 0) {
                        ++page;
                    }
                    endOffsetValue = page * recyclerView.getWidth();
                }
                // Moving back from page 0 gives page -1 and offset -1080, which is clamped to 0
                // here. There is no upper clamp.
                if (endOffsetValue < 0) {
                    endOffsetValue = 0;
                }

                if (flingAnimator == null) {
                    flingAnimator = new ValueAnimator();
                    // The animator is set to run from the current tracked offset to the target
                    // page offset over 100 ms.
                    flingAnimator = ValueAnimator.ofInt(startOffsetValue, endOffsetValue);
                    flingAnimator.setDuration(100);

                    // 定义动画更新值变化
                    flingAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                        @Override
                        public void onAnimationUpdate(final ValueAnimator animation) {
                            Object animatedValue = animation.getAnimatedValue();
                            // Each frame scrolls by the gap between the animated value and the
                            // tracked offset. `onScrolled` then adds that same delta to the
                            // offset, so the next frame's gap stays correct even when the
                            // interpolator is not linear.
                            final int currentOffset = animatedValue != null ? (Integer) animatedValue : 0;
                            if (orientation == ORIENTATION.VERTICAL) {
                                // 动画滑动可能非匀速，滑动距离需实时计算。
                                int slide = currentOffset - verticalOffset;
                                // 修改偏移距离
                                recyclerView.scrollBy(0, slide);
                            } else {
                                // 动画滑动可能非匀速，滑动距离需实时计算。
                                int slide = currentOffset - horizontalOffset;
                                // 修改偏移距离
                                recyclerView.scrollBy(slide, 0);
                            }
                        }
                    });
                    flingAnimator.addListener(new AnimatorListenerAdapter() {
                        // `cancel()` fires `onAnimationCancel` and then `onAnimationEnd`; this
                        // flag stops a superseded snap from reporting a page or moving the settled
                        // offsets.
                        private boolean canceled = false;

                        @Override
                        public void onAnimationStart(Animator animation) {
                            canceled = false;
                        }

                        @Override
                        public void onAnimationCancel(Animator animation) {
                            canceled = true;
                        }

                        @Override
                        public void onAnimationEnd(Animator animation) {
                            if (canceled) {
                                return;
                            }
                            if (pageChangeListener != null) {
                                // The current page rounds up, so an offset of 1100 with width 1080
                                // reports page ceil(1.018) = 2.
                                pageChangeListener.onPageSelected(getCurrentPage());
                            }
                            // 处理最终结果，包括重新定位偏移绝对值，防止误差
                            Logger.d("ScrollHelper", String.format("offset x = %d, offset y = %d", horizontalOffset, verticalOffset));
                            recyclerView.clearAnimation();
                            if (orientation == ORIENTATION.VERTICAL) {
                                // The settled offset takes the tracked offset as it stands, which
                                // becomes the reference point for the next drag.
                                settledVerticalOffset = verticalOffset;
                                recyclerView.scrollTo(0, flingTargetOffset);
                            } else {
                                settledHorizontalOffset = horizontalOffset;
                                recyclerView.scrollTo(flingTargetOffset, 0);
                            }
                        }
                    });
                } else {
                    // A snap still running is canceled before the range is reset, so its end
                    // handler returns early, and the new snap starts from the current offset.
                    flingAnimator.cancel();
                    flingAnimator.setIntValues(startOffsetValue, endOffsetValue);
                }

                flingTargetOffset = endOffsetValue;
                flingAnimator.start();
                consumed = true;
            }
            return consumed;
        }
    };

    private RecyclerView.OnScrollListener scrollListener = new RecyclerView.OnScrollListener() {
        @Override
        public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
            com.tencent.ibg.tcbusiness.log.Logger.log("RecyclerPageScrollHelper",
                    new Object[]{String.format("scroll state change : state = %d", newState)});
            // A drag beyond a quarter page counts as a
            // page turn. Example: width 1080, so 300 px past the settled offset turns the page,
            // and 200 px snaps back.
            if (newState == RecyclerView.SCROLL_STATE_IDLE && orientation != ORIENTATION.NULL) {
                // The page-turn decision is made only when scrolling goes fully idle, after any
                // drag or settle the RecyclerView runs on its own.
                boolean onFling = false;
                int velocityX = 0, velocityY = 0;
                if (orientation == ORIENTATION.VERTICAL) {
                    onFling = Math.abs(verticalOffset - settledVerticalOffset) > (recyclerView.getHeight() / 4);
                    if (onFling) {
                        // Only the sign of the made-up velocity matters in `onFling`; a drift of a
                        // quarter page or less keeps velocity 0, so the list animates back to the
                        // settled page.
                        velocityY = verticalOffset - settledVerticalOffset >= 0 ? 1000 : -1000;
                    }
                } else {
                    onFling = Math.abs(horizontalOffset - settledHorizontalOffset) > (recyclerView.getWidth() / 4);
                    if (onFling) {
                        velocityX = horizontalOffset - settledHorizontalOffset >= 0 ? 1000 : -1000;
                    }
                }
                // 触发fling事件，接受请求。
                flingListener.onFling(velocityX, velocityY);
            }
        }

        @Override
        public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
            // 超出单页值即停止滑动
            if (orientation == ORIENTATION.VERTICAL) {
                // The limit is the device screen size, not the RecyclerView's size, so for a list
                // narrower than the screen the stop comes later than one list page.
                int maxStep = DeviceInfo.getScreenHeight(RecyclerPageScrollHelper.this.recyclerView.getContext());
                if (Math.abs(verticalOffset - settledVerticalOffset) >= maxStep) {
                    RecyclerPageScrollHelper.this.recyclerView.stopScroll();
                }
            } else {
                int maxStep = DeviceInfo.getScreenWidth(RecyclerPageScrollHelper.this.recyclerView.getContext());
                if (Math.abs(horizontalOffset - settledHorizontalOffset) >= maxStep) {
                    RecyclerPageScrollHelper.this.recyclerView.stopScroll();
                }
            }
            // The offset is built only from these deltas, so it stays right only if every scroll
            // of the list passes through this listener after `attachToRecyclerView`.
            verticalOffset += dy;
            horizontalOffset += dx;
            com.tencent.ibg.tcbusiness.log.Logger.log("RecyclerPageScrollHelper",
                    new Object[]{String.format("scroll : dx = %d, dy = %d, offsetX = %d, offsetY = %d", dx, dy, horizontalOffset, verticalOffset)});
        }
    };

    /**
     * 定制Recyclerview
     *
     * @param recyclerView
     */
    public void attachToRecyclerView(RecyclerView recyclerView) {
        // Null is rejected right away, because every listener dereferences the stored
        // `recyclerView`.
        if (recyclerView == null) throw new IllegalArgumentException("recycleView must be not null");
        this.recyclerView = recyclerView;

        // 添加滑动监听
        this.recyclerView.addOnScrollListener(scrollListener);

        // Reads the direction and resets the offsets; with no layout manager yet, the orientation
        // and offsets keep their current values.
        updateOrientation();
    }

    private void updateOrientation() {
        RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
        if (layoutManager != null) {
            // A layout manager that scrolls both ways is treated as vertical.
            if (layoutManager.canScrollVertically()) {
                orientation = ORIENTATION.VERTICAL;
            } else if (layoutManager.canScrollHorizontally()) {
                orientation = ORIENTATION.HORIZONTAL;
            } else {
                orientation = ORIENTATION.NULL;
            }
            if (flingAnimator != null) {
                flingAnimator.cancel();
            }

            // The counters restart at zero on the assumption that the list sits at its start when
            // attached.
            settledHorizontalOffset = 0;
            settledVerticalOffset = 0;
            horizontalOffset = 0;
            verticalOffset = 0;
        }
    }

    private int getCurrentPage() {
        if (orientation == ORIENTATION.VERTICAL) {
            // The page index is the offset divided by the page size, rounded up; an offset of 0
            // gives page 0.
            return (int) Math.ceil(verticalOffset / (float) recyclerView.getHeight());
        } else {
            return (int) Math.ceil(horizontalOffset / (float) recyclerView.getWidth());
        }
    }

    private int getSettledPage() {
        if (orientation == ORIENTATION.VERTICAL) {
            return (int) Math.ceil(settledVerticalOffset / (float) recyclerView.getHeight());
        } else {
            return (int) Math.ceil(settledHorizontalOffset / (float) recyclerView.getWidth());
        }
    }

    /**
     * 监听到停止滑动
     */
    public interface PageChangeListener {
        /**
         * Called with the page computed by `getCurrentPage` after a snap completes.
         */
        void onPageSelected(int page);
    }

    public void setPageChangeListener(PageChangeListener listener) {
        pageChangeListener = listener;
    }
}
