/*
 * Carries a live anchor's room snapshot (ids, title, cover, counts, timing, flags and a list of
 * video entries) between Android components through a Parcel. writeToParcel and the private Parcel
 * constructor must handle the same fields in the same order and types, because Parcel data carries
 * no field names. The mode field is never written, so an unparcelled copy always comes back with
 * mode 0.
 */
package com.tencent.livemaster.business.live.anchor;

import android.os.Parcel;
import android.os.Parcelable;

import com.tencent.livemaster.business.room.video.LiveVideoInfo;

import java.util.ArrayList;
import java.util.List;

public class AnchorInfo implements Parcelable
{
    public                                 boolean          isMuted;
    public                                 int              width;
    public                                 int              height;
    public                                 long             startTime;
    public                                 long             anchorId;
    public                                 String           coverUrl;
    public                                 String           title;
    public                                 int              typeCode;
    public                                 int              count;
    public                                 int              viewerCount;
    public                                 int              likeCount;
    public                                 int              level;
    public                                 int              mode;
    public                                 long             createTime;
    public                                 long             endTime;
    /**
     * Created empty by both constructors, so it is never null after construction; it is parcelled
     * as a typed list.
     */
    private                                List<LiveVideoInfo> videoList;
    public                                 boolean             isLiving;

    /**
     * A fresh object starts with an empty video list, not living, and mode 0; every other field
     * keeps the Java default of 0, false or null.
     */
    public AnchorInfo() {
        videoList = new ArrayList();
        isLiving = false;
        mode = 0;
    }

    @Override
    public int describeContents() {
        // Returns 0 because no file descriptors are written into the parcel.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(anchorId);
        dest.writeInt(typeCode);
        dest.writeInt(count);
        dest.writeString(title);
        dest.writeString(coverUrl);
        dest.writeLong(startTime);
        dest.writeInt(viewerCount);
        dest.writeInt(likeCount);
        // Booleans are written as one byte, 1 for true and 0 for false; the reader treats any
        // non-zero byte as true.
        dest.writeByte((byte) (isMuted ? 1 : 0));
        dest.writeInt(width);
        dest.writeInt(height);
        // writeTypedList also records the element count, which readTypedList uses to rebuild the
        // list through LiveVideoInfo.CREATOR.
        dest.writeTypedList(videoList);
        dest.writeByte((byte) (isLiving ? 1 : 0));
        dest.writeInt(level);
        dest.writeLong(createTime);
        dest.writeLong(endTime);
    }

    public static final Creator<AnchorInfo> CREATOR = new Creator<AnchorInfo>() {
        @Override
        public AnchorInfo createFromParcel(Parcel in) {
            return new AnchorInfo(in);
        }

        @Override
        public AnchorInfo[] newArray(int size) {
            return new AnchorInfo[size];
        }
    };

    /**
     * Reads fields in the order writeToParcel wrote them; changing the order in only one of the
     * two methods shifts every later read. The defaults are set first because videoList must exist
     * before readTypedList fills it.
     */
    private AnchorInfo(Parcel source) {
        videoList = new ArrayList();
        isLiving = false;
        mode = 0;

        anchorId = source.readLong();
        typeCode = source.readInt();
        count = source.readInt();
        title = source.readString();
        coverUrl = source.readString();
        startTime =  source.readLong();
        viewerCount = source.readInt();
        likeCount = source.readInt();
        isMuted = source.readByte() != 0;
        width = source.readInt();
        height = source.readInt();
        source.readTypedList(videoList, LiveVideoInfo.CREATOR);
        isLiving = source.readByte() != 0;
        level = source.readInt();
        createTime = source.readLong();
        endTime = source.readLong();
    }
}
