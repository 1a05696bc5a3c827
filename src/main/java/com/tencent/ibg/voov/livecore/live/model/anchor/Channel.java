/*
 * Copies a protobuf ChannelInfo into plain fields once at construction and wraps each anchor entry
 * in a ChannelAnchor. The values are then exposed through getters. The single-argument constructor
 * delegates with room type 0, so only the two-argument form records a real room type.
 */
package com.tencent.ibg.voov.livecore.live.model.anchor;

import com.tencent.ibg.livemaster.pb.PBChannel;
import com.tencent.ibg.voov.livecore.base.PageKeyHolder;

import java.util.ArrayList;
import java.util.List;

/**
 * 频道
 */
public class Channel extends PageKeyHolder {
    private int channelId;
    private String name;
    private String logo;
    private String description;
    private int subscribeCount;
    private int anchorCount;
    /**
     * Initialised at declaration so the constructor loop can add to it. An empty anchor_list
     * leaves an empty list, never null.
     */
    private ArrayList<ChannelAnchor> anchors = new ArrayList<ChannelAnchor>();
    private boolean subscribed;
    private String cover;
    private String jumpAction;

    private int roomType; // 该频道所属的房间类型

    public Channel(PBChannel.ChannelInfo info) {
        // Uses room type 0 when the caller gives none.
        this(info, 0);
    }

    public Channel(PBChannel.ChannelInfo info, int type) {
        channelId = info.channel_id.get();
        name = info.name.get();
        logo = info.logo_v120.get();
        description = info.description.get();
        subscribeCount = info.subscribe_count.get();
        anchorCount = info.anchor_count.get();
        List<PBChannel.AnchorInfo> anchorsList = info.anchor_list.get();
        for (int i = 0; i < anchorsList.size(); i++) {
            anchors.add(new ChannelAnchor(anchorsList.get(i)));
        }

        // Only a wire value of exactly 1 counts as subscribed; 0 or any other value gives false.
        subscribed = info.is_subscribe.get() == 1;
        cover = info.cover.get();
        jumpAction = info.jump_action.get();

        roomType = type;
    }


    public int getChannelId() {
        return channelId;
    }

    public String getName() {
        return name;
    }

    public String getLogo() {
        return logo;
    }

    public String getDescription() {
        return description;
    }

    public int getSubscribeCount() {
        return subscribeCount;
    }

    public int getAnchorCount() {
        return anchorCount;
    }

    /**
     * Returns the internal list itself, so a caller's changes alter this Channel.
     */
    public ArrayList<ChannelAnchor> getAnchors() {
        return anchors;
    }

    /**
     * 是否订阅了该频道
     */
    public boolean isSubscribed() {
        return subscribed;
    }

    public String getCover() {
        return cover;
    }

    public int getRoomType() {
        return roomType;
    }
}
