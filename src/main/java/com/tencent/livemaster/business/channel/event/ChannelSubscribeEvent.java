/*
 * Event object carrying a channel id and its new subscription state.
 */
package com.tencent.livemaster.business.channel.event;

// 频道订阅事件
public class ChannelSubscribeEvent {
    // 事件类型
    public int type;

    public boolean subscribed;

    public long channelId;


}
