/*
 * Keeps the fans red dot in step with server pushes. The listener takes each BizMsgEvent but acts
 * only on bid 2006. It reads the new-fans count and the visible flag from the event's JSON extra,
 * stores them in dotInfo and persists it through MessageRedDots, then posts a RedDotCountEvent and
 * a RedDotChangeEvent for 2006. dotInfo is the one object shared by push handling, setRedDotState
 * and getMessageBadge, so every path mutates and exposes the same instance.
 */
package com.tencent.livemaster.business.reddot.manager;

import com.tencent.ibg.tcbusiness.log.Logger;
import com.tencent.ibg.tcutils.util.JsonUtil;
import com.tencent.ibg.voov.livecore.base.RequestManager;
import com.tencent.ibg.voov.livecore.qtx.eventbus.EventBus;
import com.tencent.ibg.voov.livecore.qtx.eventbus.EventListener;
import com.tencent.livemaster.business.messagepage.item.ListItemState;
import com.tencent.livemaster.business.notify.push.BizMsgEvent;
import com.tencent.livemaster.business.notify.reddot.RedDotChangeEvent;
import com.tencent.livemaster.business.notify.reddot.RedDotCountEvent;
import com.tencent.livemaster.business.reddot.store.MessageRedDots;

import org.json.JSONObject;

public class FansRedDotManager extends RequestManager implements RedDotReceiver {
    private EventListener<BizMsgEvent> eventListener = new EventListener<BizMsgEvent>() {
        @Override
        public void onEvent(BizMsgEvent event) {
            // A bizid that is null, or not a decimal integer after trimming, makes this line
            // throw, so that push is not handled here.
            int bid = Integer.valueOf(event.bizid.trim());
            String extra = event.extra;
            switch (bid) {
                case 2006:
                    Logger.info("RED_DOT", "ReDot FansRedDotManager bid=" + bid);
                    JSONObject jsonObject = JsonUtil.parseJsonObject(extra);
                    // totalFansCount takes the raw value before the -1 check below, so it changes
                    // even when the rest of the update is dropped.
                    totalFansCount = JsonUtil.getInt(jsonObject, "total_fans_count");
                    int newFansCount = JsonUtil.getInt(jsonObject, "new_fans_count");
                    boolean visible = JsonUtil.getFlag(jsonObject, "visible");
                    // A -1 in either count field ends handling here, and dotInfo, storage and
                    // listeners are left as they were.
                    if (totalFansCount == -1 || newFansCount == -1){
                        return;
                    }
                    updateCount(visible, newFansCount);
                    notifyVisible(bid, visible);
                    break;
            }
        }
    };
    private int totalFansCount;
    private ListItemState dotInfo = MessageRedDots.loadCountState();

    public FansRedDotManager(){
        // Each instance registers its own listener, so two instances would both handle every 2006
        // push.
        EventBus.getInstance().register(BizMsgEvent.class, eventListener);
    }

    @Override
    public void notifyVisible(int bid, boolean visible) {
        // The count event is posted before the change event.
        postBidEvent(bid);
        postRedDotEvent(bid);
    }

    @Override
    public void updateCount(boolean visible, int count){
        // This mutates the same object that getMessageBadge hands out, so earlier callers see the
        // new values too.
        dotInfo.setCount(count);
        dotInfo.setFlag(visible);
        MessageRedDots.saveCountState(dotInfo);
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
        // Returns the live dotInfo rather than a new object.
        return this.dotInfo;
    }

    @Override
    public void setRedDotState(boolean hasRead, int count) {
        // Unlike a push, this path posts only the change event for 2006 and no RedDotCountEvent.
        updateCount(hasRead,count);
        postRedDotEvent(2006);
    }
}
