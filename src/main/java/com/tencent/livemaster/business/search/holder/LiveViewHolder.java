/*
 * Binds a live-room search result from a SearchAnchorItem into a cover image, a highlighted
 * description and a plain name.
 */
package com.tencent.livemaster.business.search.holder;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.tencent.ibg.uilibrary.imageview.NetworkBaseImageView;
import com.tencent.ibg.voov.livecore.env.UrlTemplates;
import com.tencent.livemaster.R;
import com.tencent.livemaster.business.search.adapter.ItemSelectListener;
import com.tencent.livemaster.business.search.model.SearchAnchorItem;
import com.tencent.livemaster.business.search.model.SearchItem;
import com.tencent.livemaster.business.search.utils.HighLightTextView;

public class LiveViewHolder extends RecyclerView.ViewHolder implements ItemSelectListener{

    private NetworkBaseImageView coverView;
    private HighLightTextView descView;
    private TextView nameView;

    private SearchAnchorItem item;

    public LiveViewHolder(View itemView) {
        super(itemView);

        coverView = itemView.findViewById(R.id.item_search_live_cover);
        descView = itemView.findViewById(R.id.item_search_live_desc);
        nameView = itemView.findViewById(R.id.item_search_live_name);
    }

    @Override
    public void onItemSelected(SearchItem item) {
        // Null and non-anchor items return early, so the row keeps its previous content and its
        // stored item.
        if (item == null || !(item instanceof SearchAnchorItem)) {
            return;
        }

        this.item = (SearchAnchorItem) item;

        // The cover URL is built from the room id and the logo stamp, not from a stored image URL.
        // The placeholder drawable shows until the image loads.
        String cover = UrlTemplates.buildLiveUrl(this.item.getRoomId(), 90, this.item.getLogoStamp());
        coverView.loadImage(cover, R.drawable.default_ic_middle);

        // The item's request id is passed as the highlight call's second argument.
        descView.highlight(this.item.getDescription(), this.item.getRequestId());
        nameView.setText(this.item.getName());
    }
}
