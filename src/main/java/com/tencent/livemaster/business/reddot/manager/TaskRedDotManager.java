/*
 * Tracks whether the task red dot is shown, holding one boolean that is loaded from and saved to
 * MessageRedDots. Two paths set it. One is a BizMsgEvent push with bid 1003, whose JSON extra
 * carries a visible flag. The other is fetchTaskRedDot, which sends a protobuf request and applies
 * the reply. Both go through updateVisible and then post a RedDotCountEvent and a
 * RedDotChangeEvent for 1003, and OpusTabRedDotManager listens for that change event. No badge
 * object is kept here, and getMessageBadge builds one from the flag.
 */
package com.tencent.livemaster.business.reddot.manager;

import com.tencent.ibg.livemaster.pb.PBTaskMsg;
import com.tencent.ibg.tcutils.util.JsonUtil;
import com.tencent.ibg.tcutils.util.Logger;
import com.tencent.ibg.voov.livecore.base.RequestManager;
import com.tencent.ibg.voov.livecore.base.ResponseCallback;
import com.tencent.ibg.voov.livecore.qtx.eventbus.EventBus;
import com.tencent.ibg.voov.livecore.qtx.eventbus.EventListener;
import com.tencent.livemaster.business.messagepage.item.ListItemState;
import com.tencent.livemaster.business.notify.push.BizMsgEvent;
import com.tencent.livemaster.business.notify.reddot.RedDotChangeEvent;
import com.tencent.livemaster.business.notify.reddot.RedDotCountEvent;
import com.tencent.livemaster.business.reddot.store.MessageRedDots;
import com.tencent.mobileqq.pb.InvalidProtocolBufferMicroException;

import org.json.JSONObject;

public class TaskRedDotManager extends RequestManager implements TaskRedDot {
    private static final String LOG_TAG = TaskRedDotManager.class.getName();
    private EventListener<BizMsgEvent> eventListener = new EventListener<BizMsgEvent>() {
        @Override
        public void onEvent(BizMsgEvent event) {
            // Throws for a null or non-numeric bizid, before any bid is matched.
            int bid = Integer.valueOf(event.bizid.trim());
            String extra = event.extra;
            switch (bid) {
                case 1003:
                    com.tencent.ibg.tcbusiness.log.Logger.info("RED_DOT", "ReDot TaskRedDotManager bid=" + bid);
                    JSONObject jsonObject = JsonUtil.parseJsonObject(extra);
                    // When the extra does not parse into a JSON object the dot is shown, so a push
                    // with no usable payload still lights it.
                    if (jsonObject == null){
                        updateVisible(true);
                        notifyRedDotChanged(bid, true);
                        return;
                    }
                    boolean visible = JsonUtil.getFlag(jsonObject, "visible");
                    updateVisible(visible);
                    notifyRedDotChanged(bid, visible);
                    break;
            }
        }
    };

    /**
     * Read once at construction, then kept in step with storage by updateVisible.
     */
    private boolean visible = MessageRedDots.isFlagShown();   //true 有红点；false 隐藏


    public TaskRedDotManager(){
        EventBus.getInstance().register(BizMsgEvent.class, eventListener);
    }

    @Override
    public void fetchTaskRedDot(long userid) {
        PBTaskMsg.GetTaskRedDotReq taskRedDotReq = new PBTaskMsg.GetTaskRedDotReq();
        // The long id is narrowed to int, so ids outside int range are sent as their low 32 bits.
        taskRedDotReq.user_id.set((int) userid);
        sendRequest(taskRedDotReq, 65282, 56, new ResponseCallback() {

            @Override
            public void onData(byte[] bytes) {
                PBTaskMsg.GetTaskRedDotRsp getTaskRedDotRsp = new PBTaskMsg.GetTaskRedDotRsp();
                try {
                    getTaskRedDotRsp.mergeFrom(bytes);
                    int result = getTaskRedDotRsp.result.get();
                    int visiable = getTaskRedDotRsp.visiable.get();
                    // Only result 0 is applied. A visiable of 1 shows the dot and any other value
                    // hides it, so result 0 with visiable 2 hides it.
                    if (result == 0) {
                        updateVisible(visiable == 1);
                        notifyRedDotChanged(1003, visiable == 1);
                    }
                } catch (InvalidProtocolBufferMicroException e) {
                    e.printStackTrace();
                }
                Logger.debug(LOG_TAG, "getTaskRedDot  onSuccess");
            }

            @Override
            public void onTimeout() {
                // Timeouts and errors only log, leaving the stored flag as it was.
                Logger.debug(LOG_TAG, "getTaskRedDot  onTimeout");
            }

            @Override
            public void onError(int errorCode) {
                Logger.debug(LOG_TAG, "getTaskRedDot  onError");
            }
        });
    }



    private void notifyRedDotChanged(int bid, boolean visible){
        // The count event goes out before the change event, the same order the other managers use.
        postBidEvent(bid);
        postRedDotEvent(bid);
    }

    private void updateVisible(boolean visible){
        this.visible = visible;
        MessageRedDots.setFlagShown(visible);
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
        // Builds a fresh object with count 0 on each call, so changing it does not alter this
        // manager's flag.
        return  new ListItemState(this.visible,0);
    }

    @Override
    public void setRedDotState(boolean hasRead, int count) {
        // Only the flag is stored here, and only the change event for 1003 is posted.
        updateVisible(hasRead);
        postRedDotEvent(1003);

    }

}
