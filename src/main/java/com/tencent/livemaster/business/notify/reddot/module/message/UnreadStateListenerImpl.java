/*
 * Holds one UnreadState per instance, read from MineRedDots at construction. getMessageBadge
 * summarizes it, while setRedDotState changes one id's entry, saves the whole state and announces
 * the change on the EventBus with that id as tabId.
 */
package com.tencent.livemaster.business.notify.reddot.module.message;

import com.tencent.ibg.voov.livecore.base.RequestManager;
import com.tencent.ibg.voov.livecore.qtx.eventbus.EventBus;
import com.tencent.livemaster.business.messagepage.item.ListItemState;
import com.tencent.livemaster.business.notify.reddot.RedDotChangeEvent;
import com.tencent.livemaster.business.reddot.store.MineRedDots;
import com.tencent.livemaster.business.unread.state.UnreadStateListener;
import com.tencent.livemaster.business.unread.state.model.UnreadState;

/**
 * Keeps the unread state of the mine tab (3000001..3000003) loaded from MineRedDots and saves
 * every change back to it.
 */
public class UnreadStateListenerImpl extends RequestManager implements UnreadStateListener {

    private UnreadState state = MineRedDots.loadState();

    @Override
    public ListItemState getMessageBadge() {
        // Shown when any id is visible, with the total count over all ids.
        return new ListItemState(state.hasAnyVisible(), state.getTotalCount());
    }

    @Override
    public void setRedDotState(boolean enable, int id) {
        state.setVisible(id, enable);
        // Hiding an id also clears its count, so a dot the user turned off no longer adds to
        // getTotalCount.
        if (!enable) {
            state.setCount(id, 0);
        }
        // The whole state is saved before the event is posted, so the stored copy already holds
        // the change when listeners hear of it.
        MineRedDots.saveState(state);
        RedDotChangeEvent event = new RedDotChangeEvent();
        event.tabId = id;
        EventBus.getInstance().post(event);
    }
}
