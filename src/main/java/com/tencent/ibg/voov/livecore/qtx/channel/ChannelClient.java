package com.tencent.ibg.voov.livecore.qtx.channel;

/**
 * The proxy channel's ChannelManager under another name.
 */
public class ChannelClient {

    public static ChannelManager getInstance() {
        return ChannelManager.getInstance();
    }
}
