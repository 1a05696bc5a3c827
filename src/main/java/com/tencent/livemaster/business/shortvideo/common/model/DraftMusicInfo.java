/*
 * Records the music picked for a short-video draft: the music info, a type code, a selection start
 * time, a from-record flag and a play window that runs from 0 to 15 * 1000 by default. copy()
 * builds a separate duplicate and copies the music info through that object's own copy(). The
 * Parcelable pair writes and reads six fields in one fixed order, so writeToParcel and
 * createFromParcel must change together.
 */
package com.tencent.livemaster.business.shortvideo.common.model;

import android.os.Parcel;
import android.os.Parcelable;
import android.support.annotation.NonNull;

public class DraftMusicInfo implements Parcelable {

    /**
     * These are the values for type. The no-arg constructor leaves type at MUSIC_TYPE_NORMAL (0).
     */
    public static final int MUSIC_TYPE_NORMAL = 0;
    public static final int MUSIC_TYPE_MERGE = 1;
    public static final int MUSIC_TYPE_LOCAL = 2;


    private ShortVideoMusicInfo mShortVideoMusicInfo;
    private int type = 0;

    // record select music start time
    private long mSelectStartTime;
    /**
     * Starts true, so a draft counts as from-record unless setMusicFromRecord(false) is called.
     */
    private boolean mMusicFromRecord = true;

    public int startPlayTime = 0;
    public int endPlayTime = 15 * 1000;

    public DraftMusicInfo() {
    }

    public DraftMusicInfo(int type, @NonNull ShortVideoMusicInfo shortVideoMusicInfo) {
        this.type = type;
        mShortVideoMusicInfo = shortVideoMusicInfo;
    }

    public DraftMusicInfo(@NonNull ShortVideoMusicInfo shortVideoMusicInfo) {
        mShortVideoMusicInfo = shortVideoMusicInfo;
    }

    public long getSelectStartTime() {
        return mSelectStartTime;
    }

    public void setSelectStartTime(long selectStartTime) {
        mSelectStartTime = selectStartTime;
    }

    public ShortVideoMusicInfo getShortVideoMusicInfo() {
        return mShortVideoMusicInfo;
    }

    public void setShortVideoMusicInfo(ShortVideoMusicInfo shortVideoMusicInfo) {
        mShortVideoMusicInfo = shortVideoMusicInfo;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public boolean isMusicFromRecord() {
        return mMusicFromRecord;
    }

    public void setMusicFromRecord(boolean musicFromRecord) {
        mMusicFromRecord = musicFromRecord;
    }

    public int getStartPlayTime() {
        return startPlayTime;
    }

    public void setStartPlayTime(int startPlayTime) {
        this.startPlayTime = startPlayTime;
    }

    public int getEndPlayTime() {
        return endPlayTime;
    }

    public void setEndPlayTime(int endPlayTime) {
        this.endPlayTime = endPlayTime;
    }

    public String getMusicId() {
        // Returns null when no music info is attached, instead of throwing.
        return mShortVideoMusicInfo != null ? mShortVideoMusicInfo.getMusicId() : null;
    }

    /**
     * Scalar fields are copied by value and the music info through its own copy(), so later edits
     * to the duplicate's music info leave this object unchanged.
     */
    public DraftMusicInfo copy() {
        DraftMusicInfo copyDraftMusicInfo = new DraftMusicInfo(type,
                mShortVideoMusicInfo != null ? mShortVideoMusicInfo.copy() : null);
        copyDraftMusicInfo.setSelectStartTime(mSelectStartTime);
        copyDraftMusicInfo.setMusicFromRecord(mMusicFromRecord);
        copyDraftMusicInfo.setStartPlayTime(startPlayTime);
        copyDraftMusicInfo.setEndPlayTime(endPlayTime);
        return copyDraftMusicInfo;
    }

    /**
     * Parcelable
     */
    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The field order here must match createFromParcel exactly. The flag is written as the int
        // 1 or 0.
        dest.writeParcelable(mShortVideoMusicInfo, flags);
        dest.writeInt(type);
        dest.writeLong(mSelectStartTime);
        dest.writeInt(mMusicFromRecord ? 1 : 0);
        dest.writeInt(startPlayTime);
        dest.writeInt(endPlayTime);
    }

    public static final Creator<DraftMusicInfo> CREATOR = new Creator<DraftMusicInfo>() {
        @Override
        public DraftMusicInfo createFromParcel(Parcel in) {
            DraftMusicInfo info = new DraftMusicInfo();
            // Reads with this class's class loader. A null music info that was written comes back
            // as null.
            info.setShortVideoMusicInfo((ShortVideoMusicInfo) in.readParcelable(DraftMusicInfo.class.getClassLoader()));
            info.setType(in.readInt());
            info.setSelectStartTime(in.readLong());
            // Any value other than 1 reads as false.
            info.setMusicFromRecord(in.readInt() == 1);
            info.setStartPlayTime(in.readInt());
            info.setEndPlayTime(in.readInt());

            return info;
        }

        @Override
        public DraftMusicInfo[] newArray(int size) {
            return new DraftMusicInfo[size];
        }
    };
}
