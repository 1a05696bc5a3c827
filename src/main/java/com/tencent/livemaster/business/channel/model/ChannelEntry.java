/*
 * Holds one channel's display data and subscription state, copied from a
 * PBChannelOperation.ChannelItem protobuf when it is built, together with the list position the
 * caller passes in. After construction only the subscribed flag can change, through setSubscribed.
 */
package com.tencent.livemaster.business.channel.model;

import com.tencent.ibg.livemaster.pb.PBChannelOperation;
import com.tencent.ibg.voov.livecore.base.PageKeyParams;

public class ChannelEntry extends PageKeyParams {

    private int channelId;
    private String name;
    private String logo;
    private String cover;
    private int anchorCount;
    private boolean subscribed;
    private int position;

    public ChannelEntry(PBChannelOperation.ChannelItem item, int position) {
        this.channelId = item.channel_info.channel_id.get();
        this.name = item.channel_info.name.get();
        this.logo = item.channel_info.logo.get();
        this.anchorCount = item.channel_info.anchor_count.get();
        this.cover = item.channel_info.cover.get();
        // Only the value 1 counts as subscribed; any other value gives false.
        this.subscribed = (item.is_subscribe.get() == 1);
        this.position = position;
    }

    public int getChannelId() {
        return this.channelId;
    }

    public String getName() {
        return this.name;
    }

    public String getLogo() {
        return this.logo;
    }

    public String getCover() {
        return this.cover;
    }

    public boolean isSubscribed() {
        return this.subscribed;
    }

    public void setSubscribed(boolean sub) {
        this.subscribed = sub;
    }

    public int getPosition() {
        return this.position;
    }

}
