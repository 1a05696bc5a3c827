/*
 * Copies a GetRoomInfoRsp into plain fields, decoding the byte-string fields as UTF-8; only the
 * room id, name, logo stamp and anchor nick have getters, and the other fields stay
 * package-private.
 */
package com.tencent.ibg.voov.livecore.live.room.member;

import com.tencent.ibg.livemaster.pb.PBP2PMeta;

public class RoomInfo {
    int roomId;
    int roomType;
    int roomLevel;
    String roomName;
    String lat;
    String lng;
    String city;
    int anchorUin;
    String anchorNick;
    long roomLogoStamp;

    public RoomInfo(PBP2PMeta.GetRoomInfoRsp rsp) {
        this.roomId = rsp.room_id.get();
        this.roomType = rsp.room_type.get();
        this.roomLevel = rsp.room_level.get();
        this.roomName = rsp.room_name.get().toStringUtf8();
        this.lat = rsp.lat.get().toStringUtf8();
        this.lng = rsp.lng.get().toStringUtf8();
        this.city = rsp.city.get().toStringUtf8();
        // The anchor uin is kept as the protobuf's int, without the unsigned widening OnlineAnchor
        // applies.
        this.anchorUin = rsp.anchor_uin.get();
        this.anchorNick = rsp.anchor_nick.get().toStringUtf8();
        this.roomLogoStamp = rsp.room_logo_stamp.get();
    }

    public int getRoomId() {
        return roomId;
    }

    public String getRoomName() {
        return roomName;
    }

    public long getRoomLogoStamp() {
        return roomLogoStamp;
    }

    public String getAnchorNick() {
        return anchorNick;
    }
}
