/*
 * Binds a short-video search result: a cover image built from the cover key, tags highlighted with
 * the item's request id as the second argument, and the nickname as plain text.
 */
package com.tencent.livemaster.business.search.holder;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.tencent.ibg.uilibrary.imageview.NetworkBaseImageView;
import com.tencent.ibg.voov.livecore.env.UrlTemplates;
import com.tencent.livemaster.R;
import com.tencent.livemaster.business.search.adapter.ItemSelectListener;
import com.tencent.livemaster.business.search.model.SearchItem;
import com.tencent.livemaster.business.search.model.SearchShortVideoItem;
import com.tencent.livemaster.business.search.utils.HighLightTextView;

/**
 * Description: 短视频搜索itemviewholder(暂时未显示小头像和视频时长）
 */
public class SearchShortVideoViewHolder extends RecyclerView.ViewHolder implements ItemSelectListener{
	/**
	 * Last bound item, set on each matching bind.
	 */
	private SearchShortVideoItem shortVideoModel;

	private NetworkBaseImageView coverView;
	private HighLightTextView    tagsView;
	private TextView             nameView;

	public SearchShortVideoViewHolder(View itemView) {
		super(itemView);
		coverView = itemView.findViewById(R.id.item_search_short_video_cover);
		tagsView = itemView.findViewById(R.id.item_search_short_video_tags);
		nameView = itemView.findViewById(R.id.item_search_short_video_name);
	}

	@Override
	public void onItemSelected(SearchItem item) {
		// Only SearchShortVideoItem instances are drawn; null or other types leave the views
		// untouched.
		if(item != null && item instanceof SearchShortVideoItem) {
			shortVideoModel = (SearchShortVideoItem) item;
			// The cover URL is built with the argument 90, and the default drawable is passed
			// alongside.
			coverView.loadImage(UrlTemplates.buildOpsUrl(shortVideoModel.getCover(), 90), R.drawable.default_ic_middle);
			tagsView.highlight(((SearchShortVideoItem) item).getTags(), ((SearchShortVideoItem)item).getRequestId());
			nameView.setText(((SearchShortVideoItem) item).getNickname());
		}
	}
}
