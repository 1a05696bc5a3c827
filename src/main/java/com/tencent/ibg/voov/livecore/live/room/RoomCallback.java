package com.tencent.ibg.voov.livecore.live.room;

import com.tencent.ibg.voov.livecore.base.RequestListener2;
import com.tencent.ibg.voov.livecore.live.room.member.RoomInfo;
import com.tencent.ibg.voov.livecore.live.visitor.RoomLiveStateInfo;

import java.util.ArrayList;

/**
 * Each nested callback extends RequestListener2, which supplies the onRequestFailed and
 * onRequestTimeOut methods that LiveRoomPlayer overrides.
 */
public interface RoomCallback {
    void fetchUserInfo(long uin, long timestamp, int limit, RoomErrorCallback errorCallback);

    void fetchUserEnterInfo(long tinyId, long roomId, RoomErrorCallback errorCallback);

    void fetchRoomMembers(long tinyId, long roomId, RoomEndCallback endCallback);

    void closeRoom(long tinyId, int closeSignal, RoomTimeoutCallback roomTimeoutCallback);

    /**
     * LiveRoomPlayer calls this with closeSignal 1 and the room id from fetchRoomInfo.
     */
    void enterProxyRoom(long tinyId, int closeSignal, RoomEnterCallback roomEnterCallback);

    /**
     * Takes an int room id while the other calls take long, so callers narrow the id.
     */
    void fetchAnchorInfo(int roomId, AnchorInfoCallback anchorInfoCallback);

    void fetchRoomDetail(final long roomId, RoomLoadCallback roomLoadCallback);

    void batchQueryRoomState(BatchStateCallback batchStateCallback, ArrayList<Long> anchorIds);


    interface RoomErrorCallback extends RequestListener2 {
        void onError(int errorCode, String errorMsg);
    }

    interface RoomEndCallback extends RequestListener2 {
        void onEnd();
    }

    interface RoomTimeoutCallback extends RequestListener2 {
        void onTimeout();
    }

    interface RoomEnterCallback extends RequestListener2 {
        /**
         * LiveRoomPlayer compares roomId with its current room before acting on it.
         */
        void onSuccess(long roomId, long subRoomId);

        /**
         * LiveRoomPlayer dispatches errCode unchanged as a live event id.
         */
        void onFailed(int errCode);
    }

    interface AnchorInfoCallback extends RequestListener2 {
        void onAnchorInfo(RoomInfo roomInfo);
    }

    interface RoomLoadCallback extends RequestListener2 {
        void onRoomLoaded(LiveRoomInfo roomInfo);
    }

    interface BatchStateCallback extends RequestListener2 {
        void onBatchQueryRoomState(ArrayList<RoomLiveStateInfo> roomStateList);
    }
}
