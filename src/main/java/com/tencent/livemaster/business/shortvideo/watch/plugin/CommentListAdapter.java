/*
 * Shows a list of comments in a RecyclerView: each row is inflated from item_view_comment_list
 * into a CommentViewHolder, and binding passes the item at that position to the holder's bind().
 */
package com.tencent.livemaster.business.shortvideo.watch.plugin;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;

import com.tencent.livemaster.R;
import com.tencent.livemaster.business.shortvideo.common.model.ShortVideoComment;
import com.tencent.livemaster.live.uikit.plugin.base.BaseLiveAdapter;

public class CommentListAdapter extends BaseLiveAdapter {

    public CommentListAdapter(Context context) {
        super(context);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new CommentViewHolder(inflater.inflate(R.layout.item_view_comment_list, parent, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holderParent, int position) {
        CommentViewHolder holder = (CommentViewHolder) holderParent;
        // The inherited items list must hold only ShortVideoComment objects; anything else fails
        // this cast.
        final ShortVideoComment data = (ShortVideoComment) items.get(position);
        holder.bind(data);
    }
}
