/*
 * Draws a strip of three tabs (hot, favourites and local, at indexes 0, 1 and 2) and keeps the
 * highlighted tab inside the holder rather than in a model, so bindItem does nothing. A tap
 * restyles the tabs and reports a page view for the chosen tab. It then forwards the index to the
 * host activity's current fragment when that fragment listens for item selection. The constructor
 * selects tab 0, so creating the holder already reports a hot-music page view.
 */
package com.tencent.livemaster.business.shortvideo.music.ui.category;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.tencent.ibg.tcbusiness.LanguageHelper;
import com.tencent.ibg.voov.analytics.EventNames;
import com.tencent.ibg.voov.analytics.EventReporter;
import com.tencent.livemaster.R;
import com.tencent.livemaster.business.shortvideo.music.ui.MusicCategoryListActivity;
import com.tencent.livemaster.business.shortvideo.music.ui.model.ItemSelectionListener;
import com.tencent.livemaster.business.shortvideo.music.ui.model.MusicItemViewModel;

public class MusicCategoryTabViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener, MusicCategoryBinder {
	private TextView hotTab;
	private TextView favTab;
	private TextView localTab;

	public MusicCategoryTabViewHolder(View itemView) {
		super(itemView);
		hotTab = itemView.findViewById(R.id.music_category_hot_tab);
		favTab = itemView.findViewById(R.id.music_category_fav_tab);
		localTab = itemView.findViewById(R.id.music_category_local_tab);
		hotTab.setOnClickListener(this);
		favTab.setOnClickListener(this);
		localTab.setOnClickListener(this);
		selectTab(0);
	}

	@Override
	public void bindItem(MusicItemViewModel items) {

	}

	/**
	 * The chosen tab gets 16 sp text in text_color_white, and the other two get 14 sp text in
	 * text_color_white_t60; an index outside 0 to 2 changes no style and reports nothing.
	 */
	private void selectTab(int index) {
		switch (index) {
			case 0:
				hotTab.setTextSize(16);
				hotTab.setTextColor(LanguageHelper.getColor(R.color.text_color_white));
				favTab.setTextSize(14);
				favTab.setTextColor(LanguageHelper.getColor(R.color.text_color_white_t60));
				localTab.setTextSize(14);
				localTab.setTextColor(LanguageHelper.getColor(R.color.text_color_white_t60));
				break;
			case 1:
				hotTab.setTextSize(14);
				hotTab.setTextColor(LanguageHelper.getColor(R.color.text_color_white_t60));
				favTab.setTextSize(16);
				favTab.setTextColor(LanguageHelper.getColor(R.color.text_color_white));
				localTab.setTextSize(14);
				localTab.setTextColor(LanguageHelper.getColor(R.color.text_color_white_t60));
				break;
			case 2:
				hotTab.setTextSize(14);
				hotTab.setTextColor(LanguageHelper.getColor(R.color.text_color_white_t60));
				favTab.setTextSize(14);
				favTab.setTextColor(LanguageHelper.getColor(R.color.text_color_white_t60));
				localTab.setTextSize(16);
				localTab.setTextColor(LanguageHelper.getColor(R.color.text_color_white));
				break;
		}
		reportTabView(index);
	}

	/**
	 * Each index maps to one page_view event key: 0 for hot music, 1 for favourites and 2 for the
	 * music library.
	 */
	private void reportTabView(int index) {
		switch (index) {
			case 0:
				EventReporter.create("page_view")
						.setEventKey(EventNames.VIDEO_MUSIC_HOTMUSIC).report();
				break;
			case 1:
				EventReporter.create("page_view")
						.setEventKey(EventNames.VIDEO_MUSIC_FAVOURITE).report();
				break;
			case 2:
				EventReporter.create("page_view")
						.setEventKey(EventNames.VIDEO_MUSIC_LIBRARY).report();
				break;

		}
	}

	@Override
	public void onClick(View v) {
		// Styling and reporting happen before the fragment is notified, so the highlight changes
		// even when no listener receives the index.
		switch (v.getId()) {
			case R.id.music_category_hot_tab:
				selectTab(0);
				notifyFragmentTab(0);
				break;
			case R.id.music_category_fav_tab:
				selectTab(1);
				notifyFragmentTab(1);
				break;
			case R.id.music_category_local_tab:
				selectTab(2);
				notifyFragmentTab(2);
				break;
		}
	}

	private void notifyFragmentTab(int index) {
		// Nothing is forwarded unless the context is a MusicCategoryListActivity whose current
		// fragment implements ItemSelectionListener.
		if(itemView.getContext() instanceof MusicCategoryListActivity
				&& ((MusicCategoryListActivity) itemView.getContext()).getmCurrentFragment() instanceof ItemSelectionListener) {
			((ItemSelectionListener)((MusicCategoryListActivity) itemView.getContext()).getmCurrentFragment()).onItemSelected(index);
		}
	}
}
