/*
 * Keeps the task list's ShownRedDotState, read from MineRedDots when the instance is built. Each
 * setRedDotState updates the given id's entry, persists the whole state and then posts a
 * RedDotChangeEvent with that id.
 */
package com.tencent.livemaster.business.notify.reddot.module.task.logic;

import com.tencent.ibg.voov.livecore.base.RequestManager;
import com.tencent.ibg.voov.livecore.qtx.eventbus.EventBus;
import com.tencent.livemaster.business.messagepage.item.ListItemState;
import com.tencent.livemaster.business.notify.reddot.RedDotChangeEvent;
import com.tencent.livemaster.business.reddot.state2.ShownRedDotState;
import com.tencent.livemaster.business.reddot.store.MineRedDots;

/**
 * Task list badge (2003), loaded from MineRedDots and saved back on each change.
 */
public class TaskRedDotListenerImpl extends RequestManager implements TaskRedDotListener {

    private ShownRedDotState state = MineRedDots.loadCountState();

    @Override
    public ListItemState getMessageBadge() {
        return new ListItemState(state.isShown(), state.getCount());
    }

    @Override
    public void setRedDotState(boolean enable, int id) {
        state.setShownFor(id, enable);
        if (!enable) {
            // Clearing the dot clears its count too, so a hidden entry is stored with count 0.
            state.setCountFor(id, 0);
        }
        MineRedDots.saveCountState(state);
        RedDotChangeEvent event = new RedDotChangeEvent();
        event.tabId = id;
        EventBus.getInstance().post(event);
    }
}
