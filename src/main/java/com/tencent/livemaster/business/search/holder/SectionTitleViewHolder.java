/*
 * Section header row that shows the text of a SearchTitleItem.
 */
package com.tencent.livemaster.business.search.holder;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.tencent.livemaster.R;
import com.tencent.livemaster.business.search.adapter.ItemSelectListener;
import com.tencent.livemaster.business.search.model.SearchItem;
import com.tencent.livemaster.business.search.model.SearchTitleItem;

public class SectionTitleViewHolder extends RecyclerView.ViewHolder implements ItemSelectListener{

    private TextView titleView;

    public SectionTitleViewHolder(View itemView) {
        super(itemView);

        titleView = itemView.findViewById(R.id.section_title);
    }

    @Override
    public void onItemSelected(SearchItem item) {
        // The instanceof test already rejects null. Any other item type leaves the header text
        // from the previous bind, which matters when the holder is recycled.
        if (item != null && item instanceof SearchTitleItem) {
            titleView.setText(((SearchTitleItem)item).getText());
        }
    }
}
