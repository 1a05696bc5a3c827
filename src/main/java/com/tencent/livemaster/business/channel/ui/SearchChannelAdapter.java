/*
 * Binds Channel items into SearchChannelViewHolder rows inflated from the search-channel layout.
 * It also reports a divider size from dimen_list_divider rather than the dimen_1a used by the
 * anchor and channel lists. It keeps no state of its own and registers no event listeners.
 */
package com.tencent.livemaster.business.channel.ui;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import com.tencent.ibg.tcbusiness.LanguageHelper;
import com.tencent.ibg.uilibrary.divider.FlexibleDividerDecoration;
import com.tencent.ibg.voov.livecore.live.model.anchor.Channel;
import com.tencent.livemaster.R;
import com.tencent.livemaster.business.channel.holder.SearchChannelViewHolder;
import com.tencent.livemaster.live.uikit.plugin.base.BaseLiveAdapter;

public class SearchChannelAdapter extends BaseLiveAdapter implements FlexibleDividerDecoration.SizeProvider {
    public SearchChannelAdapter(Context context) {
        super(context);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new SearchChannelViewHolder(LayoutInflater.from(context).inflate(
                R.layout.item_view_search_channel, parent, false));
    }

    /**
     * Items must be Channel instances or this cast throws.
     */
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ((SearchChannelViewHolder) holder).bind((Channel)items.get(position));
    }

    @Override
    public int dividerSize(int position, RecyclerView parent) {
        return LanguageHelper.getDimension(R.dimen.dimen_list_divider);
    }
}
