/*
 * Binds a recorded-video search result: a screenshot image whose URL is built from the screenshot
 * id, the description highlighted with the item's request id as the second argument, and the
 * anchor name as plain text.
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
import com.tencent.livemaster.business.search.model.SearchVideoRecordItem;
import com.tencent.livemaster.business.search.utils.HighLightTextView;

/**
 * Description: 搜索结果为视频的itemviewholder
 */
public class SearchVideoViewHolder extends RecyclerView.ViewHolder implements ItemSelectListener {

	/**
	 * Last bound item, set on each matching bind and not read elsewhere here.
	 */
	private SearchVideoRecordItem videoModel;

	private NetworkBaseImageView coverView;
	private HighLightTextView    descView;
	private TextView             nameView;

	public SearchVideoViewHolder(View itemView) {
		super(itemView);
		coverView = itemView.findViewById(R.id.item_search_video_cover);
		descView = itemView.findViewById(R.id.item_search_video_desc);
		nameView = itemView.findViewById(R.id.item_search_video_name);
	}

	@Override
	public void onItemSelected(SearchItem item) {
		// Null or non-matching items are skipped, and the views keep their current content.
		if (item != null && item instanceof SearchVideoRecordItem) {
			videoModel = (SearchVideoRecordItem) item;
			coverView.loadImage(UrlTemplates.buildScreenshotUrl(videoModel.getScreenshotId()), R.drawable.default_ic_middle);
			descView.highlight(((SearchVideoRecordItem) item).getDescription(), ((SearchVideoRecordItem) item).getRequestId());
			nameView.setText(((SearchVideoRecordItem) item).getAnchorName());
		}
	}
}
