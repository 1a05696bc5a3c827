/*
 * Builds the rows of a music category list from MusicItemViewModel items and tracks one selected
 * row. Each item's type picks a holder and a layout, and the item is then handed to that holder
 * through MusicCategoryBinder. Music item rows receive the adapter as their SelectionHolder, and
 * setSelection redraws the old and new rows so that only one shows as selected. Releasing the
 * adapter clears that selection before the base class releases its own state.
 */
package com.tencent.livemaster.business.shortvideo.music.ui;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import com.tencent.livemaster.R;
import com.tencent.livemaster.business.shortvideo.music.ui.category.EmptyViewHolder;
import com.tencent.livemaster.business.shortvideo.music.ui.category.LocalVideoViewHolder;
import com.tencent.livemaster.business.shortvideo.music.ui.category.MusicCategoryBinder;
import com.tencent.livemaster.business.shortvideo.music.ui.category.MusicCategoryListViewHolder;
import com.tencent.livemaster.business.shortvideo.music.ui.category.MusicCategoryTabViewHolder;
import com.tencent.livemaster.business.shortvideo.music.ui.category.MusicItemViewHolder;
import com.tencent.livemaster.business.shortvideo.music.ui.category.MusicUploadViewHolder;
import com.tencent.livemaster.business.shortvideo.music.ui.model.MusicItemViewModel;
import com.tencent.livemaster.live.uikit.plugin.base.BaseLiveAdapter;

public class MusicCategoryAdapter extends BaseLiveAdapter implements SelectionHolder {

    /**
     * Used only when LocalVideoViewHolder rows (type 9) are created.
     */
    private int categoryId;
    /**
     * -1 means no row is selected, which is the state after construction and after onRelease.
     */
    private int selectedPosition = -1;
    private long sessionId;

    public MusicCategoryAdapter(Context context, int categoryId, long sessionId) {
        super(context);
        this.categoryId = categoryId;
        this.sessionId = sessionId;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder holder = null;
        // Type codes come from MusicItemViewModel.getType() through getItemViewType. Any code not
        // listed here yields a null holder, and onBindViewHolder skips a null holder.
        switch (viewType) {
            case 7: {
                holder = new MusicCategoryTabViewHolder(inflater.inflate(R.layout.item_view_music_category_tab, parent, false));
            }
            break;
            case 4: {
                holder = new MusicCategoryListViewHolder(inflater.inflate(R.layout.layout_music_category_gridview, parent, false));
            }
            break;
            case 8: {
                // The adapter itself is passed in so the row can read and change the shared
                // selection.
                holder = new MusicItemViewHolder(inflater.inflate(R.layout.item_view_music_entrance_info_v2, parent, false), this);
            }
            break;
            case 2: {
                holder = new MusicUploadViewHolder(LayoutInflater.from(context).inflate(R.layout.item_music_list_local_portal, parent, false));
            }
            break;
            case 6: {
                holder = new EmptyViewHolder(LayoutInflater.from(context).inflate(R.layout.item_music_list_empty_portal, parent, false));
            }
            break;
            case 9:{
                holder = new LocalVideoViewHolder(LayoutInflater.from(context).inflate(R.layout.video_choose_list_item_sample,parent,false),categoryId);
            }
        }
        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Every created holder is cast to MusicCategoryBinder and every item to
        // MusicItemViewModel, so new row kinds must keep both types.
        if (holder != null) {
            ((MusicCategoryBinder) holder).bindItem((MusicItemViewModel) items.get(position));
        }
    }

    @Override
    public int getItemViewType(int position) {
        MusicItemViewModel item = (MusicItemViewModel) getItem(position);
        return item.getType();
    }

    @Override
    public void onRelease() {
        // Clearing first redraws the previously selected row before the base class releases the
        // adapter.
        setSelection(-1);
        super.onRelease();
    }

    @Override
    public void setSelection(int position) {
        // The old row is refreshed before the index changes so it loses its highlight. For
        // example, moving from 2 to 5 refreshes row 2 and then row 5.
        notifyItemChanged(selectedPosition);
        selectedPosition = position;
        notifyItemChanged(selectedPosition);
    }

    @Override
    public int getSelection() {
        return selectedPosition;
    }

}
