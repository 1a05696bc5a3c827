/*
 * Keeps the chat tab's CountRedDotState, loaded from MineRedDots when the instance is built. Each
 * setRedDotState updates the entry for the given id, saves the whole state back and posts a
 * RedDotChangeEvent carrying that id.
 */
package com.tencent.livemaster.business.notify.reddot.module.message.logic;

import com.tencent.ibg.voov.livecore.base.RequestManager;
import com.tencent.ibg.voov.livecore.qtx.eventbus.EventBus;
import com.tencent.livemaster.business.messagepage.item.ListItemState;
import com.tencent.livemaster.business.notify.reddot.RedDotChangeEvent;
import com.tencent.livemaster.business.reddot.state2.CountRedDotState;
import com.tencent.livemaster.business.reddot.store.MineRedDots;
import com.tencent.livemaster.business.unread.tab.ChatTabListener;

/**
 * Chat tab badge (2002), loaded from MineRedDots and saved back on each change.
 */
public class ChatTabListenerImpl extends RequestManager implements ChatTabListener {

    private CountRedDotState state = MineRedDots.loadShownState();

    @Override
    public ListItemState getMessageBadge() {
        return new ListItemState(state.isShown(), state.getCount());
    }

    @Override
    public void setRedDotState(boolean enable, int id) {
        state.setShownFor(id, enable);
        // Turning the dot off also zeroes that id's count, so the stored count for a cleared dot
        // is 0 rather than the last number shown.
        if (!enable) {
            state.setCountFor(id, 0);
        }
        MineRedDots.saveShownState(state);
        RedDotChangeEvent event = new RedDotChangeEvent();
        event.tabId = id;
        EventBus.getInstance().post(event);
    }
}
