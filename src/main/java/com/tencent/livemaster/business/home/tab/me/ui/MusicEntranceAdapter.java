/*
 * Recycler adapter that shows music entries with one item layout and tracks a single selected row.
 * Each holder receives the adapter as its SelectionHolder, so it can read getSelection while
 * binding. setSelection repaints the old and new rows, and onRelease clears the selection before
 * the base class releases.
 */
package com.tencent.livemaster.business.home.tab.me.ui;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;

import com.tencent.livemaster.R;
import com.tencent.livemaster.business.shortvideo.music.ui.SelectionHolder;
import com.tencent.livemaster.business.shortvideo.music.ui.category.MusicCategoryBinder;
import com.tencent.livemaster.business.shortvideo.music.ui.category.MusicItemViewHolder;
import com.tencent.livemaster.business.shortvideo.music.ui.model.MusicEntranceViewModel;
import com.tencent.livemaster.business.widget.VOOVSwipeRefreshLayout;
import com.tencent.livemaster.live.uikit.plugin.base.BaseLiveAdapter;

public class MusicEntranceAdapter extends BaseLiveAdapter implements SelectionHolder {

    /**
     * -1 means no row is selected; it is the start value and what onRelease restores.
     */
    private int selectedPosition = -1;

    public MusicEntranceAdapter(VOOVSwipeRefreshLayout swipeRefreshLayout, Context context) {
        super(context);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        MusicItemViewHolder musicItemViewHolder = new MusicItemViewHolder(inflater.inflate(R.layout.item_view_music_entrance_info_v2, parent, false), this);
        return musicItemViewHolder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (holder != null) {
            // Rows whose item is not a MusicEntranceViewModel are left unbound.
            if ((items.get(position) instanceof MusicEntranceViewModel)) {
                MusicCategoryBinder musicItemViewHolder = (MusicCategoryBinder) holder;
                musicItemViewHolder.bindItem((MusicEntranceViewModel) items.get(position));
            }
        }
    }

    @Override
    public void setSelection(int position) {
        // Repainting the old position before overwriting it lets that row redraw as unselected;
        // e.g. moving from 2 to 5 refreshes rows 2 and 5.
        notifyItemChanged(selectedPosition);
        this.selectedPosition = position;
        notifyItemChanged(selectedPosition);
    }

    @Override
    public int getSelection() {
        return selectedPosition;
    }

    @Override
    public void onRelease() {
        setSelection(-1);
        super.onRelease();
    }

}
