package com.tencent.livemaster.business.search.holder;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.tencent.ibg.tcbusiness.LanguageHelper;
import com.tencent.ibg.tcutils.util.StringUtil;
import com.tencent.ibg.uilibrary.imageview.NetworkBaseImageView;
import com.tencent.ibg.voov.livecore.env.UrlTemplates;
import com.tencent.livemaster.R;
import com.tencent.livemaster.business.search.adapter.ItemSelectListener;
import com.tencent.livemaster.business.search.model.SearchItem;
import com.tencent.livemaster.business.search.model.SearchMusicInfoItem;
import com.tencent.livemaster.business.search.utils.HighLightTextView;

/**
 * 搜索音乐结果的items
 */
public class SearchMusicItemViewHolder extends RecyclerView.ViewHolder implements ItemSelectListener {
	private NetworkBaseImageView coverView;
	private HighLightTextView    titleView;
	private HighLightTextView    ownerView;
	private TextView             uploadTitleView;
	/**
	 * Last bound item, set on each matching bind and not read elsewhere in this class.
	 */
	private SearchMusicInfoItem  musicModel;

	public SearchMusicItemViewHolder(View itemView) {
		super(itemView);
		coverView = itemView.findViewById(R.id.item_search_music_cover);
		titleView = itemView.findViewById(R.id.item_search_music_title);
		ownerView = itemView.findViewById(R.id.item_search_music_owner);
		uploadTitleView = itemView.findViewById(R.id.item_search_music_upload_title);
	}

	@Override
	public void onItemSelected(SearchItem item) {
		if(item instanceof SearchMusicInfoItem) {
			musicModel = (SearchMusicInfoItem) item;
			// The URL is built from the cover key with the argument 90. If the result is empty, a
			// fixed default URL is used instead, and the drawable is shown while loading.
			String coverKey = UrlTemplates.buildOpsUrl(musicModel.getCoverKey(),90);
			if(StringUtil.isEmpty(coverKey)) {
				coverKey = "http://imagecache.example/cover_ops/0/901f3bd44ee82f90f0f2c6d1a571276e/0";
			}
			coverView.loadImage(coverKey, R.drawable.default_music_cover);

			String musicName = musicModel.getMusicName();
			if(StringUtil.isEmpty(musicName)) {
				musicName = LanguageHelper.getString(R.string.ID_MUSIC_UPLOAD_UNKNOWN_MUSIC);
			}

			// The model's extra value is the second argument of highlight for both the title and
			// the singer.
			titleView.highlight(musicName, musicModel.getExtra());

			String singer = musicModel.getSingerName();
			if(StringUtil.isEmpty(singer)) {
				singer = LanguageHelper.getString(R.string.ID_MUSIC_UPLOAD_UNKNOWN_SINGER);
			}

			ownerView.highlight(singer, musicModel.getExtra());

			String uploader = musicModel.getUploaderName();
			if(StringUtil.isEmpty(uploader)) {
				// Only a music source of 0 gets the original-music label. For any other source,
				// the empty uploader name is passed to the format unchanged.
				if(musicModel.getMusicSource() == 0) {
					uploader = LanguageHelper.getString(R.string.ID_MUSIC_ORIGINAL_MUSIC_NAME);
				}
			}
			uploadTitleView.setText(String.format(LanguageHelper.getString(R.string.ID_MUSIC_COPYRIGHT_TIPS), uploader));

		}
	}


}
