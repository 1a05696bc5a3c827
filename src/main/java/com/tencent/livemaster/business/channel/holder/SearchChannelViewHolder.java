/*
 * Shows one channel search result with logo, cover, an overlay image, name and description, and
 * opens that channel's home screen when the row is tapped. bind stores the Channel that onClick
 * later reads. Until a non-null bind has happened, a tap is only reported to analytics.
 */
package com.tencent.livemaster.business.channel.holder;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.tencent.ibg.uilibrary.imageview.NetworkBaseImageView;
import com.tencent.ibg.voov.livecore.env.UrlTemplates;
import com.tencent.ibg.voov.livecore.live.model.anchor.Channel;
import com.tencent.livemaster.R;
import com.tencent.livemaster.business.channel.ui.ChannelHomeActivity;
import com.tencent.livemaster.business.report.AnalyticsUtil;

public class SearchChannelViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

    protected NetworkBaseImageView icon;
    protected NetworkBaseImageView cover;
    protected ImageView filterCover;
    protected TextView nameView;
    protected TextView descView;

    protected Channel channel;

    public SearchChannelViewHolder(View itemView) {
        super(itemView);
        icon = itemView.findViewById(R.id.search_channel_item_icon);
        cover = itemView.findViewById(R.id.search_channel_item_cover);
        filterCover = itemView.findViewById(R.id.cover_filter);
        nameView = itemView.findViewById(R.id.item_name);
        descView = itemView.findViewById(R.id.item_desc);
        itemView.setOnClickListener(this);

        // Only the row itself carries an event key and a click listener, so a tap anywhere on the
        // row reports and navigates the same way.
        itemView.setTag(R.id.event_key_id, "CHANNEL");
    }

    public void bind(Channel channel) {
        if (channel != null) {
            this.channel = channel;
            // Logo and cover are both requested at size 240, each with its own fallback drawable.
            icon.loadImage(UrlTemplates.buildOpsUrl(channel.getLogo(), 240), R.drawable.default_channel_header);
            cover.loadImage(UrlTemplates.buildOpsUrl(channel.getCover(), 240), R.drawable.default_ic_small);
            nameView.setText(channel.getName());
            descView.setText(channel.getDescription());
            // The channel's room type value is used as the drawable resource id of the overlay.
            filterCover.setImageResource(channel.getRoomType());
        }
    }



    @Override
    public void onClick(View v) {
        AnalyticsUtil.reportClick(v);
        // A null channel means no bind has stored one yet, so the tap opens nothing.
        if (channel != null) {
            ChannelHomeActivity.jumpToActivity(itemView.getContext(), channel.getChannelId());
        }
    }



}
