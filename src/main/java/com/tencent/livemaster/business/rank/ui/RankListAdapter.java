/*
 * Keeps the listened flag of rank rows in step with follow events posted on the event bus. The
 * constructor registers the listener, and onRelease unregisters it, so every adapter should be
 * released when its list goes away.
 */
package com.tencent.livemaster.business.rank.ui;

import android.content.Context;

import com.tencent.ibg.voov.livecore.live.gift.tab.GiftRankItem;
import com.tencent.ibg.voov.livecore.live.model.FollowEvent;
import com.tencent.ibg.voov.livecore.qtx.eventbus.EventBus;
import com.tencent.ibg.voov.livecore.qtx.eventbus.EventListener;
import com.tencent.livemaster.business.profile.ui.FansRankAdapter;

public class RankListAdapter extends FansRankAdapter {
    /**
     * Events with a nonzero resultCode are ignored. Otherwise the loop finds the first row whose
     * uin equals anchorUid, stores the subscribed value and redraws only that row. It stops at
     * that first match, so a later row with the same uin is left as it was. Each row visited is
     * cast to GiftRankItem.
     */
    protected EventListener<FollowEvent> liveEventListener = new EventListener<FollowEvent>() {
        @Override
        public void onEvent(FollowEvent event) {
            if (event.resultCode == 0){
                for (int i=0;i<items.size();i++) {
                    GiftRankItem item = (GiftRankItem) items.get(i);
                    if(item.getUin()==event.anchorUid){
                        item.setListened(event.subscribed);
                        notifyItemChanged(i);
                        break;
                    }
                }
            }
        }
    };

    public RankListAdapter(Context context){
        super(context);
        EventBus.getInstance().register(FollowEvent.class,liveEventListener);
    }

    @Override
    public void onRelease(){
        super.onRelease();
        EventBus.getInstance().unregister(FollowEvent.class,liveEventListener);
    }
}
