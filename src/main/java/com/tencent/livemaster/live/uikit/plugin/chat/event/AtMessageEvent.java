/*
 * Event that carries a sender's nickname and uid, which TextMessageViewHolder posts when a chat
 * row is tapped.
 */
package com.tencent.livemaster.live.uikit.plugin.chat.event;

public class AtMessageEvent {
    public String text;
    public int senderId;
}
