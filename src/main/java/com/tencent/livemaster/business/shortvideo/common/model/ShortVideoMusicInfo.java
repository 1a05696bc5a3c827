/*
 * Music model for short videos built on SVMusicModel. It adds a field-by-field copy constructor, a
 * copy() that sets the same fields through setters, a duration getter that fills in a local file's
 * length on demand, and a Parcelable creator. The creator reads fifteen values in a fixed order,
 * which must mirror the order in which this type is written to a Parcel.
 */
package com.tencent.livemaster.business.shortvideo.common.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.tencent.ibg.livemaster.pb.PBMusicBase;
import com.tencent.ibg.voov.livecore.shortvideo.model.SVMusicModel;
import com.tencent.livemaster.business.shortvideo.music.logic.MusicFileHelper;

public class ShortVideoMusicInfo extends SVMusicModel implements Parcelable, Cloneable {

    public ShortVideoMusicInfo() {
    }

    /**
     * Copies through the other object's getters, so getDuration may first fill that object's
     * duration from a local file.
     */
    public ShortVideoMusicInfo(ShortVideoMusicInfo that) {
        mMusicId = that.getMusicId();
        mMusicName = that.getMusicName();
        mSingerName = that.getSingerName();
        mCoverKey = that.getCoverKey();
        mDuration = that.getDuration();
        mFileUrl = that.getFileUrl();
        mCopyRightInfo = that.getCopyRightInfo();
        mIsFromSongBook = that.isFromSongBook();
        mMusicUploaderHeadKey = that.getMusicUploaderHeadKey();
        mMusicSource = that.getMusicSource();
        mUploadName = that.getUploadName();
        mUploadUin = that.getUploadUin();
        mVideoCount = that.getVideoCount();
        mJooxUrl = that.getmJooxUrl();
    }

    public ShortVideoMusicInfo(SVMusicModel musicModel) {
        super(musicModel);
    }

    public ShortVideoMusicInfo(String musicId) {
        super(musicId);
    }

    public ShortVideoMusicInfo(PBMusicBase.MusicInfo musicInfo) {
        super(musicInfo);
    }

    public ShortVideoMusicInfo(PBMusicBase.MusicEntranceInfo entranceInfo) {
        super(entranceInfo);
    }

    @Override
    public ShortVideoMusicInfo copy() {
        ShortVideoMusicInfo copyInfo = new ShortVideoMusicInfo();
        copyInfo.setMusicId(mMusicId);
        copyInfo.setMusicName(mMusicName);
        copyInfo.setSingerName(mSingerName);
        copyInfo.setCoverKey(mCoverKey);
        copyInfo.setDuration(mDuration);
        copyInfo.setFileUrl(mFileUrl);
        copyInfo.setCopyRightInfo(mCopyRightInfo);
        copyInfo.setFromSongBook(mIsFromSongBook);
        copyInfo.setMusicUploaderHeadKey(mMusicUploaderHeadKey);
        copyInfo.setMusicSource(mMusicSource);
        copyInfo.setUploadName(mUploadName);
        copyInfo.setUploadUin(mUploadUin);
        copyInfo.setVideoCount(mVideoCount);
        copyInfo.setmJooxUrl(mJooxUrl);
        return copyInfo;
    }

    @Override
    public float getDuration() {
        // Looks the length up only while the duration is still 0 and the id is a local one, then
        // keeps the result. If the lookup itself gives 0, the duration stays 0 and the lookup runs
        // again on the next call.
        if (mDuration == 0 && MusicFileHelper.isLocalMusic(mMusicId)) {
            // Divides by 1000f to get seconds as a float, so 183500 gives 183.5.
            mDuration = MusicFileHelper.getLocalMusicDurationMs(mMusicId) / 1000f;
        }
        return mDuration;
    }

    public static final Creator<ShortVideoMusicInfo> CREATOR = new Creator<ShortVideoMusicInfo>() {
        @Override
        public ShortVideoMusicInfo createFromParcel(Parcel in) {
            ShortVideoMusicInfo info = new ShortVideoMusicInfo();

            info.setMusicId(in.readString());
            info.setMusicName(in.readString());
            info.setSingerName(in.readString());
            info.setCoverKey(in.readString());
            info.setDuration(in.readFloat());
            info.setFileUrl(in.readString());
            info.setCopyRightInfo(in.readString());
            // Only a byte of 1 reads as true.
            info.setFromSongBook(in.readByte() == 1);
            info.setMusicSource(in.readInt());
            info.setMusicUploaderHeadKey(in.readString());
            info.setUploadName(in.readString());
            info.setUploadUin(in.readInt());
            info.setVideoCount(in.readInt());
            info.setIsFav(in.readInt());
            info.setmJooxUrl(in.readString());

            return info;
        }

        @Override
        public ShortVideoMusicInfo[] newArray(int size) {
            return new ShortVideoMusicInfo[size];
        }
    };
}
