/*
 * Copies a room's live state from its protobuf message into plain fields when built, and exposes
 * only the room id and status.
 */
package com.tencent.ibg.voov.livecore.live.visitor;

import com.tencent.ibg.livemaster.pb.PBRoomInfo;

public class RoomLiveStateInfo {

    private int userId;
    private int roomId;
    private long videoId;
    private long startTime;
    private long endTime;
    private int status;

    /**
     * Each field is read once here; later changes to info are not reflected.
     */
    public RoomLiveStateInfo(PBRoomInfo.RoomLiveState info){
        this.userId = info.user_id.get();
        this.roomId = info.roomid.get();
        this.videoId = info.video_id.get();
        this.startTime = info.starttime.get();
        this.endTime = info.endtime.get();
        this.status = info.status.get();
    }

    public int getRoomId() {
        return roomId;
    }

    public int getStatus() {
        return status;
    }
}
