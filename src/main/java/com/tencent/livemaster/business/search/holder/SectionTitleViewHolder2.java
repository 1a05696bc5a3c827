/*
 * Shows a section header in the search results by putting a SearchTitleItem's text into the title
 * view.
 */
package com.tencent.livemaster.business.search.holder;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.tencent.livemaster.R;
import com.tencent.livemaster.business.search.adapter.ItemSelectListener;
import com.tencent.livemaster.business.search.model.SearchItem;
import com.tencent.livemaster.business.search.model.SearchTitleItem;

public class SectionTitleViewHolder2 extends RecyclerView.ViewHolder implements ItemSelectListener{

	private TextView titleView;

	public SectionTitleViewHolder2(View itemView) {
		super(itemView);
		titleView = itemView.findViewById(R.id.section_title);
	}

	@Override
	public void onItemSelected(SearchItem item) {
		// Null or other item types are ignored, so the previous title stays.
		if(item != null && item instanceof SearchTitleItem) {
			titleView.setText(((SearchTitleItem) item).getText());
		}
	}
}
