/*
 * Shows one cell of the music category grid: a cover image and name for a real category, or a
 * fixed "more" icon and label for the placeholder entry that stands in for folded categories.
 * bindItem ignores any model that is not a MusicCategoryViewModel and leaves the views as they
 * were.
 */
package com.tencent.livemaster.business.shortvideo.music.ui.category;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.tencent.ibg.tcbusiness.LanguageHelper;
import com.tencent.ibg.uilibrary.imageview.NetworkBaseImageView;
import com.tencent.ibg.voov.livecore.env.UrlTemplates;
import com.tencent.livemaster.R;
import com.tencent.livemaster.business.shortvideo.music.ui.model.MusicCategoryViewModel;
import com.tencent.livemaster.business.shortvideo.music.ui.model.MusicItemViewModel;

public class MusicCategoryItemViewHolder extends RecyclerView.ViewHolder implements MusicCategoryBinder {
	private MusicCategoryViewModel musicItem;

	private NetworkBaseImageView iconView;
	private TextView nameView;

	public MusicCategoryItemViewHolder(View itemView) {
		super(itemView);
		iconView = itemView.findViewById(R.id.music_category_icon);
		nameView = itemView.findViewById(R.id.music_category_name);

	}

	@Override
	public void bindItem(MusicItemViewModel items) {
		if (items instanceof MusicCategoryViewModel) {
			musicItem = (MusicCategoryViewModel) items;
			if (musicItem != null && musicItem.isPlaceholder()) {
				 // For the placeholder entry no cover key is used; the request carries the "more"
				 // icon as its placeholder drawable, and the label becomes the localized "more"
				 // text.
				 Glide.with(itemView.getContext()).load("")
						.thumbnail(0.1f)
						.apply(new RequestOptions()
								.diskCacheStrategy(com.bumptech.glide.load.engine.DiskCacheStrategy.RESOURCE)
								.centerCrop()
								.placeholder(R.drawable.icon_com_more_nor_h))
						.into(iconView);
				nameView.setText(LanguageHelper.getString(R.string.ID_MUSIC_CATEGORY_MORE));
			} else {
				 // Real categories load the cover built from their cover key through Glide, which
				 // loads a tenth-size thumbnail first and shows the default music cover until the
				 // image arrives.
				 Glide.with(itemView.getContext()).load(UrlTemplates.buildOpsUrl(musicItem.getCoverKey(), 240))
						.thumbnail(0.1f)
						.apply(new RequestOptions()
								.diskCacheStrategy(com.bumptech.glide.load.engine.DiskCacheStrategy.RESOURCE)
								.centerCrop()
								.placeholder(R.drawable.default_music_cover))
						.into(iconView);
				nameView.setText(musicItem.getName());
			}
		}
	}
}
