/*
 * Models one recommended live anchor built from a PBLiveInfo.RcmdAnchor protobuf message, copying
 * its fields into public fields through setters. VideoCategory builds these and links each one
 * back to itself with setCategory. As a RoomDescriptor it reports the room id as switch id, the
 * parsed anchor id, type 0, and a cover URL built from room id and logo stamp. Identity in equals
 * and hashCode comes only from the numeric anchor id, which is parsed lazily from the string id
 * and cached.
 */
package com.tencent.livemaster.business.discovery.model;

import android.text.TextUtils;

import com.tencent.ibg.livemaster.pb.PBLiveInfo;
import com.tencent.ibg.tcbusiness.LanguageHelper;
import com.tencent.ibg.voov.livecore.env.UrlTemplates;
import com.tencent.ibg.voov.livecore.base.PageKeyParams;
import com.tencent.ibg.voov.livecore.live.model.anchor.Channel;
import com.tencent.ibg.voov.livecore.live.room.RoomDescriptor;
import com.tencent.livemaster.R;

public class RecommendedAnchor extends PageKeyParams implements RoomDescriptor, HasCategory {

    public String anchorIdString;

    @Deprecated
    public String headImgUrl;
    public String headKey;

    public String roomImageUrl;

    public String name;

    public String description;

    public String location;

    public String jumpUrl;

    public int watchCount;

    public String authenIcon;

    public int roomId;

    public int roomLogoStamp;

    public Channel channel;

    public int authenType;

    /**
     * Starts true for every new instance; the constructor does not change it.
     */
    public boolean enabled = true;

    private VideoCategory category;

    /**
     * The empty-location fallback must run after setLocation so it sees the copied value.
     */
    public RecommendedAnchor(PBLiveInfo.RcmdAnchor rcmd) {
        this.setAnchorIdString(rcmd.string_id.get());
        this.setHeadImgUrl(rcmd.string_head_img_url.get());
        this.setAuthenType(rcmd.authen_type.get());
        // A null icon is skipped, leaving authenIcon at its default null.
        if (rcmd.authen_icon.get() != null) {
            this.setAuthenIcon(rcmd.authen_icon.get());
        }
        this.setRoomImageUrl(rcmd.string_room_img_url.get());
        this.setName(rcmd.string_name.get());
        this.setDescription(rcmd.string_description.get());
        this.setLocation(rcmd.string_location.get());
        this.setJumpUrl(rcmd.string_jump_url.get());
        this.setWatchCount(rcmd.uint32_watch_count.get());
        this.setRoomId(rcmd.room_id.get());
        this.setRoomLogoStamp(rcmd.room_logo_stamp.get());
        this.setHeadKey(rcmd.head_key.get());
        // An empty or null location is replaced by a localized placeholder, so a freshly built
        // anchor always has location text.
        if (TextUtils.isEmpty(getLocation())) {
            setLocation(LanguageHelper.getString(R.string.ID_HOMEPAGE_NO_LOCATION));
        }
        this.setChannel(new Channel(rcmd.channel.get()));
    }

    public void setAnchorIdString(String anchorIdString) {
        this.anchorIdString = anchorIdString;
    }

    @Deprecated
    public String getHeadImgUrl() {
        return headImgUrl;
    }

    public void setHeadImgUrl(String headImgUrl) {
        this.headImgUrl = headImgUrl;
    }

    public void setRoomImageUrl(String roomImageUrl) {
        this.roomImageUrl = roomImageUrl;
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

    public void setAuthenType(int authenType) {
        this.authenType = authenType;
    }

    // Parsed from anchorIdString on first use and cached; -1 means not parsed yet.
    private long cachedAnchorId = -1;

    /**
     * Parses anchorIdString once and keeps the result; a null or non-numeric string throws
     * NumberFormatException and is cached as 0, e.g. "abc" yields 0 on this and every later call.
     * Changing anchorIdString after the first call does not refresh the cached value.
     */
    public long getAnchorId() {
        if (cachedAnchorId == -1) {
            try {
                cachedAnchorId = Long.parseLong(anchorIdString);
            } catch (NumberFormatException e) {
                cachedAnchorId = 0;
            }
        }
        return cachedAnchorId;
    }

    public long getRoomId() {
        return roomId;
    }

    /**
     * Two anchors are equal when their parsed ids match, so anchors whose string ids fail to parse
     * all compare equal with id 0.
     */
    @Override
    public boolean equals(Object obj) {
        return obj instanceof RecommendedAnchor && ((RecommendedAnchor) obj).getAnchorId() == getAnchorId();
    }

    /**
     * Narrows the long id to int, keeping its low 32 bits, e.g. 4294967297 hashes to 1; equal ids
     * still give equal hashes.
     */
    @Override
    public int hashCode() {
        return (int) getAnchorId();
    }

    public void setChannel(Channel channel) {
        this.channel = channel;
    }

    public void setRoomId(int roomId) {
        this.roomId = roomId;
    }

    public int getRoomLogoStamp() {
        return roomLogoStamp;
    }

    public void setRoomLogoStamp(int roomLogoStamp) {
        this.roomLogoStamp = roomLogoStamp;
    }

    public String getHeadKey() {
        return headKey;
    }

    public void setHeadKey(String headKey) {
        this.headKey = headKey;
    }

    ///////////////// RoomDescriptor implementations /////////////////////////////

    @Override
    public String getRoomSwitchId() {
        // Room id as decimal text, e.g. 1234 gives "1234".
        return String.valueOf(getRoomId());
    }

    @Override
    public long getRoomAnchorId() {
        return getAnchorId();
    }

    @Override
    public int getRoomType() {
        // Type 0 here versus 1 in VideoRecord lets room-switch callers tell a RecommendedAnchor
        // from a VideoRecord.
        return 0;
    }

    @Override
    public String getCoverUrl() {
        // Built from the room id and logo stamp rather than from roomImageUrl or headImgUrl.
        return UrlTemplates.buildLiveUrl(getRoomId(), 90, getRoomLogoStamp());
    }

    public VideoCategory getCategory() {
        return category;
    }

    public void setCategory(VideoCategory category) {
        this.category = category;
    }
}
