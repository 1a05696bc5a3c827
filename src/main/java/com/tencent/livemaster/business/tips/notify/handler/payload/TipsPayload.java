/*
 * Tip data posted on the EventBus when RoomSwitchActivity is on top.
 */
package com.tencent.livemaster.business.tips.notify.handler.payload;

public class TipsPayload {
    public int anchorId;
    public String action;
    public String tips;
}
