/*
 * Event payloads the chat input posts on the bus: one when the bar is shown, and one carrying the
 * cost of a barrage the balance cannot cover.
 */
package com.tencent.livemaster.live.uikit.plugin.chatinput;

public interface ChatInputEvents  {
    class ShowInputEvent {}
    class InsufficientGiftEvent {
        public int cost;
    }
}
