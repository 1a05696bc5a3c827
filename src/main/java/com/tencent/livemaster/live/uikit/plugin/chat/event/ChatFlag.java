/*
 * Mutable holder for a single on/off value named enabled, which starts as false.
 */
package com.tencent.livemaster.live.uikit.plugin.chat.event;

public class ChatFlag {
    public boolean enabled;
}
