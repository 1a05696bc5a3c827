/*
 * Holds one room or short-video entry for the room-switch screen: a string room id, a cover URL,
 * an anchor id, a room type code and an optional Bundle of playback extras. Entries are built from
 * ids or from a RoomDescriptor. setPlayInfo, setPlayUrl and putActivityExtra add play data to
 * them, and they travel between Android components as a Parcelable. Equality and hashing use the
 * room id alone, so a list lookup with a bare id-only instance finds the full entry.
 */
package com.tencent.livemaster.business.live.roomswitch;

import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;

import com.tencent.ibg.voov.livecore.live.room.RoomDescriptor;
import com.tencent.ibg.voov.livecore.shortvideo.model.ShortVideoMediaSource;

/**
 * This represents a single streaming item.
 */
public class RoomSwitchInfo implements Parcelable {

    /**
     * The identity of the entry. equals and hashCode compare only this field, so two entries with
     * the same id but different covers or types count as equal.
     */
    String roomId;
    String coverUrl;
    long anchorId;
    /**
     * getRoomTypeName maps this code: 1 gives "replay", 2 gives "sv", and 0 or any other value
     * gives "live".
     */
    int roomType;
    /**
     * No constructor or method in this class sets it; it only passes through writeToParcel and the
     * Parcel constructor.
     */
    int jumpType;
    /**
     * Created lazily by setPlayInfo, setPlayUrl or putActivityExtra, so getExtras returns null
     * until one of them has run.
     */
    Bundle extras;
    /**
     * This field is separate from the "activity_id" key that putActivityExtra writes into extras;
     * neither one updates the other.
     */
    public String activityId;

    public RoomSwitchInfo(String roomId) {
        this.roomId = roomId;
    }

    public RoomSwitchInfo(long roomId) {
        this.roomId = String.valueOf(roomId);
    }

    public RoomSwitchInfo(String roomId, String coverUrl) {
        this.roomId = roomId;
        this.coverUrl = coverUrl;
    }

    public RoomSwitchInfo(int roomId, String coverUrl, long anchorId, int roomType) {
        this.roomId = String.valueOf(roomId);
        this.coverUrl = coverUrl;
        this.anchorId = anchorId;
        this.roomType = roomType;
    }

    public RoomSwitchInfo(String roomId, String coverUrl, long anchorId, int roomType) {
        this.roomId = roomId;
        this.coverUrl = coverUrl;
        this.anchorId = anchorId;
        this.roomType = roomType;
    }

    /**
     * Copies the four identity fields from the descriptor and leaves extras null; the list loader
     * then calls setPlayInfo for short-video items.
     */
    public RoomSwitchInfo(RoomDescriptor roomDescriptor) {
        this.roomId = roomDescriptor.getRoomSwitchId();
        this.coverUrl = roomDescriptor.getCoverUrl();
        this.anchorId = roomDescriptor.getRoomAnchorId();
        this.roomType = roomDescriptor.getRoomType();
    }

    public String getRoomId() {
        return roomId;
    }

    public void setRoomId(String roomId) {
        this.roomId = roomId;
    }

    public String getCoverUrl() {
        return coverUrl;
    }

    public void setCoverUrl(String coverUrl) {
        this.coverUrl = coverUrl;
    }

    public long getAnchorId() {
        return this.anchorId;
    }

    public void setAnchorId(long anchorId) {
        this.anchorId = anchorId;
    }

    public int getRoomType() {
        return this.roomType;
    }

    public String getRoomTypeName() {
        String type = "";
        switch (roomType) {
            case 0:
                type = "live";
                break;

            case 1:
                type = "replay";
                break;

            case 2:
                type = "sv";
                break;

            default:
                type = "live";
                break;
        }
        return type;
    }

    public void setRoomType(int type) {
        this.roomType = type;
    }

    public Bundle getExtras() {
        return extras;
    }

    @Override
    public boolean equals(Object o) {
        // Only room ids are compared. The other entry's id is the receiver of equals, so that id
        // must be non-null.
        if (o == null) {
            return false;
        }

        return o instanceof RoomSwitchInfo && ((RoomSwitchInfo) o).getRoomId().equals(this.getRoomId());
    }

    @Override
    public int hashCode() {
        // A null id hashes to 0, which stays consistent with the id-only equals.
        return roomId != null ? roomId.hashCode() : 0;
    }

    public static String longToString(long roomId) {
        return String.valueOf(roomId);
    }

    /**
     * Any parse failure prints the stack trace and returns 0. For example, "abc", null, or a value
     * outside the long range all yield 0, so 0 cannot be told apart from bad input.
     */
    public static long stringToLong(String roomId) {
        long id = 0;
        try {
            id = Long.parseLong(roomId);
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }
        return id;
    }

    /**
     * This works the same way as stringToLong but within the int range. For example, "3000000000"
     * overflows int, fails to parse and returns 0.
     */
    public static int stringToInt(String roomId) {
        int id = 0;
        try {
            id = Integer.parseInt(roomId);
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }
        return id;
    }

    /**
     * A null source is ignored. Otherwise it writes "play_url", "video_height" and "video_width",
     * and any earlier values under those keys are overwritten.
     */
    public void setPlayInfo(ShortVideoMediaSource info) {
        if (info != null) {
            if (extras == null) {
                extras = new Bundle();
            }
            extras.putString("play_url", info.getVideoUrl());
            extras.putInt("video_height", info.getVideoHeight());
            extras.putInt("video_width", info.getVideoWidth());
        }
    }

    /**
     * Replaces the "play_url" that setPlayInfo stored, for example with a URL of a given
     * resolution. The Bundle is created on first use.
     */
    public void setPlayUrl(String playUrl) {
        if (extras == null) {
            extras = new Bundle();
        }
        extras.putString("play_url", playUrl);
    }

    public void putActivityExtra(String activityId) {
        if (extras == null) {
            extras = new Bundle();
        }
        extras.putString("activity_id", activityId);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The write order must match the Parcel constructor's read order exactly: roomType,
        // roomId, coverUrl, anchorId, jumpType, extras, activityId. Reordering one side corrupts
        // every field after it.
        dest.writeInt(this.roomType);
        dest.writeString(this.roomId);
        dest.writeString(this.coverUrl);
        dest.writeLong(this.anchorId);
        dest.writeInt(this.jumpType);
        dest.writeBundle(this.extras);
        dest.writeString(this.activityId);
    }

    protected RoomSwitchInfo(Parcel in) {
        this.roomType = in.readInt();
        this.roomId = in.readString();
        this.coverUrl = in.readString();
        this.anchorId = in.readLong();
        this.jumpType = in.readInt();
        this.extras = in.readBundle();
        this.activityId = in.readString();
    }

    /**
     * The Parcelable contract requires this creator so the framework can rebuild entries and
     * arrays from a Parcel.
     */
    public static final Parcelable.Creator<RoomSwitchInfo> CREATOR = new Parcelable.Creator<RoomSwitchInfo>() {
        @Override
        public RoomSwitchInfo createFromParcel(Parcel source) {
            return new RoomSwitchInfo(source);
        }

        @Override
        public RoomSwitchInfo[] newArray(int size) {
            return new RoomSwitchInfo[size];
        }
    };

    public String getActivityId() {
        return activityId;
    }

    public void setActivityId(String activityId) {
        this.activityId = activityId;
    }
}
