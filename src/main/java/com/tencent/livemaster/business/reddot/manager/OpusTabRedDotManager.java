/*
 * Drives the works tab red dot from the task and publish red dots rather than from server pushes.
 * The listener watches RedDotChangeEvent, and when the changed tab is 1003 or 2000098 it marks its
 * own state visible with count 0. It then saves that state through MessageRedDots and posts a
 * count event and a change event for 2000102. dotInfo is shared by the listener, setRedDotState
 * and getMessageBadge.
 */
package com.tencent.livemaster.business.reddot.manager;

import com.tencent.ibg.tcbusiness.log.Logger;
import com.tencent.ibg.voov.livecore.base.RequestManager;
import com.tencent.ibg.voov.livecore.qtx.eventbus.EventBus;
import com.tencent.ibg.voov.livecore.qtx.eventbus.EventListener;
import com.tencent.livemaster.business.messagepage.item.ListItemState;
import com.tencent.livemaster.business.notify.reddot.RedDotChangeEvent;
import com.tencent.livemaster.business.notify.reddot.RedDotCountEvent;
import com.tencent.livemaster.business.reddot.store.MessageRedDots;

/***
 * 作品tab的红点
 * 任务或发布红点变化时显示
 * */
public class OpusTabRedDotManager extends RequestManager implements OpusTabRedDot {
    private EventListener<RedDotChangeEvent> eventListener = new EventListener<RedDotChangeEvent>() {
        @Override
        public void onEvent(RedDotChangeEvent event) {
            int tabId = event.tabId;
            switch (tabId){
                // Both source tabs lead to the same result, and the dot is shown whether the
                // source dot was just shown or hidden.
                case 1003:
                    Logger.info("RED_DOT", "ReDot OpusTabRedDotManager bid=" + tabId);
                    updateCount(true,0);
                    notifyVisible(2000102, true);
                    break;
                case 2000098:
                    Logger.info("RED_DOT", "ReDot OpusTabRedDotManager bid=" + tabId);
                    updateCount(true,0);
                    notifyVisible(2000102, true);
                    break;
                // The 2000102 change event this class posts reaches this listener as well and
                // falls through to here, so it does not trigger another post.
                default:
                    break;
            }
        }
    };

    /**
     * Starts from the stored shown state, so a new instance begins with the last saved flag and
     * count.
     */
    private ListItemState dotInfo = MessageRedDots.loadShownState();

    public OpusTabRedDotManager(){
        EventBus.getInstance().register(RedDotChangeEvent.class, eventListener);
    }


    public void notifyVisible(int bid, boolean visible) {
        postBidEvent(bid);
        postRedDotEvent(bid);
    }

    public void updateCount(boolean visible, int count){
        dotInfo.setCount(count);
        dotInfo.setFlag(visible);
        MessageRedDots.saveShownState(dotInfo);
    }

    private void postBidEvent(int bid){
        RedDotCountEvent event = new RedDotCountEvent();
        event.tabId = bid;
        EventBus.getInstance().post(event);
    }

    private void postRedDotEvent(int tabId) {
        RedDotChangeEvent event = new RedDotChangeEvent();
        event.tabId = tabId;
        EventBus.getInstance().post(event);
    }

    @Override
    public ListItemState getMessageBadge() {
        // Returns the live dotInfo, which updateCount keeps mutating.
        return dotInfo;
    }

    @Override
    public void setRedDotState(boolean visible, int count) {
        updateCount(visible,count);
        // Posts only the change event, leaving out the count event on this path.
        postRedDotEvent(2000102);
    }

}
