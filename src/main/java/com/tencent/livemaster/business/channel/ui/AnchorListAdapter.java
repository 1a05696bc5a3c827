/*
 * Shows a list of ChannelAnchor rows, each bound through an AnchorViewHolder, and gives a
 * FlexibleDividerDecoration one fixed divider size. The constructor subscribes a FollowEvent
 * listener on the shared EventBus. When a follow or unfollow succeeds, the listener updates the
 * matching anchor's followed flag and fan count in place and redraws only that row. onRelease
 * unregisters the same listener instance, so it belongs at the end of the list's life.
 */
package com.tencent.livemaster.business.channel.ui;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import com.tencent.ibg.tcbusiness.LanguageHelper;
import com.tencent.ibg.uilibrary.divider.FlexibleDividerDecoration;
import com.tencent.ibg.voov.livecore.live.model.FollowEvent;
import com.tencent.ibg.voov.livecore.live.model.anchor.ChannelAnchor;
import com.tencent.ibg.voov.livecore.qtx.eventbus.EventBus;
import com.tencent.ibg.voov.livecore.qtx.eventbus.EventListener;
import com.tencent.livemaster.R;
import com.tencent.livemaster.business.channel.holder.AnchorViewHolder;
import com.tencent.livemaster.live.uikit.plugin.base.BaseLiveAdapter;

public class AnchorListAdapter extends BaseLiveAdapter implements FlexibleDividerDecoration.SizeProvider {

    public AnchorListAdapter(Context context) {
        super(context);
        // Field initializers run after super(context) returns and before this line, so
        // liveEventSubscriber is already non-null when it is registered.
        EventBus.getInstance().register(FollowEvent.class, liveEventSubscriber);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new AnchorViewHolder(LayoutInflater.from(context).inflate(
                R.layout.item_view_channel_anchor_list_item, parent, false));
    }

    /**
     * Items are cast to ChannelAnchor, so the adapter must only be given ChannelAnchor items.
     */
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ((AnchorViewHolder) holder).bind((ChannelAnchor)items.get(position));
    }

    @Override
    public int dividerSize(int position, RecyclerView parent) {
        return LanguageHelper.getDimension(R.dimen.dimen_1a);
    }

    protected EventListener<FollowEvent> liveEventSubscriber = new EventListener<FollowEvent>() {
        @Override
        public void onEvent(FollowEvent event) {
            // Only resultCode 0 changes anything; any other code leaves every row untouched.
            if (event.resultCode == 0) {
                for (int i = 0; i < items.size(); i ++) {
                    ChannelAnchor channelAnchor = (ChannelAnchor)items.get(i);
                    // Only the first row with this anchor id is updated, because the loop returns
                    // after it.
                    if (channelAnchor.getAnchorId() == event.anchorUid) {
                        channelAnchor.setFollowed(event.subscribed);
                        int fansCount = channelAnchor.getFansCount();
                        fansCount = event.subscribed ? fansCount + 1 : fansCount - 1;
                        // The count is never stored below zero: a count of 0 plus an unfollow
                        // gives -1, which fails this check, so 0 stays. The followed flag and the
                        // redraw still happen.
                        if (fansCount >= 0) {
                            channelAnchor.setFansCount(fansCount);
                        }
                        notifyItemChanged(i);
                        return;
                    }
                }
            }
        }
    };

    @Override
    public void onRelease() {
        EventBus.getInstance().unregister(FollowEvent.class, liveEventSubscriber);
        super.onRelease();
    }
}
