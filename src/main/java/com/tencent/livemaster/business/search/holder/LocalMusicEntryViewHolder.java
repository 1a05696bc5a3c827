/*
 * A list row that, when tapped anywhere, opens the local music list screen using the row's own
 * context. Binding does nothing, so the row shows only what its layout holds.
 */
package com.tencent.livemaster.business.search.holder;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.tencent.livemaster.business.search.adapter.ItemSelectListener;
import com.tencent.livemaster.business.search.model.SearchItem;
import com.tencent.livemaster.business.shortvideo.localmusic.musiclist.ui.MusicLocalListActivity;

public class LocalMusicEntryViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener,
																				  ItemSelectListener {
	public LocalMusicEntryViewHolder(View itemView) {
		super(itemView);
		itemView.setOnClickListener(this);
	}

	/**
	 * Left empty: the row shows no data from the search item.
	 */
	@Override
	public void onItemSelected(SearchItem item) {

	}


	@Override
	public void onClick(View v) {
		MusicLocalListActivity.jumpActivity(itemView.getContext());
	}
}
