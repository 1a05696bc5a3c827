/*
 * Binds a list of GiftItem to a RecyclerView, creating one GiftSelectViewHolder per cell, and each
 * holder forwards clicks to the shared ItemClickListener. The list is held by reference, and
 * setItems swaps it without notifying, so the selection views call notifyDataSetChanged after it.
 */
package com.tencent.livemaster.business.live.plugin.gift.giftselect;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import com.tencent.livemaster.R;

import java.util.ArrayList;
import java.util.List;

public class GiftSelectAdapter extends RecyclerView.Adapter {

    private List<GiftItem> items = new ArrayList<>();
    private Context context;
    private ItemClickListener listener;

    public GiftSelectAdapter(Context context) {
        this.context = context;
    }

    public GiftSelectAdapter(List<GiftItem> items, Context context) {
        this.items = items;
        this.context = context;
    }

    /**
     * Set this before the first holders are created; each holder captures the listener in its
     * constructor, so a later change does not reach existing holders.
     */
    public void setListener(ItemClickListener l) {
        this.listener = l;
    }

    public void setItems(List<GiftItem> list) {
        this.items = list;
    }

    public List<GiftItem> getItems() {
        return items;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflated with a null parent; the holder then sets its own width through layout params.
        return new GiftSelectViewHolder(LayoutInflater.from(context).inflate(R.layout.view_gift_select_item, null), listener);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ((GiftSelectViewHolder) holder).bind(items.get(position));
    }

    @Override
    public int getItemCount() {
        // A null list passed to setItems counts as empty here.
        return items != null ? items.size() : 0;
    }
}
