/*
 * Adapts the inherited item list to a RecyclerView of local songs: each row is inflated from
 * item_music_local_item into a MusicItemViewHolder, and binding hands the row's view model to the
 * holder.
 */
package com.tencent.livemaster.business.shortvideo.localmusic.musiclist.ui;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.tencent.livemaster.R;
import com.tencent.livemaster.business.shortvideo.localmusic.musiclist.holder.MusicItemViewHolder;
import com.tencent.livemaster.business.shortvideo.music.ui.category.MusicCategoryBinder;
import com.tencent.livemaster.business.shortvideo.music.ui.model.MusicItemViewModel;
import com.tencent.livemaster.live.uikit.plugin.base.BaseLiveAdapter;

public class MusicLocalAdapter extends BaseLiveAdapter {
    public MusicLocalAdapter(Context context) {
        super(context);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(final ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_music_local_item, parent, false);
        return new MusicItemViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Both casts are unchecked: the holder must implement MusicCategoryBinder and every item
        // in the list must be a MusicItemViewModel, or binding throws ClassCastException.
        MusicCategoryBinder musicCategoryBinder = (MusicCategoryBinder) holder;
        MusicItemViewModel musicItemViewModel = (MusicItemViewModel) items.get(position);
        musicCategoryBinder.bindItem(musicItemViewModel);
    }
}
