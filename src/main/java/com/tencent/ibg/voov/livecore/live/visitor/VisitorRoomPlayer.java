/*
 * Adds room entry, room exit and activity lifecycle handling on top of LiveRoomPlayer, acting on
 * the inherited player, videoView, roomInfo and currentRoomId.
 */
package com.tencent.ibg.voov.livecore.live.visitor;

import android.content.Context;

import com.tencent.ibg.voov.livecore.live.LiveServiceLocator;
import com.tencent.ibg.voov.livecore.live.room.LiveRoomPlayer;
import com.tencent.rtmp.ITXLivePlayListener;

public class VisitorRoomPlayer extends LiveRoomPlayer implements ITXLivePlayListener {

    public VisitorRoomPlayer(Context context) {
        super(context);
    }

    public void setCurrentRoomId(long roomId) {
        currentRoomId = roomId;
        fetchRoomInfo(roomId);
    }

    /**
     * The player is stopped for any id. The leave API is called and roomInfo cleared only when the
     * id matches the loaded room, and currentRoomId is reset to -1 either way.
     */
    public void leaveRoom(long leaveRoomId) {
        if (player != null) {
            player.stop();
        }
        if (roomInfo != null && leaveRoomId == roomInfo.getRoomID()) {
            //观众退出房间API
            LiveServiceLocator.getRoomService().leaveRoom(leaveRoomId, 1, null);
            roomInfo = null;
        }
        currentRoomId = -1;
    }

    public void releasePlayer() {
        release();
    }



    public void onActivityPause() {
        if (videoView != null) {
            videoView.onPause();
        }

        if(player != null){
            player.pause();
        }
    }

    public void onActivityResume() {
        if (videoView != null) {
            videoView.onResume();
        }

        if(player != null){
            // A stream that is still live is resumed; otherwise playback is restarted through
            // startPlay.
            if(player.isStreaming()){
                player.resume();
            }else{
                startPlay();
            }
        }
    }
}
