/*
 * A RecyclerView that shows or hides an attached empty view as the adapter's contents change, and
 * that leaves mostly horizontal drags to its children. setAdapter and swapAdapter move one data
 * observer from the previous adapter to the new one; every change notification then calls
 * updateEmptyView, which counts the items and hides or shows the callback. Touch interception
 * tracks each gesture from its down event and, once a move is found to be horizontal beyond the
 * touch slop, stops intercepting for the rest of that gesture.
 */
package com.tencent.ibg.uilibrary;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewConfiguration;

import com.tencent.ibg.uilibrary.pullrefresh.adapter.PullRefreshAdapter;

public class EmptyRecyclerView
        extends RecyclerView
{
    /**
     * Optional callback; replacing it hides the previous one first.
     */
    @Nullable
    private EmptyViewCallback emptyView;
    /**
     * Only gates showing; the empty view is still hidden when items arrive even if this is false.
     */
    private boolean showEmptyView = true;
    @NonNull
    private final AdapterDataObserver dataObserver = new AdapterDataObserver()
    {
        @Override
        public void onChanged()
        {
            super.onChanged();
            updateEmptyView();
        }

        @Override
        public void onItemRangeInserted(int positionStart, int itemCount)
        {
            super.onItemRangeInserted(positionStart, itemCount);
            updateEmptyView();
        }

        @Override
        public void onItemRangeRemoved(int positionStart, int itemCount)
        {
            super.onItemRangeRemoved(positionStart, itemCount);
            updateEmptyView();
        }

        @Override
        public void onItemRangeChanged(int positionStart, int itemCount)
        {
            super.onItemRangeChanged(positionStart, itemCount);
            updateEmptyView();
        }

        @Override
        public void onItemRangeChanged(int positionStart, int itemCount, Object payload)
        {
            super.onItemRangeChanged(positionStart, itemCount, payload);
            updateEmptyView();
        }

        @Override
        public void onItemRangeMoved(int fromPosition, int toPosition, int itemCount)
        {
            super.onItemRangeMoved(fromPosition, toPosition, itemCount);
            updateEmptyView();
        }
    };

    public EmptyRecyclerView(Context context)
    {
        super(context);
        final ViewConfiguration configuration = ViewConfiguration.get(context);
        // Density-scaled distance a finger must travel before a move counts as a drag; the same
        // setup runs in every constructor.
        touchSlop = configuration.getScaledTouchSlop();
    }

    public EmptyRecyclerView(Context context, AttributeSet attrs)
    {
        super(context, attrs);
        final ViewConfiguration configuration = ViewConfiguration.get(context);
        touchSlop = configuration.getScaledTouchSlop();
    }

    public EmptyRecyclerView(Context context, AttributeSet attrs, int defStyle)
    {
        super(context, attrs, defStyle);
        final ViewConfiguration configuration = ViewConfiguration.get(context);
        touchSlop = configuration.getScaledTouchSlop();
    }

    @Override
    public void setAdapter(@Nullable Adapter adapter)
    {
        // Unregistering from the previous adapter first keeps the observer attached to one adapter
        // at a time; passing null just detaches it.
        final Adapter oldAdapter = getAdapter();
        if (oldAdapter != null)
        {
            oldAdapter.unregisterAdapterDataObserver(dataObserver);
        }
        if (adapter != null)
        {
            adapter.registerAdapterDataObserver(dataObserver);
        }
        super.setAdapter(adapter);
    }

    @Override
    public void swapAdapter(Adapter adapter, boolean removeAndRecycleExistingViews)
    {
        final Adapter oldAdapter = getAdapter();
        if (oldAdapter != null)
        {
            oldAdapter.unregisterAdapterDataObserver(dataObserver);
        }
        if (adapter != null)
        {
            adapter.registerAdapterDataObserver(dataObserver);
        }
        super.swapAdapter(adapter, removeAndRecycleExistingViews);
    }

    public void setEmptyView(@Nullable EmptyViewCallback emptyView)
    {
        // Hides the outgoing view so it is not left showing once this list no longer controls it.
        if (this.emptyView != null)
        {
            this.emptyView.hide();
        }
        this.emptyView = emptyView;
    }

    private void updateEmptyView()
    {
        if (emptyView != null && getAdapter() != null)
        {
            boolean hasItems = getAdapter().getItemCount() > 0;
            // For a PullRefreshAdapter its getRealItemCount decides emptiness instead of
            // getItemCount.
            if (getAdapter() instanceof PullRefreshAdapter)
            {
                hasItems = ((PullRefreshAdapter) getAdapter()).getRealItemCount() > 0;
            }

            if (hasItems)
            {
                emptyView.hide();
            }
            else if (showEmptyView)
            {
                emptyView.show();
            }
        }
    }

    public void setShowEmptyView(boolean showEmptyView)
    {
        this.showEmptyView = showEmptyView;
    }

    private float touchStartX;
    private float touchStartY;
    /**
     * True once the current gesture has been handed to the children as horizontal; reset on down,
     * up and cancel.
     */
    private boolean isScrolling;
    private int touchSlop;

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev)
    {
        boolean intercept;

        switch (ev.getAction())
        {
            case MotionEvent.ACTION_MOVE:
                // After a gesture is classified as horizontal, every later move of that gesture is
                // left to the children.
                if (isScrolling)
                {
                    intercept = false;
                }
                else
                {
                    float xDistance = Math.abs(ev.getX() - touchStartX);
                    float yDistance = Math.abs(ev.getY() - touchStartY);

                    // a horizontal drag is left to the children
                    if (xDistance > touchSlop && xDistance > yDistance)
                    {
                        isScrolling = true;
                        intercept = false;
                    }
                    else
                    {
                        intercept = super.onInterceptTouchEvent(ev);
                    }
                }
                break;
            case MotionEvent.ACTION_DOWN:
                // The start point is reset on each down; the event still goes to the base class so
                // its own drag tracking starts as well.
                touchStartX = ev.getX();
                touchStartY = ev.getY();
                isScrolling = false;
                intercept = super.onInterceptTouchEvent(ev);
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                isScrolling = false;
                intercept = super.onInterceptTouchEvent(ev);
                break;
            default:
                intercept = super.onInterceptTouchEvent(ev);
        }
        return intercept;
    }
}
