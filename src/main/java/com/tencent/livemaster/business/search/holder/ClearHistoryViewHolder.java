/*
 * Row that clears the search history. A click posts a SearchHistoryEvent with CLEAR_HISTORY on the
 * shared EventBus, and binding does nothing because the row carries no data. The constructor does
 * not attach the click listener, so a caller must set it on a view.
 */
package com.tencent.livemaster.business.search.holder;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.tencent.ibg.voov.livecore.qtx.eventbus.EventBus;
import com.tencent.livemaster.business.search.adapter.ItemSelectListener;
import com.tencent.livemaster.business.search.model.SearchHistoryEvent;
import com.tencent.livemaster.business.search.model.SearchItem;

public class ClearHistoryViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener, ItemSelectListener{

    public ClearHistoryViewHolder(View itemView) {
        super(itemView);
    }

    @Override
    public void onItemSelected(SearchItem item) {

    }

    @Override
    public void onClick(View v) {
        SearchHistoryEvent event = new SearchHistoryEvent();
        event.event = SearchHistoryEvent.EVENT.CLEAR_HISTORY;
        EventBus.getInstance().post(event);
    }
}
