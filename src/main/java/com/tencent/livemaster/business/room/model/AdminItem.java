/*
 * Holds one room admin: the admin's uin plus the room, sub-room and anchor ids fixed at
 * construction, with nickname and avatar URL filled in afterwards.
 */
package com.tencent.livemaster.business.room.model;

import com.tencent.ibg.voov.livecore.base.PageKeyHolder;

public class AdminItem extends PageKeyHolder {
    private long anchorId;
    private long uin;
    private String avatarUrl;
    private String nickname;
    private long roomId;
    private long subRoomId;

    /**
     * Nickname and avatar URL stay null until their setters run.
     */
    public AdminItem(long uin, long roomId, long subRoomId, long anchorId) {
        this.uin = uin;
        this.roomId = roomId;
        this.subRoomId = subRoomId;
        this.anchorId = anchorId;
    }

    public long getRoomId() {
        return this.roomId;
    }

    public long getSubRoomId() {
        return subRoomId;
    }

    public long getAnchorId() {
        return anchorId;
    }

    public long getUin() {
        return uin;
    }

    public String getNickname() {
        return nickname;
    }

    /**
     * Both setters return the item itself, so a new item can be filled and added in one chained
     * expression.
     */
    public AdminItem setNickname(String nickname) {
        this.nickname = nickname;
        return this;
    }

    public String getAvatarUrl() {
        return avatarUrl;
    }

    public AdminItem setAvatarUrl(String avatarUrl) {
        this.avatarUrl = avatarUrl;
        return this;
    }
}
