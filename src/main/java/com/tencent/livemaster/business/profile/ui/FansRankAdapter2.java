/*
 * Shows a ranked list of AbstractRankUser items in a RecyclerView, inflating
 * item_view_fans_rank_layout for each row and handing the item to a FansRankViewHolder to draw. It
 * also keeps follow state in sync: a FollowEvent listener registered on the shared EventBus in the
 * constructor updates the matching item and redraws only that row. onRelease must be called to
 * unregister that listener.
 */
package com.tencent.livemaster.business.profile.ui;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.tencent.ibg.voov.livecore.live.model.FollowEvent;
import com.tencent.ibg.voov.livecore.live.model.anchor.AbstractRankUser;
import com.tencent.ibg.voov.livecore.qtx.eventbus.EventBus;
import com.tencent.ibg.voov.livecore.qtx.eventbus.EventListener;
import com.tencent.livemaster.R;
import com.tencent.livemaster.business.profile.model.FansRankViewHolder;
import com.tencent.livemaster.live.uikit.plugin.base.BaseLiveAdapter;

public class FansRankAdapter2 extends BaseLiveAdapter {

    /**
     * Only a resultCode of 0 is applied. The loop stops at the first item whose uin equals
     * anchorUid, so a duplicate uin later in the list keeps its old listened state.
     */
    protected EventListener<FollowEvent> eventListener = new EventListener<FollowEvent>() {
        @Override
        public void onEvent(FollowEvent event) {
            if (event.resultCode == 0) {
                for (int i = 0; i < items.size(); i++) {
                    AbstractRankUser info = (AbstractRankUser) items.get(i);
                    if (info.getUin() == event.anchorUid) {
                        info.setListened(event.subscribed);
                        notifyItemChanged(i);
                        return;
                    }
                }
            }
        }
    };

    public FansRankAdapter2(Context context) {
        super(context);
        EventBus.getInstance().register(FollowEvent.class, eventListener);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(context).inflate(R.layout.item_view_fans_rank_layout, parent, false);
        // onBindViewHolder casts to FansRankViewHolder and casts every item to AbstractRankUser,
        // so both must hold.
        return new FansRankViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        FansRankViewHolder rankHolder = (FansRankViewHolder) holder;
        AbstractRankUser rankItem = (AbstractRankUser) items.get(position);
        rankHolder.bind(rankItem);
    }

    @Override
    public void onRelease() {
        super.onRelease();
        // The listener is an instance field held by the singleton bus, so without this call it
        // keeps receiving events after release.
        EventBus.getInstance().unregister(FollowEvent.class, eventListener);
    }


}
