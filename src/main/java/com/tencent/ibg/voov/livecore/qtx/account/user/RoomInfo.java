/*
 * Room and sub-room ids copied from either protobuf user-info message type.
 */
package com.tencent.ibg.voov.livecore.qtx.account.user;

import com.tencent.ibg.livemaster.pb.PBFullUserInfo;
import com.tencent.ibg.livemaster.pb.PBNewUserInfo;

public class RoomInfo {
    public int roomId;
    public int subRoomId;

    public RoomInfo(PBFullUserInfo.room_info info) {
        this.roomId = info.room_id.get();
        this.subRoomId = info.sub_room_id.get();
    }

    public RoomInfo(PBNewUserInfo.RoomInfo info) {
        this.roomId = info.room_id.get();
        this.subRoomId = info.sub_room_id.get();
    }

}
