/*
 * Adapter for a fans rank list that gives the first three rows their own layouts and every later
 * row a shared one, then binds each row from a GiftRankItem in the base adapter's items list.
 * getItemViewType returns the position itself, and onCreateViewHolder maps types 0, 1 and 2 to the
 * first, second and third layouts and anything else to the common layout.
 */
package com.tencent.livemaster.business.profile.ui;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import com.tencent.ibg.voov.livecore.live.gift.tab.GiftRankItem;
import com.tencent.livemaster.R;
import com.tencent.livemaster.live.uikit.plugin.base.BaseLiveAdapter;

public class FansRankAdapter extends BaseLiveAdapter {
    public FansRankAdapter(Context context) {
        super(context);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        FansRankViewHolder holder = null;
        switch (viewType) {
            case 0:
                // Only the first-place holder is built with the extra true argument; the other
                // rows use the one-argument constructor.
                holder = new FansRankViewHolder(LayoutInflater.from(context).inflate(R.layout.item_view_fans_rank_first_layout, parent, false), true);
                break;
            case 1:
                holder = new FansRankViewHolder(LayoutInflater.from(context).inflate(R.layout.item_view_fans_rank_second_layout, parent, false));
                break;
            case 2:
                holder = new FansRankViewHolder(LayoutInflater.from(context).inflate(R.layout.item_view_fans_rank_third_layout, parent, false));
                break;
            default:
                holder = new FansRankViewHolder(LayoutInflater.from(context).inflate(R.layout.item_view_fans_rank_common_layout, parent, false));
        }

        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ((FansRankViewHolder) holder).bind((GiftRankItem) items.get(position));
    }


    @Override
    public int getItemViewType(int position) {

        // Positions 3 and beyond each get a distinct type, but all of them reach the default
        // branch and share the common layout.
        return position;
    }
}
