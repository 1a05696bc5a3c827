/*
 * Tracks the publish red dot. The listener acts only on BizMsgEvent bid 2000098. It marks dotInfo
 * visible with count 0, persists the flag through MessageRedDots, and posts a count event and a
 * change event for 2000098. OpusTabRedDotManager turns that change event into its own 2000102
 * event.
 */
package com.tencent.livemaster.business.reddot.manager;


import com.tencent.ibg.tcbusiness.log.Logger;
import com.tencent.ibg.voov.livecore.base.RequestManager;
import com.tencent.ibg.voov.livecore.qtx.eventbus.EventBus;
import com.tencent.ibg.voov.livecore.qtx.eventbus.EventListener;
import com.tencent.livemaster.business.messagepage.item.ListItemState;
import com.tencent.livemaster.business.notify.push.BizMsgEvent;
import com.tencent.livemaster.business.notify.reddot.RedDotChangeEvent;
import com.tencent.livemaster.business.notify.reddot.RedDotCountEvent;
import com.tencent.livemaster.business.reddot.store.MessageRedDots;

/***
* 发布的红点
* */
public class PublishRedDotManager extends RequestManager implements PublishRedDot {
    private EventListener<BizMsgEvent> eventListener = new EventListener<BizMsgEvent>() {
        @Override
        public void onEvent(BizMsgEvent event) {
            // Throws for a null or non-numeric bizid, before the switch is reached.
            int bid = Integer.valueOf(event.bizid.trim());
            switch (bid){
                case 2000098:
                    Logger.debug("RED_DOT", "ReDot PublishRedDotManager bid=" + bid);
                    updateCount(true,0);
                    notifyVisible(bid, true);
                    break;
            }
        }
    };

    /**
     * Loaded once when the instance is created, and then shared with getMessageBadge.
     */
    private ListItemState dotInfo = MessageRedDots.loadReadState();

    public PublishRedDotManager(){
        EventBus.getInstance().register(BizMsgEvent.class, eventListener);
    }
    
    public void notifyVisible(int bid, boolean visible) {
        postBidEvent(bid);
        postRedDotEvent(bid);
    }

    /**
     * The value passed as hasRead becomes the visible flag. Only that flag is saved, while the
     * count stays in memory.
     */
    public void updateCount(boolean hasRead,int count){
        dotInfo.setFlag(hasRead);
        dotInfo.setCount(count);
        MessageRedDots.setReadState(hasRead);
    }



    private void postBidEvent(int bid){
        RedDotCountEvent event = new RedDotCountEvent();
        event.tabId = bid;
        EventBus.getInstance().post(event);
    }

    private  void postRedDotEvent(int tabId){
        RedDotChangeEvent event = new RedDotChangeEvent();
        event.tabId = tabId;
        EventBus.getInstance().post(event);
    }

    @Override
    public ListItemState getMessageBadge() {
        // Returns the live dotInfo, so holders see each later updateCount.
        return this.dotInfo;
    }

    @Override
    public void setRedDotState(boolean hasRead, int count) {
        updateCount(hasRead,count);
        // Posts only the change event, which is still enough for OpusTabRedDotManager to raise the
        // works tab dot.
        postRedDotEvent(2000098);
    }


}
