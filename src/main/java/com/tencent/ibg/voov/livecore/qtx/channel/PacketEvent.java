/*
 * ProxyChannel wraps each received command-12547 packet in this for EventBus posting.
 */
package com.tencent.ibg.voov.livecore.qtx.channel;

import com.tencent.ibg.voov.livecore.qtx.Packet;

/**
 * Proxy Server的包事件
 */
public class PacketEvent {
    public Packet packet;
}
