/*
 * Base of list rows: a row is inflated from a layout or wrapped around a ready view, and bindTo
 * fills it from one item. The adapter hands each holder its listeners, and the holder turns taps
 * and long taps on the row into calls that carry the row's adapter position.
 */
package com.tencent.livemaster.business.baseuilist.viewholder;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.tencent.livemaster.business.baseuilist.adapter.BaseRecyclerAdapter;

/**
 * A list row bound to one view model of type T. Taps and long taps on the row go to the adapter's
 * listeners with the row's position.
 */
public abstract class BaseViewHolder<T> extends RecyclerView.ViewHolder {

    public interface ItemClickListener {
        void onItemClick(int position, View view);
    }

    public interface ItemLongClickListener {
        boolean onItemLongClick(int position, View view);
    }

    public interface ItemDragListener {
    }

    protected Context context;
    protected BaseRecyclerAdapter baseRecyclerAdapter;
    private ItemClickListener itemClickListener;
    private ItemLongClickListener itemLongClickListener;
    private ItemDragListener itemDragListener;

    public BaseViewHolder(Context context, ViewGroup parent, int layoutResId) {
        this(LayoutInflater.from(context).inflate(layoutResId, parent, false));
        // The context passed in replaces the view's own context that the other constructor stored.
        this.context = context;
    }

    protected BaseViewHolder(View itemView) {
        super(itemView);
        this.context = itemView.getContext();
    }

    public abstract void bindTo(T data, int position);

    public void setBaseRecyclerAdapter(BaseRecyclerAdapter adapter) {
        this.baseRecyclerAdapter = adapter;
    }

    public BaseRecyclerAdapter getBaseRecyclerAdapter() {
        return baseRecyclerAdapter;
    }

    public void setItemClickListener(ItemClickListener listener) {
        this.itemClickListener = listener;
        // With no listener, the holder's own click handling stays.
        if (listener == null) {
            return;
        }
        itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The field is read at click time, so a listener set later replaces the old one
                // without another wrapper being installed.
                if (itemClickListener != null) {
                    // While the row is being removed or rebound, getAdapterPosition can give
                    // RecyclerView.NO_POSITION, and the listener receives that.
                    itemClickListener.onItemClick(getAdapterPosition(), v);
                }
            }
        });
    }

    public void setItemLongClickListener(ItemLongClickListener listener) {
        this.itemLongClickListener = listener;
        if (listener == null) {
            // Dropping the long-click handler lets a long tap fall back to the view's default
            // handling.
            itemView.setOnLongClickListener(null);
            return;
        }
        itemView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                // With no listener, false is returned, so the long tap is not consumed.
                return itemLongClickListener != null && itemLongClickListener.onItemLongClick(getAdapterPosition(), v);
            }
        });
    }

    public void setItemDragListener(ItemDragListener listener) {
        // The drag listener is only stored here.
        this.itemDragListener = listener;
    }
}
