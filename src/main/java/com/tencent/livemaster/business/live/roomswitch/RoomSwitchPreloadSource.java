/*
 * A serializable description of the feed RoomSwitchListLoader should page through: a source type
 * code, a tag used by sources 3 and 4, and a music id used by source 6. The factories fill the
 * unused fields with empty strings.
 */
package com.tencent.livemaster.business.live.roomswitch;

import java.io.Serializable;

/**
 * 预缓存列表拉取来源
 */
public class RoomSwitchPreloadSource implements Serializable {

    /**
     * A fixed value so serialized instances stay readable while the fields remain compatible.
     */
    private static final long serialVersionUID = -1702597731637086393L;
    private final int mSourceType;
    private final String mTag;
    private final String mMusicId;

    public RoomSwitchPreloadSource(int sourceType, String tag, String musicId) {
        this.mSourceType = sourceType;
        this.mTag = tag;
        this.mMusicId = musicId;
    }

    public int getSourceType() {
        return mSourceType;
    }

    public String getTag() {
        return mTag;
    }

    public String getMusicId() {
        return mMusicId;
    }

    /**
     * The caller chooses the type; the loader reads the tag only for types 3 and 4.
     */
    public static RoomSwitchPreloadSource makeTagSource(int type, String tag) {
        return new RoomSwitchPreloadSource(type, tag, "");
    }

    public static RoomSwitchPreloadSource makeMusicSource(String musicId) {
        return new RoomSwitchPreloadSource(6, "", musicId);
    }

    /**
     * Type 2 selects the sub-video request in RoomSwitchListLoader.
     */
    public static RoomSwitchPreloadSource makeHotSource() {
        return new RoomSwitchPreloadSource(2, "", "");
    }

    public static RoomSwitchPreloadSource makeSource(int type) {
        return new RoomSwitchPreloadSource(type, "", "");
    }

    @Override
    public String toString() {
        return "RoomSwitchPreloadSource{" +
                "mSourceType=" + mSourceType +
                ", mTag='" + mTag + '\'' +
                ", mMusicId='" + mMusicId + '\'' +
                '}';
    }
}
