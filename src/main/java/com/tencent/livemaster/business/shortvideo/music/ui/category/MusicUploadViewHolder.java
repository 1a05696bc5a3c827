/*
 * Shows or hides the entry that leads to the local music list, depending on whether its
 * MusicLocalPortalViewModel is enabled. A tap opens MusicLocalListActivity only while that model
 * is enabled.
 */
package com.tencent.livemaster.business.shortvideo.music.ui.category;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;

import com.tencent.livemaster.R;
import com.tencent.livemaster.business.shortvideo.localmusic.musiclist.ui.MusicLocalListActivity;
import com.tencent.livemaster.business.shortvideo.music.ui.model.MusicItemViewModel;
import com.tencent.livemaster.business.shortvideo.music.ui.model.MusicLocalPortalViewModel;

public class MusicUploadViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener, MusicCategoryBinder {

    /**
     * Set only when bindItem receives a MusicLocalPortalViewModel; onClick reads its enabled flag
     * at the time of the tap.
     */
    private MusicLocalPortalViewModel musicItem;
    private LinearLayout uploadLayout;
    public MusicUploadViewHolder(View itemView) {
        super(itemView);
        itemView.setOnClickListener(this);
        uploadLayout = itemView.findViewById(R.id.music_upload_layout);
    }

    @Override
    public void onClick(View v) {
        // The whole row listens for taps, so this check, not the hidden layout, is what stops
        // navigation for a disabled item.
        if (musicItem.isEnabled()) {
            MusicLocalListActivity.jumpActivity(itemView.getContext());
        }
    }

    @Override
    public void bindItem(MusicItemViewModel musicItemViewModel) {
        // Other view model types are ignored, so the previous item and the layout's visibility
        // stay as they were.
        if (musicItemViewModel instanceof MusicLocalPortalViewModel) {
            musicItem = (MusicLocalPortalViewModel) musicItemViewModel;
            if (((MusicLocalPortalViewModel) musicItemViewModel).isEnabled()) {
                uploadLayout.setVisibility(View.VISIBLE);
            } else {
                uploadLayout.setVisibility(View.GONE);
            }
        }
    }
}
