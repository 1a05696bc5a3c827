/*
 * Describes a room by cover URL, anchor id, switch id and type.
 */
package com.tencent.ibg.voov.livecore.live.room;

public interface RoomDescriptor {
    String getCoverUrl();
    long getRoomAnchorId();

    String getRoomSwitchId();

    /**
     * 房间类型
     */
    int getRoomType();
}
