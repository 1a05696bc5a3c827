/*
 * Shows a list of ChannelEntry rows through ChannelViewHolder and gives a fixed divider size. The
 * constructor subscribes a ChannelSubscribeEvent listener on the shared EventBus. That listener
 * flips the subscribed flag of the matching channel and redraws just that row, so a subscribe made
 * elsewhere shows up here without a reload. onRelease removes the same listener instance.
 */
package com.tencent.livemaster.business.channel.ui;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import com.tencent.ibg.tcbusiness.LanguageHelper;
import com.tencent.ibg.uilibrary.divider.FlexibleDividerDecoration;
import com.tencent.ibg.voov.livecore.qtx.eventbus.EventBus;
import com.tencent.ibg.voov.livecore.qtx.eventbus.EventListener;
import com.tencent.livemaster.R;
import com.tencent.livemaster.business.channel.event.ChannelSubscribeEvent;
import com.tencent.livemaster.business.channel.holder.ChannelViewHolder;
import com.tencent.livemaster.business.channel.model.ChannelEntry;
import com.tencent.livemaster.live.uikit.plugin.base.BaseLiveAdapter;

public class ChannelListAdapter extends BaseLiveAdapter implements FlexibleDividerDecoration.SizeProvider {
    public ChannelListAdapter(Context context) {
        super(context);
        // channelEventSubscriber is a field initializer, so it is set before this constructor body
        // registers it.
        EventBus.getInstance().register(ChannelSubscribeEvent.class, channelEventSubscriber);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ChannelViewHolder(LayoutInflater.from(context).inflate(
                R.layout.item_view_channel_list_item, parent, false));
    }

    /**
     * Every item is cast to ChannelEntry, so other item types must not be put in this adapter.
     */
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ((ChannelViewHolder) holder).bind((ChannelEntry)items.get(position));
    }

    @Override
    public int dividerSize(int position, RecyclerView parent) {
        return LanguageHelper.getDimension(R.dimen.dimen_1a);
    }

    protected EventListener<ChannelSubscribeEvent> channelEventSubscriber = new EventListener<ChannelSubscribeEvent>() {
        @Override
        public void onEvent(ChannelSubscribeEvent event) {
            // Only events with type 0 are applied; other types are ignored.
            if (event.type == 0) {
                for (int i = 0; i < items.size(); i ++) {
                    ChannelEntry channelEntry = (ChannelEntry)items.get(i);
                    // The loop stops at the first matching channel id, so a duplicate entry later
                    // in the list keeps its old state.
                    if (channelEntry.getChannelId() == event.channelId) {
                        channelEntry.setSubscribed(event.subscribed);
                        notifyItemChanged(i);
                        return;
                    }
                }
            }
        }
    };

    @Override
    public void onRelease() {
        EventBus.getInstance().unregister(ChannelSubscribeEvent.class, channelEventSubscriber);
        super.onRelease();
    }
}
