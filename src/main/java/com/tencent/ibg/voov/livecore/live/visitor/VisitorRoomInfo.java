/*
 * Holds the room and stream details a visitor needs before entering a room, copied once from a
 * QueryRoomInfoRsp. The constructor always reads the room-level fields. It takes the anchor,
 * stream URL, size, and the viewer's own type and privilege only from the first playing-video
 * entry. The getters expose these values, and getVideoId derives an ID from the FLV URL.
 */
package com.tencent.ibg.voov.livecore.live.visitor;

import android.net.Uri;
import android.text.TextUtils;

import com.tencent.ibg.livemaster.pb.PBRoom;
import com.tencent.ibg.livemaster.pb.PBRoomProtocol;
import com.tencent.ibg.tcbusiness.log.Logger;

import java.io.Serializable;

@Deprecated
public class VisitorRoomInfo implements Serializable
{
    private static final long serialVersionUID = 862261722274733266L;

    // 视频播放状态
    public static final int VIDEO_PLAY = 0;
    public static final int VIDEO_CLOSED = 3;
    public static final int VIDEO_PASUE = 4;

    private long roomID;
    private long subRoomID;
    private long anchorID;
    private String anchorName; //主播昵称
    private String flvUrl;
    private int videoWidth;
    private int videoHeight;
    /**
     * The constructor overwrites this with video_status.
     */
    private int videoStatus = VIDEO_PLAY;
    private int roomCoverSt;
    private String roomTitle;

    private int userType;
    private int userPrivilege;


    /**
     * roomId comes from the caller, not from the response. With no playing-video entry, the
     * anchor, URL, size, user type and privilege keep their defaults of 0 or null.
     */
    public VisitorRoomInfo(long roomId, PBRoomProtocol.QueryRoomInfoRsp rsp)
    {
        this.roomID = roomId;

        this.subRoomID = rsp.sub_roomid.get();
        this.roomCoverSt = rsp.cover_ts.get();
        this.roomTitle = rsp.room_title.get();

        PBRoom.RoomVideoInfo roomVideoInfo = rsp.video_info.get();
        this.videoStatus = roomVideoInfo.video_status.get();
        if(roomVideoInfo.VideoPlayingInfos.size() <= 0)
        {
            Logger.wtf("VISITOR_MODULE","PreEnterRoom Has no VideoInfo" );
        }
        else
        {
            PBRoom.VideoLiveInfo videoLiveInfo = roomVideoInfo.VideoPlayingInfos.get(0);
            // The mask reads Uin as an unsigned 32-bit value, so -1 becomes 4294967295.
            this.anchorID = videoLiveInfo.Uin.get() & 0xFFFFFFFFL;
            this.anchorName = videoLiveInfo.Nick.get().toStringUtf8();
            this.flvUrl = videoLiveInfo.FlashUrl.get().toStringUtf8();
            this.videoWidth = videoLiveInfo.width.get();
            this.videoHeight = videoLiveInfo.height.get();

            PBRoom.RoomMemberInfo roomMemberInfo = rsp.mine_info.get();
            this.userType = roomMemberInfo.user_type.get();
            this.userPrivilege = roomMemberInfo.user_privilege.get();
        }

    }

    public long getRoomID()
    {
        return roomID;
    }

    public long getSubRoomID()
    {
        return subRoomID;
    }

    public long getAnchorID()
    {
        return anchorID;
    }

    public String getAnchorName()
    {
        return anchorName;
    }

    public String getFlvUrl() {return flvUrl;}

    public String getRoomTitle()
    {
        return roomTitle;
    }

    /**
     * Example: a URL whose path ends in /live/abc.flv gives abc, and a null or empty URL gives an
     * empty string. replace removes every .flv in the segment, not only a trailing one.
     */
    public String getVideoId()
    {
        // 以 flv 地址最后一段去掉 ".flv" 作为视频 ID
        String videoId = "";
        if(false == TextUtils.isEmpty(flvUrl)){
            videoId = Uri.parse(flvUrl).getLastPathSegment().replace(".flv","");
        }

        return videoId;
    }

    public int getVideoWidth() {
        return videoWidth;
    }

    public int getVideoHeight() {
        return videoHeight;
    }

    public int getVideoStatus() {
        return videoStatus;
    }

    public int getUserType()
    {
        return userType;
    }

    public int getUserPrivilege()
    {
        return userPrivilege;
    }

    public int getRoomCoverSt()
    {
        return roomCoverSt;
    }
}
