/*
 * Holds a row with no content: it keeps the inflated view as it is and ignores every item passed
 * to onItemSelected.
 */
package com.tencent.livemaster.business.search.holder;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.tencent.livemaster.business.search.adapter.ItemSelectListener;
import com.tencent.livemaster.business.search.model.SearchItem;

public class EmptyViewHolder extends RecyclerView.ViewHolder implements ItemSelectListener {

    public EmptyViewHolder(View itemView) {
        super(itemView);
    }

    @Override
    public void onItemSelected(SearchItem item) {

    }
}
