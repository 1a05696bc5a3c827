/*
 * Keeps the home tab's combined red dot state, loaded once from ChannelRedDots and saved back
 * after each change. When a RedDotChangeEvent names tab 1002 or 2004, the matching flag is
 * refreshed from the corresponding badge API. The home tab 1000098 is then announced with a
 * RedDotCountEvent followed by a RedDotChangeEvent. getMessageBadge reads this state and
 * setRedDotState resets it, with the same announcement.
 */
package com.tencent.livemaster.business.notify.reddot.source.home;

import com.tencent.ibg.tcbusiness.log.Logger;
import com.tencent.ibg.voov.livecore.base.RequestManager;
import com.tencent.ibg.voov.livecore.qtx.eventbus.EventBus;
import com.tencent.ibg.voov.livecore.qtx.eventbus.EventListener;
import com.tencent.livemaster.business.account.ServiceLocator;
import com.tencent.livemaster.business.notify.reddot.RedDotChangeEvent;
import com.tencent.livemaster.business.notify.reddot.RedDotCountEvent;
import com.tencent.livemaster.business.messagepage.item.ListItemState;
import com.tencent.livemaster.business.reddot.store.ChannelRedDots;
import com.tencent.livemaster.business.tips.notify.state.StateFlags;

public class HomeRedDotPresenter extends RequestManager implements RedDotControl {

    /**
     * Loaded in the constructor before the listener is registered; every change goes through this
     * object and is then persisted.
     */
    private StateFlags redDotState;

    public HomeRedDotPresenter() {
        redDotState = ChannelRedDots.loadState();
        EventBus.getInstance().register(RedDotChangeEvent.class, changeListener);

    }

    /**
     * Only 1002 and 2004 trigger work; the RedDotChangeEvent this presenter posts for 1000098 also
     * reaches this listener but falls through the switch, so notifying does not loop.
     */
    protected EventListener<RedDotChangeEvent> changeListener = new EventListener<RedDotChangeEvent>() {
        @Override
        public void onEvent(RedDotChangeEvent event) {
            int tabId = event.tabId;
            switch (tabId) {
                case 1002:
                case 2004:
                    Logger.debug("RED_DOT","ReDot HOME_TAB_BIZID " + event.toString());
                    refreshRedDot(redDotState, tabId);
                    notifyRedDotChanged(1000098, redDotState.isActive());
                    break;

            }
        }
    };

    /**
     * For 1002 the flag comes from the notify tips API badge and for 2004 from the tips API badge,
     * and the count for that key is set to 0; a null badge leaves the entry unchanged, but the
     * state is saved either way.
     */
    private void refreshRedDot(StateFlags state, int type) {
        if (state != null) {
            switch (type) {
                case 1002:
                   ListItemState couponListItemState= ServiceLocator.getNotifyTipsApi().getMessageBadge();
                   if (couponListItemState!=null){
                       state.setFlagByKey(type, couponListItemState.isFlag());
                       state.setCountByKey(type, 0);
                   }
                    break;

                case 2004:
                   ListItemState transactionListItemState= ServiceLocator.getTipsApi().getMessageBadge();
                    if (transactionListItemState!=null){
                        state.setFlagByKey(type, transactionListItemState.isFlag());
                        state.setCountByKey(type, 0);
                    }

                    break;
            }
            ChannelRedDots.saveState(state);
        }
    }

    /**
     * Sets every flag to reSet first, then resets the entry for type, then saves, so the single
     * entry is applied after the bulk change.
     */
    private void applyRedDotState(StateFlags state, boolean reSet, int type) {
        if (state != null) {
            state.setAllFlags(reSet);
            state.reset(type);
            ChannelRedDots.saveState(state);
        }


    }

    private void notifyRedDotChanged(int tabId, boolean enable) {
        postTabEvent(tabId);
        postChangeEvent(tabId);
    }

    private void postTabEvent(int tabId) {
        RedDotCountEvent event = new RedDotCountEvent();
        event.tabId = tabId;
        EventBus.getInstance().post(event);

    }

    private void postChangeEvent(int tabId) {
        RedDotChangeEvent event = new RedDotChangeEvent();
        event.tabId = tabId;
        EventBus.getInstance().post(event);

    }

    @Override
    public ListItemState getMessageBadge() {
        return new ListItemState(redDotState.isActive(), redDotState.total());
    }

    @Override
    public void setRedDotState(boolean reSet, int type) {
        applyRedDotState(redDotState, reSet, type);
        postTabEvent(1000098);
        postChangeEvent(1000098);
    }
}
