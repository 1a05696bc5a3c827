package com.tencent.ibg.voov.livecore.qtx.channel;

import com.tencent.ibg.voov.livecore.qtx.Packet;

/**
 * Posted on the EventBus for each broadcast (390) packet the proxy channel receives.
 */
public class BroadcastEvent {
    public Packet packet;
}
