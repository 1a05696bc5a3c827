/*
 * Channel id, counts, description, images and name for a user. The values are copied field by
 * field from either of the two protobuf user-info message types, which have the same set of
 * channel fields.
 */
package com.tencent.ibg.voov.livecore.qtx.account.user;

import com.tencent.ibg.livemaster.pb.PBFullUserInfo;
import com.tencent.ibg.livemaster.pb.PBNewUserInfo;

public class ChannelInfo {
    public int channelId;
    public int anchorCount;
    public int subscribeCount;
    public String description;
    public String logo;
    public String cover;
    public String name;

    public ChannelInfo(PBFullUserInfo.channel_info info) {
        channelId = info.channel_id.get();
        anchorCount = info.anchor_count.get();
        subscribeCount = info.subscribe_count.get();
        description = info.description.get();
        logo = info.logo.get();
        cover = info.cover.get();
        name = info.name.get();
    }

    public ChannelInfo(PBNewUserInfo.ChannelInfo info) {
        channelId = info.channel_id.get();
        anchorCount = info.anchor_count.get();
        subscribeCount = info.subscribe_count.get();
        description = info.description.get();
        logo = info.logo.get();
        cover = info.cover.get();
        name = info.name.get();
    }

    public int getChannelId() {
        return channelId;
    }

    public String getName() {
        return name;
    }
}
