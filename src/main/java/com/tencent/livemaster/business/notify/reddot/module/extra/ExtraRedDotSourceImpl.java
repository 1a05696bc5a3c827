/*
 * Keeps the extra entry's flag in memory, read from MineRedDots when the instance is built. Each
 * change writes it through to MineRedDots and posts a RedDotChangeEvent so listeners can redraw
 * the badge.
 */
package com.tencent.livemaster.business.notify.reddot.module.extra;

import com.tencent.ibg.voov.livecore.base.RequestManager;
import com.tencent.ibg.voov.livecore.qtx.eventbus.EventBus;
import com.tencent.livemaster.business.messagepage.item.ListItemState;
import com.tencent.livemaster.business.notify.reddot.RedDotChangeEvent;
import com.tencent.livemaster.business.reddot.store.MineRedDots;

/**
 * Extra entry badge (1004): a stored flag without a count.
 */
public class ExtraRedDotSourceImpl extends RequestManager implements ExtraRedDotSource {

    private boolean shown = MineRedDots.isFlagShown();

    @Override
    public ListItemState getMessageBadge() {
        // The count is always 0, since only the flag is kept.
        return new ListItemState(shown, 0);
    }

    @Override
    public void setRedDotState(boolean enable, int id) {
        shown = enable;
        MineRedDots.setFlagShown(enable);
        RedDotChangeEvent event = new RedDotChangeEvent();
        event.tabId = id;
        EventBus.getInstance().post(event);
    }
}
