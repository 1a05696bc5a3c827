/*
 * Feeds a list of VideoCover items into a RecyclerView. It inflates one cover item layout per row
 * and hands each row's cover to a CoverSelectViewHolder. The click listener is given to each
 * holder only when that holder is created, so setListener has to run before the adapter builds its
 * rows.
 */
package com.tencent.livemaster.business.video.ui;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.tencent.livemaster.R;
import com.tencent.livemaster.business.video.model.VideoCover;
import com.tencent.livemaster.business.video.viewholder.CoverSelectViewHolder;

import java.util.List;

public class CoverListAdapter extends RecyclerView.Adapter {

    private LayoutInflater inflater;
    private VideoCoverItemClickListener listener;

    /**
     * Held by reference, not copied. The owner changes this same list and then calls a notify
     * method so the changes show.
     */
    private List<VideoCover> coverList;

    public CoverListAdapter(Context context, List<VideoCover> coverList) {
        this.inflater = LayoutInflater.from(context);
        this.coverList = coverList;
    }

    @Override
    public int getItemCount() {
        return coverList.size();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        View view = inflater.inflate(R.layout.item_view_record_video_cover_item, parent, false);
        CoverSelectViewHolder viewHolder = new CoverSelectViewHolder(view);
        // The listener is read only at creation time, so a holder keeps whatever listener was set
        // when it was made.
        viewHolder.setItemClickListener(listener);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {

        VideoCover item = coverList.get(position);
        CoverSelectViewHolder viewHolder = (CoverSelectViewHolder)holder;
        viewHolder.bindCover(item);
    }

    public void setListener(VideoCoverItemClickListener l) {
        this.listener = l;
    }
}
