/*
 * Presents the inner adapter's items at positions 0 to n-1 and, once a footer view is set, one
 * extra row at position n. Every position below n and every non-footer holder goes straight to the
 * inner adapter, so inner positions need no offset; only the footer is handled here.
 */
package com.tencent.ibg.uilibrary.pullrefresh.adapter;

import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;

/**
 * Wraps a list's adapter and adds the load-more footer after its items. Changes of the inner
 * adapter are passed on, so callers keep notifying the inner one.
 */
public class PullRefreshAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * Inner adapters must use view types other than this value, or their rows would be taken for
     * the footer in onCreateViewHolder.
     */
    private static final int TYPE_FOOTER = Integer.MIN_VALUE + 1;

    private final RecyclerView.Adapter innerAdapter;
    private final int spanCount;
    private View footerView;

    public PullRefreshAdapter(RecyclerView.Adapter innerAdapter) {
        this(innerAdapter, 0);
    }

    /**
     * @param spanCount the columns the footer covers in a grid; 0 takes the grid's own count
     */
    public PullRefreshAdapter(RecyclerView.Adapter innerAdapter, int spanCount) {
        this.innerAdapter = innerAdapter;
        this.spanCount = spanCount;
        // Range notifications can be forwarded unchanged because the footer sits after all inner
        // items and never shifts their positions.
        innerAdapter.registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
            @Override
            public void onChanged() {
                notifyDataSetChanged();
            }

            @Override
            public void onItemRangeChanged(int positionStart, int itemCount) {
                notifyItemRangeChanged(positionStart, itemCount);
            }

            @Override
            public void onItemRangeChanged(int positionStart, int itemCount, Object payload) {
                notifyItemRangeChanged(positionStart, itemCount, payload);
            }

            @Override
            public void onItemRangeInserted(int positionStart, int itemCount) {
                notifyItemRangeInserted(positionStart, itemCount);
            }

            @Override
            public void onItemRangeRemoved(int positionStart, int itemCount) {
                notifyItemRangeRemoved(positionStart, itemCount);
            }

            @Override
            public void onItemRangeMoved(int fromPosition, int toPosition, int itemCount) {
                notifyDataSetChanged();
            }
        });
    }

    public RecyclerView.Adapter getInnerAdapter() {
        return innerAdapter;
    }

    public void setFooterView(View footerView) {
        // The footer's row is always at getRealItemCount(): a footer that already existed is
        // refreshed in place, a first one is announced as an insert there, e.g. at position 5 with
        // 5 items.
        boolean had = this.footerView != null;
        this.footerView = footerView;
        if (had) {
            notifyItemChanged(getRealItemCount());
        } else {
            notifyItemInserted(getRealItemCount());
        }
    }

    /** Items of the inner adapter, without the footer. */
    public int getRealItemCount() {
        return innerAdapter.getItemCount();
    }

    private boolean isFooter(int position) {
        // With 5 inner items only position 5 is the footer, and only while a footer view is set.
        return footerView != null && position == getRealItemCount();
    }

    @Override
    public int getItemCount() {
        return getRealItemCount() + (footerView != null ? 1 : 0);
    }

    @Override
    public int getItemViewType(int position) {
        return isFooter(position) ? TYPE_FOOTER : innerAdapter.getItemViewType(position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == TYPE_FOOTER) {
            // A view can have only one parent, so the footer is taken out of any previous parent,
            // such as an earlier list, before a new holder wraps it.
            if (footerView.getParent() instanceof ViewGroup) {
                ((ViewGroup) footerView.getParent()).removeView(footerView);
            }
            return new RecyclerView.ViewHolder(footerView) {
            };
        }
        return innerAdapter.onCreateViewHolder(parent, viewType);
    }

    @Override
    @SuppressWarnings("unchecked")
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The footer position is skipped, since the inner adapter has no item there.
        if (!isFooter(position)) {
            innerAdapter.onBindViewHolder(holder, position);
        }
    }

    @Override
    @SuppressWarnings("unchecked")
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position, List<Object> payloads) {
        if (!isFooter(position)) {
            innerAdapter.onBindViewHolder(holder, position, payloads);
        }
    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        innerAdapter.onAttachedToRecyclerView(recyclerView);
        RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
        if (layoutManager instanceof GridLayoutManager) {
            final GridLayoutManager grid = (GridLayoutManager) layoutManager;
            final GridLayoutManager.SpanSizeLookup lookup = grid.getSpanSizeLookup();
            // Wraps the grid's current span lookup: the footer covers spanCount columns, or all of
            // them when spanCount is 0, and every other position keeps its old span. With 7 items
            // on a 3-column grid and spanCount 0, position 7 gets span 3 and fills its own row.
            grid.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
                @Override
                public int getSpanSize(int position) {
                    if (isFooter(position)) {
                        return spanCount > 0 ? spanCount : grid.getSpanCount();
                    }
                    return lookup.getSpanSize(position);
                }
            });
        }
    }

    @Override
    public void onDetachedFromRecyclerView(RecyclerView recyclerView) {
        innerAdapter.onDetachedFromRecyclerView(recyclerView);
    }

    @Override
    @SuppressWarnings("unchecked")
    public void onViewAttachedToWindow(RecyclerView.ViewHolder holder) {
        if (holder.itemView == footerView) {
            ViewGroup.LayoutParams lp = footerView.getLayoutParams();
            // In a staggered grid the footer is set to full span so it stretches across every
            // column below the items.
            if (lp instanceof StaggeredGridLayoutManager.LayoutParams) {
                ((StaggeredGridLayoutManager.LayoutParams) lp).setFullSpan(true);
            }
        } else {
            innerAdapter.onViewAttachedToWindow(holder);
        }
    }

    @Override
    @SuppressWarnings("unchecked")
    public void onViewDetachedFromWindow(RecyclerView.ViewHolder holder) {
        // Footer holders were not made by the inner adapter, so its detach and recycle callbacks
        // only ever see its own holders.
        if (holder.itemView != footerView) {
            innerAdapter.onViewDetachedFromWindow(holder);
        }
    }

    @Override
    @SuppressWarnings("unchecked")
    public void onViewRecycled(RecyclerView.ViewHolder holder) {
        if (holder.itemView != footerView) {
            innerAdapter.onViewRecycled(holder);
        }
    }
}
