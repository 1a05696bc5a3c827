/*
 * Holds a spacer row with no bound views. onItemSelected ignores every item, so the view stays as
 * inflated.
 */
package com.tencent.livemaster.business.search.holder;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.tencent.livemaster.business.search.adapter.ItemSelectListener;
import com.tencent.livemaster.business.search.model.SearchItem;

public class PlaceholderViewHolder extends RecyclerView.ViewHolder implements ItemSelectListener {
    public PlaceholderViewHolder(View itemView) {
        super(itemView);
    }

    @Override
    public void onItemSelected(SearchItem item) {

    }
}
