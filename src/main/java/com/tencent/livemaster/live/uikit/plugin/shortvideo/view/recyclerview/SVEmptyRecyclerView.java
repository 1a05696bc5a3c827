/*
 * Adds an empty-state view and horizontal-swipe handling to a RecyclerView. An inner data observer
 * is attached to whichever adapter is current, and every change it hears leads to updateEmptyView,
 * which shows or hides the EmptyStateView by item count. Touch interception tracks the gesture
 * from ACTION_DOWN and stops intercepting once the finger moves mostly sideways past the touch
 * slop, so horizontally scrolling children or parents keep that gesture.
 */
package com.tencent.livemaster.live.uikit.plugin.shortvideo.view.recyclerview;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewConfiguration;

import com.tencent.livemaster.live.uikit.plugin.empty.EmptyStateView;

public class SVEmptyRecyclerView extends RecyclerView {

    /**
     * Optional placeholder; while null, updateEmptyView does nothing.
     */
    private EmptyStateView emptyView;
    /**
     * When false, updateEmptyView may still hide the placeholder but never shows it.
     */
    private boolean showEmptyView = true;
    private boolean emptyViewEnabled = true;

    public SVEmptyRecyclerView(Context context) {
        super(context);
        // touchSlop is declared further down but is only set here; field initializers run before
        // this body, so the value is not overwritten.
        ViewConfiguration configuration = ViewConfiguration.get(context);
        touchSlop = configuration.getScaledTouchSlop();
    }

    public SVEmptyRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        ViewConfiguration configuration = ViewConfiguration.get(context);
        touchSlop = configuration.getScaledTouchSlop();
    }

    public SVEmptyRecyclerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        ViewConfiguration configuration = ViewConfiguration.get(context);
        touchSlop = configuration.getScaledTouchSlop();
    }

    /**
     * A single observer instance, so the same object can be unregistered from the old adapter and
     * registered on the new one; each callback re-checks emptiness after the change.
     */
    @NonNull
    private final AdapterDataObserver adapterDataObserver = new AdapterDataObserver() {
        @Override
        public void onChanged() {
            super.onChanged();
            updateEmptyView();
        }

        @Override
        public void onItemRangeInserted(int positionStart, int itemCount) {
            super.onItemRangeInserted(positionStart, itemCount);
            updateEmptyView();
        }

        @Override
        public void onItemRangeRemoved(int positionStart, int itemCount) {
            super.onItemRangeRemoved(positionStart, itemCount);
            updateEmptyView();
        }

        @Override
        public void onItemRangeChanged(int positionStart, int itemCount) {
            super.onItemRangeChanged(positionStart, itemCount);
            updateEmptyView();
        }

        @Override
        public void onItemRangeChanged(int positionStart, int itemCount, Object payload) {
            super.onItemRangeChanged(positionStart, itemCount, payload);
            updateEmptyView();
        }

        @Override
        public void onItemRangeMoved(int fromPosition, int toPosition, int itemCount) {
            super.onItemRangeMoved(fromPosition, toPosition, itemCount);
            updateEmptyView();
        }
    };

    @Override
    public void setAdapter(@Nullable Adapter adapter) {
        // The old adapter is unregistered first so it stops driving the empty view after being
        // replaced.
        Adapter<?> oldAdapter = getAdapter();
        if (oldAdapter != null) {
            oldAdapter.unregisterAdapterDataObserver(adapterDataObserver);
        }
        if (adapter != null) {
            adapter.registerAdapterDataObserver(adapterDataObserver);
        }
        // Registration happens before super.setAdapter, so a notify fired while the adapter is
        // being attached already reaches updateEmptyView.
        super.setAdapter(adapter);
    }

    /**
     * Same observer hand-over as setAdapter, for the swap path that can keep existing views.
     */
    @Override
    public void swapAdapter(Adapter adapter, boolean removeAndRecycleExistingViews) {
        Adapter<?> oldAdapter = getAdapter();
        if (oldAdapter != null) {
            oldAdapter.unregisterAdapterDataObserver(adapterDataObserver);
        }
        if (adapter != null) {
            adapter.registerAdapterDataObserver(adapterDataObserver);
        }
        super.swapAdapter(adapter, removeAndRecycleExistingViews);
    }

    /**
     * Hides the previous placeholder before replacing it; the new one is not shown or hidden until
     * the next adapter change.
     */
    public void setEmptyView(@Nullable EmptyStateView emptyView) {
        if (this.emptyView != null) {
            this.emptyView.hide();
        }
        this.emptyView = emptyView;
    }

    private void updateEmptyView() {
        if (emptyView != null && getAdapter() != null) {
            // Any item hides the placeholder; zero items show it only when showEmptyView allows,
            // e.g. getItemCount() == 0 with showEmptyView false leaves it as it was.
            if (getAdapter().getItemCount() > 0) {
                emptyView.hide();
            } else {
                if (showEmptyView) {
                    emptyView.show();
                }
            }
        }
    }

    /**
     * Takes effect on the next adapter notification, not immediately.
     */
    public void setShowEmptyView(boolean show) {
        this.showEmptyView = show;
    }

    /**
     * Gesture state: the ACTION_DOWN position and whether the current gesture has already been
     * judged horizontal.
     */
    private float lastTouchY;
    private float lastTouchX;
    private int touchSlop;
    private boolean isDragging;

    @Override
    public boolean onInterceptTouchEvent(MotionEvent e) {
        // getAction() is not masked, so multi-pointer actions fall to the default branch and keep
        // the current state.
        switch (e.getAction()) {
            case MotionEvent.ACTION_DOWN:
                lastTouchY = e.getY();
                lastTouchX = e.getX();
                isDragging = false;
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                isDragging = false;
                break;
            case MotionEvent.ACTION_MOVE:
                // Example with touchSlop 8: dX 20 and dY 5 mark the gesture as horizontal and
                // return false; dX 20 and dY 30 fall through to normal RecyclerView interception.
                if (!isDragging) {
                    float currentY = e.getY();
                    float dX = Math.abs(e.getX() - lastTouchX);
                    float dY = Math.abs(currentY - lastTouchY);
                    // 横向滑动超过touchSlop后不再拦截
                    if (dX > touchSlop && dX > dY) {
                        isDragging = true;
                        return false;
                    }
                } else {
                    // After a horizontal decision, every later MOVE of the same gesture skips
                    // interception until UP or CANCEL clears isDragging.
                    return false;
                }
                break;
            default:
                break;
        }
        // DOWN, UP and CANCEL still pass to super so RecyclerView keeps its own scroll tracking in
        // step.
        return super.onInterceptTouchEvent(e);
    }

    @Override
    public boolean performClick() {
        return super.performClick();
    }
}
