/*
 * Inflates one album row layout for every view type and binds album items into those rows. The
 * inflater and the items list both come from BaseLiveAdapter.
 */
package com.tencent.livemaster.business.home.tab.me.ui;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;

import com.tencent.livemaster.R;
import com.tencent.livemaster.business.home.tab.me.album.AlbumItemBinder;
import com.tencent.livemaster.business.home.tab.me.album.AlbumViewHolder;
import com.tencent.livemaster.business.home.tab.me.model.AlbumItemBase;
import com.tencent.livemaster.business.widget.VOOVSwipeRefreshLayout;
import com.tencent.livemaster.live.uikit.plugin.base.BaseLiveAdapter;

public class CollectionAlbumAdapter extends BaseLiveAdapter {

    public CollectionAlbumAdapter(VOOVSwipeRefreshLayout view, Context context) {
        super(context);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Every viewType, whatever its value, falls to the default branch, so all rows share the
        // item_view_collection_album_layout holder.
        switch (viewType) {
            default:
                return new AlbumViewHolder(inflater.inflate(R.layout.item_view_collection_album_layout, parent, false));
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        if (holder == null) {
            return;
        }
        Object item = items.get(position);
        // Items that are not AlbumItemBase are skipped and the row keeps its old content. For
        // album items the holder must implement AlbumItemBinder, or the cast throws
        // ClassCastException.
        if (item instanceof AlbumItemBase) {
            ((AlbumItemBinder) holder).bind((AlbumItemBase) items.get(position));
        }
    }
}
