/*
 * Row holder for an empty music category. Only a MusicEmptyCategoryViewModel makes it set the
 * no-favorites text and network awareness, then show the empty-result view. Any other model leaves
 * the view untouched.
 */
package com.tencent.livemaster.business.shortvideo.music.ui.category;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.tencent.ibg.tcbusiness.LanguageHelper;
import com.tencent.livemaster.R;
import com.tencent.livemaster.business.shortvideo.music.ui.model.MusicEmptyCategoryViewModel;
import com.tencent.livemaster.business.shortvideo.music.ui.model.MusicItemViewModel;
import com.tencent.livemaster.business.widget.emptyview.EmptyResultView;

public class EmptyViewHolder extends RecyclerView.ViewHolder implements MusicCategoryBinder {
    EmptyResultView emptyView;

    public EmptyViewHolder(View itemView) {
        super(itemView);
        // The empty view is looked up once and reused on every bind, since holders are recycled.
        emptyView = itemView.findViewById(R.id.music_category_empty);
    }

    @Override
    public void bindItem(MusicItemViewModel viewModel) {
        if (viewModel instanceof MusicEmptyCategoryViewModel) {
            emptyView.setNeedCareNetwork(true);
            emptyView.setDescription(LanguageHelper.getString(R.string.ID_MUSIC_CATEGORY_FAV_NO_DATA));
            emptyView.show();
        }
    }
}
