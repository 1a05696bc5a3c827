/*
 * Footer row for a "more" entry. It accepts only a SearchStatusItem and always shows the same
 * fixed title string.
 */
package com.tencent.livemaster.business.search.holder;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.tencent.livemaster.R;
import com.tencent.livemaster.business.search.adapter.ItemSelectListener;
import com.tencent.livemaster.business.search.model.SearchItem;
import com.tencent.livemaster.business.search.model.SearchStatusItem;

public class MoreViewHolder extends RecyclerView.ViewHolder implements ItemSelectListener{

    private TextView titleView;

    public MoreViewHolder(View itemView) {
        super(itemView);

        titleView = itemView.findViewById(R.id.more_title);
    }

    @Override
    public void onItemSelected(SearchItem item) {
        if (item == null || !(item instanceof SearchStatusItem)) {
            return;
        }

        // The item's contents are never read. The type check only decides whether the title is
        // set, so any other item leaves the recycled text untouched.
        titleView.setText(R.string.ID_HOMEPAGE_MORE_TITLE);
    }
}
