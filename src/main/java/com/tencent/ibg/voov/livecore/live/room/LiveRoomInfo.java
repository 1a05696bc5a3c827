/*
 * Holds one room's stream details, filled from a room SDK live-info response, plus anchor profile
 * data attached later; it is Serializable so LiveRoomPlayer can put it in a Bundle.
 */
package com.tencent.ibg.voov.livecore.live.room;

import com.tencent.ibg.livemaster.pb.PBRoomSDK;
import com.tencent.ibg.voov.livecore.live.room.member.RoomInfo;

import java.io.Serializable;

public class LiveRoomInfo implements Serializable {

    private static final long serialVersionUID = -8250831245931320035L;

    /**
     * Video status values compared with videoStatus; LiveRoomPlayer holds back playback only on
     * VIDEO_STATUS_PAUSE.
     */
    public static final int VIDEO_STATUS_LIVING = 0;

    public static final int VIDEO_STATUS_PAUSE = 4;

    public static final int VIDEO_STATUS_CLOSE = 3;

    public static final int VIDEO_STATUS_WARM_UP = 7; // 准备

    public static final int TYPE_LIVE_P2P = 0;

    public static final int TYPE_LIVE_REPLAY = 1;

    public static final int TYPE_LIVE_OBS_PHONE_NEW = 2;

    public static final int TYPE_LIVE_OBS_PC_NEW = 3;

    public static final int TYPE_LIVE_OBS_GAME = 6;

    public static final int TYPE_LIVE_BIGLIVE = 7;

    private int anchorID;

    private int roomID;

    private int subRoomID;

    private int videoID;

    private String playUrl;

    private int videoStatus;

    private int videoWidth;

    private int videoHeight;

    private int liveType;

    /**
     * Anchor profile set by updateAnchorInfo after a separate fetch; null until then.
     */
    private RoomInfo mAnchorInfo;

    /**
     * Builds an info holding only the room id; every other field keeps its default of 0 or null.
     */
    public LiveRoomInfo(int roomID) {
        this.roomID = roomID;
    }

    /**
     * Copies the stream fields out of the response; anchor data is not in it and must come through
     * updateAnchorInfo.
     */
    public LiveRoomInfo(PBRoomSDK.GetLiveInfoRsp response) {
        anchorID = response.anchor_uin.get();
        roomID = response.roomid.get();
        subRoomID = response.subroomid.get();
        videoID = response.videoid.get();
        videoStatus = response.video_status.get();
        videoWidth = response.video_width.get();
        videoHeight = response.video_height.get();
        liveType = response.live_type.get();
        playUrl = response.play_url.get();
    }

    public int getAnchorID() {
        return anchorID;
    }

    public int getRoomID() {
        return roomID;
    }

    public int getSubRoomID() {
        return subRoomID;
    }

    public int getVideoID() {
        return videoID;
    }

    public int getVideoStatus() {
        return videoStatus;
    }

    public int getVideoWidth() {
        return videoWidth;
    }

    public int getVideoHeight() {
        return videoHeight;
    }

    public int getLiveType() {
        return liveType;
    }

    public String getPlayUrl() {
        return playUrl;
    }

    /**
     * The anchor-derived getters return an empty string or 0 until updateAnchorInfo supplies a
     * non-null RoomInfo.
     */
    public String getAnchorName() {
        return mAnchorInfo == null ? "" : mAnchorInfo.getAnchorNick();
    }

    public String getRoomTitle() {
        return mAnchorInfo == null ? "" : mAnchorInfo.getRoomName();
    }

    public long getRoomCoverSt() {
        return mAnchorInfo == null ? 0 : mAnchorInfo.getRoomLogoStamp();
    }

    /**
     * Passing null clears the anchor data, so the getters above go back to their defaults.
     */
    public void updateAnchorInfo(RoomInfo anchorInfo) {
        mAnchorInfo = anchorInfo;
    }
}
