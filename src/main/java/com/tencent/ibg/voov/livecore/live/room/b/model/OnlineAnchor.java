/*
 * Holds one online anchor's uin, main and sub room ids, cover key and a video flag, copied from a
 * PBAnchorOnline.AnchorInfo at construction; the setters allow later overwrites.
 */
package com.tencent.ibg.voov.livecore.live.room.b.model;

import com.tencent.ibg.livemaster.pb.PBAnchorOnline;

public class OnlineAnchor {
    /** 主播的uin */
    private long uin;
    /** 主播的主房间ID */
    private int mainRoomId;
    /** 主播的副房间ID */
    private int subRoomId;
    /** 主播是否打开视频 */
    private boolean hasVideo;
    /** 主播的cover key */
    private int coverKey;

    public OnlineAnchor(PBAnchorOnline.AnchorInfo anchorInfo, boolean hasVideo) {
        // The protobuf uin is a signed int; masking with 0xFFFFFFFFL restores it as unsigned, so
        // -1294967296 becomes 3000000000.
        this.setUin(anchorInfo.uin.get() & 0xFFFFFFFFl);
        this.setMainRoomId(anchorInfo.mainRoomId.get());
        this.setSubRoomId(anchorInfo.subRoomId.get());
        // hasVideo comes from the caller, not from anchorInfo.
        this.setHasVideo(hasVideo);
        this.setCoverKey(anchorInfo.cover_key.get());
    }

    public long getUin() {
        return uin;
    }

    public void setUin(long uin) {
        this.uin = uin;
    }

    public int getMainRoomId() {
        return mainRoomId;
    }

    public void setMainRoomId(int mainRoomId) {
        this.mainRoomId = mainRoomId;
    }

    public void setSubRoomId(int subRoomId) {
        this.subRoomId = subRoomId;
    }

    public boolean isHasVideo() {
        return hasVideo;
    }

    public void setHasVideo(boolean hasVideo) {
        this.hasVideo = hasVideo;
    }

    public int getCoverKey() {
        return coverKey;
    }

    public void setCoverKey(int coverKey) {
        this.coverKey = coverKey;
    }
}
