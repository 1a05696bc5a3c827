/*
 * Row for one past search keyword. Binding stores the keyword and shows it, and a click posts a
 * SEARCH_HISTORY event carrying that keyword on the shared EventBus. The constructor does not
 * register the click listener.
 */
package com.tencent.livemaster.business.search.holder;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.tencent.ibg.voov.livecore.qtx.eventbus.EventBus;
import com.tencent.livemaster.R;
import com.tencent.livemaster.business.search.adapter.ItemSelectListener;
import com.tencent.livemaster.business.search.model.SearchHistoryEvent;
import com.tencent.livemaster.business.search.model.SearchItem;
import com.tencent.livemaster.business.search.model.SearchKeywordItem;

public class SearchHistoryViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener, ItemSelectListener{

    private TextView textView;

    /**
     * Kept from the last keyword bind. Before any such bind it is null, and a click then posts a
     * null keyword.
     */
    private String keyword;

    public SearchHistoryViewHolder(View itemView) {
        super(itemView);

        textView = itemView.findViewById(R.id.search_history_text);
    }

    @Override
    public void onItemSelected(SearchItem item) {
        // Items of any other type leave both the shown text and the stored keyword from the
        // previous bind.
        if (item instanceof SearchKeywordItem) {
            SearchKeywordItem keywordItem = (SearchKeywordItem) item;

            keyword = keywordItem.getKeyword();

            textView.setText(keyword);
        }
    }

    @Override
    public void onClick(View v) {
        SearchHistoryEvent event = new SearchHistoryEvent();
        event.event = SearchHistoryEvent.EVENT.SEARCH_HISTORY;
        event.keyword = keyword;
        EventBus.getInstance().post(event);
    }
}
