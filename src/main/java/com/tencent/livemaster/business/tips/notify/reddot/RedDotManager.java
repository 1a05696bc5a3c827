/*
 * Combines the badges of tabs 1003, 2006 and 2000098 into one persisted RedDotState announced as
 * tab 2000100. When a change event for one of those tabs arrives, the listener copies that
 * source's visibility and count from ServiceLocator into the state, saves it through
 * MessageRedDots, and posts count and change events for 2000100. Those 2000100 change events fall
 * to the listener's default branch, so they do not loop back. getMessageBadge reports the combined
 * state, and setRedDotState changes one tab's visibility.
 */
package com.tencent.livemaster.business.tips.notify.reddot;

import com.tencent.ibg.tcbusiness.log.Logger;
import com.tencent.ibg.voov.livecore.base.RequestManager;
import com.tencent.ibg.voov.livecore.qtx.eventbus.EventBus;
import com.tencent.ibg.voov.livecore.qtx.eventbus.EventListener;
import com.tencent.livemaster.business.account.ServiceLocator;
import com.tencent.livemaster.business.notify.reddot.RedDotChangeEvent;
import com.tencent.livemaster.business.notify.reddot.RedDotCountEvent;
import com.tencent.livemaster.business.messagepage.item.ListItemState;
import com.tencent.livemaster.business.reddot.state.RedDotState;
import com.tencent.livemaster.business.reddot.store.MessageRedDots;

public class RedDotManager extends RequestManager
        implements RedDotListener {
    /**
     * Loaded from MessageRedDots in the constructor; holds visibility and count per tab id.
     */
    private RedDotState redDotState;

    private EventListener<RedDotChangeEvent> redDotListener = new EventListener<RedDotChangeEvent>() {
        @Override
        public void onEvent(RedDotChangeEvent event) {
            int bizid = event.tabId;
            switch (bizid) {
                case 1003:
                case 2006:
                case 2000098:
                    Logger.info("RED_DOT", "ReDot MeTabRedDotManager bid=" + bizid);
                    updateRedDotState(redDotState, bizid);
                    // Example: a change on 2006 refreshes entry 2006, then announces 2000100 so
                    // the combined badge is redrawn.
                    onRedDotEvent(2000100, redDotState.hasAnyVisible());
                    break;
                default:
                    break;
            }
        }
    };

    public RedDotManager() {
        // If the loaded state is null, updateRedDotState returns early without saving.
        this.redDotState = MessageRedDots.loadState();
        EventBus.getInstance().register(RedDotChangeEvent.class, redDotListener);
    }

    /**
     * Posts a count event, then a change event, for bid.
     */
    public void onRedDotEvent(int bid, boolean loadState) {
        postRedDotEvent(bid);
        postRedDotChange(bid);
    }

    // 从对应来源同步红点状态并保存
    private void updateRedDotState(RedDotState redDotState, int bid) {
        // With a null state nothing is read from the sources or saved.
        if (null == redDotState) {
            return;
        }

        switch (bid) {
            case 1003: {
                // A null badge from the source leaves that entry unchanged, but the state is still
                // saved below.
                ListItemState state = ServiceLocator.getTaskRedDot().getMessageBadge();
                if (null != state) {
                    redDotState.setVisible(bid, state.isFlag());
                    redDotState.setCount(bid, state.getCount());
                }
            }
            break;
            case 2006: {
                ListItemState state = ServiceLocator.getExtraRedDotListener().getMessageBadge();
                if (null != state) {
                    redDotState.setVisible(bid, state.isFlag());
                    redDotState.setCount(bid, state.getCount());
                }
            }
            break;
            case 2000098: {
                ListItemState state = ServiceLocator.getTaskTabRedDot().getMessageBadge();
                if (null != state) {
                    redDotState.setVisible(bid, state.isFlag());
                    redDotState.setCount(bid, state.getCount());
                }
            }
            break;
            default:
                break;
        }
        // Saved for every bid, including ones the switch ignores.
        MessageRedDots.saveState(redDotState);
    }

    /**
     * Applies visible for bid to the state, then saves it.
     */
    private void saveRedDotState(RedDotState redDotState, boolean visible, int bid) {
        if (redDotState != null) {
            // Only visibility changes; the stored count for bid stays as it is.
            redDotState.setVisible(bid, visible);
            MessageRedDots.saveState(redDotState);
        }
    }

    private void postRedDotEvent(int bid) {
        RedDotCountEvent countEvent = new RedDotCountEvent();
        countEvent.tabId = bid;
        EventBus.getInstance().post(countEvent);
    }

    @Override
    public ListItemState getMessageBadge() {
        // Builds a new ListItemState on each call from the any-visible flag and the total count,
        // so changes to it do not reach redDotState.
        return new ListItemState(redDotState.hasAnyVisible(), redDotState.getTotalCount());
    }

    @Override
    public void setRedDotState(boolean value, int bid) {
        saveRedDotState(redDotState, value, bid);
        // Announces the combined tab 2000100, which this class's own listener ignores.
        postRedDotChange(2000100);
    }

    private void postRedDotChange(int bid) {
        RedDotChangeEvent changeEvent = new RedDotChangeEvent();
        changeEvent.tabId = bid;
        EventBus.getInstance().post(changeEvent);
    }
}
