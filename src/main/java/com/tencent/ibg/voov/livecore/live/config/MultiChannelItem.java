/*
 * Holds one channel choice, a name and a quality number, copied from a multi-channel protobuf item
 * when it is constructed and then only read through getters.
 */
package com.tencent.ibg.voov.livecore.live.config;

import com.tencent.ibg.livemaster.pb.PBRoomVistorMultiChannel;

public class MultiChannelItem {

    private String name;

    private int quality;

    public String getName() {
        return name;
    }

    public MultiChannelItem(PBRoomVistorMultiChannel.GetMultiChannelItem item) {
        name = item.name.get();
        quality = item.quality.get();
    }

    public int getQuality() {
        return quality;
    }
}
