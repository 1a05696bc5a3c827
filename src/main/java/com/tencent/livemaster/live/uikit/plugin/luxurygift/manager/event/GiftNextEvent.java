/*
 * Posted with no payload when a video gift ends, fails or cannot start.
 */
package com.tencent.livemaster.live.uikit.plugin.luxurygift.manager.event;

/**
 * 礼物下一个的触发事件
 */

public class GiftNextEvent {

    public GiftNextEvent() {
        // empty constructor
    }

}
