/*
 * Declares the room server operations: starting and stopping an RTMP push, leaving and entering
 * rooms, and fetching room details, anchor data and batch states, each answering through a nested
 * callback that extends RequestListener2, which supplies the failure and timeout replies.
 * LiveRoomPlayer calls fetchRoomDetail, enterProxyRoom and fetchAnchorInfo through
 * LiveServiceLocator.getRoomService().
 */
package com.tencent.ibg.voov.livecore.live.room;

import com.tencent.ibg.voov.livecore.base.RequestListener2;
import com.tencent.ibg.voov.livecore.live.room.member.RoomInfo;
import com.tencent.ibg.voov.livecore.live.visitor.RoomLiveStateInfo;

import java.util.ArrayList;

public interface RoomCallback {
    void startRtmpLive(long roomId, long subRoomId, int sid, RoomErrorCallback errorCallback);

    /**
     * Same as the overload above without the sid argument.
     */
    void startRtmpLive(long roomId, long subRoomId, RoomErrorCallback errorCallback);

    void stopRtmpLive(long roomId, long subRoomId, RoomEndCallback endCallback);

    void leaveRoom(long roomId, int type, RoomTimeoutCallback roomTimeoutCallback);

    /**
     * LiveRoomPlayer calls this with type 1 and the room id from fetchRoomInfo.
     */
    void enterProxyRoom(long proxyRoomId, int type, RoomEnterCallback roomEnterCallback);

    void fetchAnchorInfo(int roomId, AnchorInfoCallback anchorInfoCallback);

    void fetchRoomDetail(final long roomId, RoomLoadCallback roomLoadCallback);

    void batchQueryRoomState(BatchStateCallback batchStateCallback, ArrayList<Long> roomIdList);


    interface RoomErrorCallback extends RequestListener2 {
        void onLiveStarted(int videoId, String pushUrl);
    }

    interface RoomEndCallback extends RequestListener2 {
        void onLiveStopped();
    }

    interface RoomTimeoutCallback extends RequestListener2 {
        void onRoomLeft();
    }

    interface RoomEnterCallback extends RequestListener2 {
        /**
         * LiveRoomPlayer checks this roomId, not the requested one, against currentRoomId before
         * reporting event 1003.
         */
        void onSuccess(long roomId, long subRoomId);

        /**
         * errCode is forwarded by LiveRoomPlayer as a live event id.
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
