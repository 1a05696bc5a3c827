/*
 * Builds list item holders through the ViewHolderFactory handed to BaseRecyclerAdapter, then links
 * each new holder back to this adapter. When span sizing was requested at construction, holders
 * that implement PullRefreshCallback also size their own item view. onCreateViewHolder only
 * delegates to createItemViewHolder, so RecyclerView and direct callers get the same setup.
 */
package com.tencent.livemaster.business.videolistfactory.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;

import com.tencent.ibg.uilibrary.pullrefresh.PullRefreshCallback;
import com.tencent.livemaster.business.baseuilist.adapter.BaseRecyclerAdapter;
import com.tencent.livemaster.business.baseuilist.viewholder.BaseViewHolder;
import com.tencent.livemaster.business.baseuilist.viewholder.ViewHolderFactory;

public class VideoListAdapter
        extends BaseRecyclerAdapter {

    /**
     * Stays false with the one-argument constructor, so only the two-argument constructor can turn
     * on span sizing.
     */
    private boolean spanSizeEnabled = false;

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createItemViewHolder(parent, viewType);
    }

    public VideoListAdapter(ViewHolderFactory factory) {
        super(factory);
    }

    public VideoListAdapter(ViewHolderFactory factory, boolean spanSizeEnabled) {
        super(factory);
        this.spanSizeEnabled = spanSizeEnabled;
    }

    @Override
    public BaseViewHolder createItemViewHolder(ViewGroup parent, int viewType) {
        BaseViewHolder viewHolder = super.createItemViewHolder(parent, viewType);
        // The holder reads its rows from the adapter that made it, whichever adapter its factory
        // was attached to last.
        if (viewHolder != null) {
            viewHolder.setBaseRecyclerAdapter(this);
        }
        // A null holder fails the instanceof test, so no cast or sizing is attempted on it.
        if (spanSizeEnabled && viewHolder instanceof PullRefreshCallback) {
            PullRefreshCallback pullRefreshCallback = (PullRefreshCallback) viewHolder;
            pullRefreshCallback.initItemSpanSize(viewHolder.itemView);
        }
        return viewHolder;
    }
}
