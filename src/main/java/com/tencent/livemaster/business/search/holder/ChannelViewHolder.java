/*
 * Binds a channel search-result row. The constructor looks up the icon, cover, name, description
 * and filter views once, and each bind fills them from a SearchChannelItem. onItemSelected is the
 * ItemSelectListener entry point and forwards only channel items to bindChannel, which callers may
 * also use directly. The text views collapse when their value is empty, so a recycled row never
 * shows a previous channel's text.
 */
package com.tencent.livemaster.business.search.holder;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.tencent.ibg.tcutils.util.StringUtil;
import com.tencent.ibg.uilibrary.imageview.NetworkBaseImageView;
import com.tencent.ibg.voov.livecore.env.UrlTemplates;
import com.tencent.livemaster.R;
import com.tencent.livemaster.business.search.adapter.ItemSelectListener;
import com.tencent.livemaster.business.search.model.SearchChannelItem;
import com.tencent.livemaster.business.search.model.SearchItem;
import com.tencent.livemaster.business.search.utils.HighLightTextView;

public class ChannelViewHolder extends RecyclerView.ViewHolder implements ItemSelectListener{

    /**
     * These two image views are protected rather than private, so subclasses can reach them.
     */
    protected NetworkBaseImageView iconView;
    protected NetworkBaseImageView coverView;
    private HighLightTextView nameView;
    private TextView descView;
    private ImageView filterView;

    private SearchChannelItem item;

    public ChannelViewHolder(View itemView) {
        super(itemView);

        iconView = itemView.findViewById(R.id.search_channel_item_icon);
        coverView = itemView.findViewById(R.id.search_channel_item_cover);
        nameView = itemView.findViewById(R.id.item_name);
        descView = itemView.findViewById(R.id.item_desc);
        filterView = itemView.findViewById(R.id.cover_filter);
    }

    @Override
    public void onItemSelected(SearchItem item) {
        if (item instanceof SearchChannelItem) {
            bindChannel((SearchChannelItem) item);
        }
    }

    /**
     * A null channel returns before anything changes, including the stored item, so the row keeps
     * whatever it last showed.
     */
    public void bindChannel(SearchChannelItem channel){
        if (channel == null) {
            return;
        }

        item = channel;

        String logoUrl = UrlTemplates.buildOpsUrl(item.getLogoUrl(), 240);
        iconView.loadImage(logoUrl, R.drawable.default_channel_header);

        String coverUrl = UrlTemplates.buildOpsUrl(item.getCoverUrl(), 240);
        coverView.loadImage(coverUrl, R.drawable.default_ic_small);

        // The item's position value is passed straight in as a drawable resource id for the
        // overlay image.
        filterView.setImageResource(item.getPosition());

        // An empty name uses GONE, so it takes no space. The other branch must set VISIBLE again
        // because a recycled holder may arrive with the view hidden.
        if (StringUtil.isEmpty(item.getName())) {
            nameView.setVisibility(View.GONE);
        } else {
            nameView.setVisibility(View.VISIBLE);
            // The item's source is passed as the highlight call's second argument.
            nameView.highlight(item.getName(), item.getSource());
        }

        if (StringUtil.isEmpty(item.getDescription())) {
            descView.setVisibility(View.GONE);
        } else {
            descView.setVisibility(View.VISIBLE);
            descView.setText(item.getDescription());
        }
    }
}
