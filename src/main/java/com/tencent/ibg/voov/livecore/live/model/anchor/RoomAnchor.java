/*
 * Flattens a recommended anchor (RcmdAnchor) or a live list item (LiveAnchorItem) into public
 * fields. Each constructor copies the same wire fields through setters, including a nested Channel
 * built with room type 0. The object then serves as a RoomDescriptor: the switch id is the room id
 * as text, the anchor id is parsed lazily from the string id and cached, and the cover URL comes
 * from room id, width 640 and logo stamp. Equality and hashing use only the parsed anchor id, so
 * objects from the two message kinds compare equal when they carry the same anchor id.
 */
package com.tencent.ibg.voov.livecore.live.model.anchor;

import com.tencent.ibg.livemaster.pb.PBLiveInfo;
import com.tencent.ibg.voov.livecore.base.PageKeyParams;
import com.tencent.ibg.voov.livecore.live.room.RoomDescriptor;
import com.tencent.ibg.voov.livecore.env.UrlTemplates;

public class RoomAnchor extends PageKeyParams implements RoomDescriptor{
    public String anchorId;
    //头像地址
    public String headImgUrl;
    //头像认证类型
    public int authenType;
    //认证图标
    public String authenIcon;
    //房间大图url
    public String roomImgUrl;
    //房间名称
    public String name;
    //房间描述
    public String description;
    //位置
    public String location;
    //跳转url
    public String jumpUrl;
    //观众数量
    public int watchCount;
    //房间id
    public int roomId;
    //房间logo 时间戳
    public int logoStamp;
    public String headKey;
    //所属频道
    public Channel channel;

    /**
     * Starts true for every constructed anchor.
     */
    public boolean enabled = true;

    public int viewCount;

    //解析后的主播ID缓存，-1 表示尚未解析
    private long cachedAnchorId = -1;


    public RoomAnchor(PBLiveInfo.RcmdAnchor anchor) {
        setAnchorId(anchor.string_id.get());
        setHeadImgUrl(anchor.string_head_img_url.get());
        setAuthenType(anchor.authen_type.get());
        // authenIcon is written only when the wire value is non-null; otherwise the field keeps
        // its default.
        if(anchor.authen_icon.get() != null) {
            setAuthenIcon(anchor.authen_icon.get());
        }
        setRoomImgUrl(anchor.string_room_img_url.get());
        setName(anchor.string_name.get());
        setDescription(anchor.string_description.get());
        setLocation(anchor.string_location.get());
        setJumpUrl(anchor.string_jump_url.get());
        setWatchCount(anchor.uint32_watch_count.get());
        setRoomId(anchor.room_id.get());
        setLogoStamp(anchor.room_logo_stamp.get());
        setHeadKey(anchor.head_key.get());
        // Uses the single-argument Channel constructor, so the channel's room type is 0.
        setChannel(new Channel(anchor.channel.get()));
        setViewCount(anchor.view_count.get());
    }

    public RoomAnchor(PBLiveInfo.LiveAnchorItem item) {
        setAnchorId(item.string_id.get());
        setHeadImgUrl(item.string_head_img_url.get());
        setAuthenType(item.authen_type.get());
        if(item.authen_icon.get() != null) {
            setAuthenIcon(item.authen_icon.get());
        }
        setRoomImgUrl(item.string_room_img_url.get());
        setName(item.string_name.get());
        setDescription(item.string_description.get());
        setLocation(item.string_location.get());
        setJumpUrl(item.string_jump_url.get());
        setWatchCount(item.uint32_watch_count.get());
        setLogoStamp(item.room_logo_stamp.get());
        setRoomId(item.room_id.get());
        setHeadKey(item.head_key.get());
        setChannel(new Channel(item.channel.get()));
        setViewCount(item.view_count.get());
    }


    public void setAnchorId(String anchorId) {
        this.anchorId = anchorId;
    }

    @Deprecated
    public String getHeadImgUrl(){
        return headImgUrl;
    }


    public void setHeadImgUrl(String headImgUrl) {
        this.headImgUrl = headImgUrl;
    }

    public void setRoomImgUrl(String roomImgUrl) {
        this.roomImgUrl = roomImgUrl;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getLocation() {
        return location;
    }

    public void setLocation(String location) {
        this.location = location;
    }

    public void setJumpUrl(String jumpUrl) {
        this.jumpUrl = jumpUrl;
    }

    public void setWatchCount(int watchCount) {
        this.watchCount = watchCount;
    }

    public void setAuthenIcon(String authenIcon) {
        this.authenIcon = authenIcon;
    }

    public int getAuthenType() {
        return authenType;
    }

    public void setAuthenType(int authenType) {
        this.authenType = authenType;
    }

    @Override
    public String getRoomSwitchId(){
        // The int room id as decimal text, for example 1001 becomes "1001".
        return String.valueOf(getRoomId());
    }

    @Override
    public long getRoomAnchorId() {
        return getAnchorIdLong();
    }

    /**
     * Parses anchorId only on the first call and caches the result, with -1 marking "not parsed
     * yet". "12345" yields 12345. A non-numeric or null id makes parseLong throw, so 0 is cached
     * instead. Because of the cache, anchorId must be set before the first call. An id that really
     * parses to -1 is parsed again on each call.
     */
    public long getAnchorIdLong() {
        if (cachedAnchorId == -1) {
            try {
                cachedAnchorId = Long.parseLong(anchorId);
            } catch (NumberFormatException e) {
                // ignore
                cachedAnchorId = 0;
            }
        }

        return cachedAnchorId;
    }

    @Override
    public int getRoomType() {
        // Every RoomAnchor reports room type 0.
        return 0;
    }

    @Override
    public String getCoverUrl() {
        // The cover is built from the room id, a fixed width of 640 and the logo stamp, so a new
        // stamp gives a new URL for the same room.
        return UrlTemplates.buildLiveUrl(getRoomId(), 640, getLogoStamp());
    }

    public long getRoomId() {
        return roomId;
    }

    @Override
    public boolean equals(Object o) {
        // Only the parsed anchor id is compared. Two anchors whose ids both fail to parse both
        // hold 0 and so compare equal.
        return o instanceof RoomAnchor && ((RoomAnchor)o).getAnchorIdLong() == getAnchorIdLong();
    }

    @Override
    public int hashCode(){
        // Keeps the low 32 bits of the parsed id, so 4294967297 hashes to 1. Equal ids always give
        // equal hashes, which matches equals.
        return (int)getAnchorIdLong();
    }


    public Channel getChannel() {
        return channel;
    }

    public void setChannel(Channel channel) {
        this.channel = channel;
    }

    public void setRoomId(int roomId) {
        this.roomId = roomId;
    }

    public int getLogoStamp() {
        return logoStamp;
    }

    public void setLogoStamp(int logoStamp) {
        this.logoStamp = logoStamp;
    }

    public String getHeadKey() {
        return headKey;
    }

    public void setHeadKey(String headKey) {
        this.headKey = headKey;
    }

    public int getViewCount() {
        return viewCount;
    }

    public void setViewCount(int viewCount) {
        this.viewCount = viewCount;
    }
}
