/*
 * Carries one music track's metadata for short videos and moves it between several forms: a
 * protobuf MusicInfo or MusicEntranceInfo, a JSON string that toJsonString produces and the string
 * constructor reads back, an Android Parcel that writeToParcel writes and CREATOR rebuilds, and
 * field-by-field copies. Each form carries a different subset of fields. mCapturePosition is
 * filled only by the entrance constructor and its setter, and it reaches neither JSON nor the
 * parcel. isFav is written to JSON but not read back from it. The songbook flag depends on which
 * constructor ran.
 */
package com.tencent.ibg.voov.livecore.shortvideo.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.tencent.ibg.livemaster.pb.PBMusicBase;
import com.tencent.ibg.mobileanalytics.library.commonlogic.module.BaseModule;
import com.tencent.ibg.tcutils.util.JsonUtil;
import com.tencent.ibg.tcutils.util.StringUtil;

import org.json.JSONException;
import org.json.JSONObject;

public class SVMusicModel extends BaseModule implements Parcelable, Cloneable {

    /**
     * These JSON keys are shared by toJsonString and the string constructor, so changing one stops
     * strings saved under the old key from being read. In this class key_isFav is only written,
     * never read.
     */
    public static final String key_musicId = "musicId";
    public static final String key_musicName = "musicName";
    public static final String key_singerName = "singerName";
    public static final String key_coverKey = "coverKey";
    public static final String key_duration = "duration";
    public static final String key_fileUrl = "fileUrl";
    public static final String key_copyRightInfo = "copyRightInfo";
    public static final String key_isFromSongBook = "isFromSongBook";
    public static final String key_musicSource = "musicSource";
    public static final String key_musicUploaderHeadKey = "musicUploaderHeadKey";
    public static final String key_uploaderUin = "uploaderUin";
    public static final String key_uploaderName = "uploaderName";
    public static final String key_videoCount = "videoCount";
    public static final String key_isFav = "isFav";
    public static final String key_joox_url = "jooxUrl";

    public static final int NO_TYPE = 0;
    public static final int USER_CREATE = 1;

    protected String mMusicId;
    protected String mMusicName;
    protected String mSingerName;
    protected String mCoverKey;
    protected float mDuration;
    protected String mFileUrl;
    protected String mCopyRightInfo;
    /**
     * Defaults to true, and that value survives only when a protobuf constructor receives null.
     * Every other constructor, including the one the parcel path uses, overwrites it.
     */
    protected boolean mIsFromSongBook = true;
    protected String mMusicUploaderHeadKey;
    protected int mMusicSource;
    protected String mUploadName;
    protected int mUploadUin;
    protected int mVideoCount;
    protected int isFav;                // 已经成为喜欢
    /**
     * Filled only by the MusicEntranceInfo constructor and setmCapturePosition. The copy
     * constructor does not copy it, and it is neither put into JSON nor parceled.
     */
    protected float mCapturePosition;
    protected String mJooxUrl;

    public int getUploadUin() {
        return mUploadUin;
    }

    public void setUploadUin(int mUploadUin) {
        this.mUploadUin = mUploadUin;
    }

    /**
     * Copies every field of model except isFav and mCapturePosition, which stay 0. String fields
     * share the same immutable String instances. A null model throws NullPointerException on the
     * first getter call.
     */
    public SVMusicModel(SVMusicModel model) {
        mMusicId = model.getMusicId();
        mMusicName = model.getMusicName();
        mSingerName = model.getSingerName();
        mCoverKey = model.getCoverKey();
        mDuration = model.getDuration();
        mFileUrl = model.getFileUrl();
        mCopyRightInfo = model.getCopyRightInfo();
        mIsFromSongBook = model.isFromSongBook();
        mMusicUploaderHeadKey = model.getMusicUploaderHeadKey();
        mMusicSource = model.getMusicSource();
        mUploadName = model.getUploadName();
        mUploadUin = model.getUploadUin();
        mVideoCount = model.getVideoCount();
        mJooxUrl = model.getmJooxUrl();
    }

    /**
     * Rebuilds a model from a string such as toJsonString returns, reading each key through
     * JsonUtil. isFav and mCapturePosition are not read, so after a JSON round trip they are 0.
     * Duration comes back as a double and is narrowed to float, matching the float that
     * toJsonString stored.
     */
    public SVMusicModel(String jsonModel) {
        JSONObject object = JsonUtil.parseJsonObject(jsonModel);
        mMusicId = JsonUtil.getString(object, key_musicId);
        mMusicName = JsonUtil.getString(object, key_musicName);
        mSingerName = JsonUtil.getString(object, key_singerName);
        mCoverKey = JsonUtil.getString(object, key_coverKey);
        mDuration = (float) JsonUtil.getDouble(object, key_duration);
        mFileUrl = JsonUtil.getString(object, key_fileUrl);
        mCopyRightInfo = JsonUtil.getString(object,key_copyRightInfo);
        mIsFromSongBook = JsonUtil.getFlag(object, key_isFromSongBook);
        mMusicUploaderHeadKey = JsonUtil.getString(object,key_musicUploaderHeadKey);
        mMusicSource = JsonUtil.getInt(object, key_musicSource);
        mUploadName = JsonUtil.getString(object, key_uploaderName);
        mUploadUin = JsonUtil.getInt(object, key_uploaderUin);
        mVideoCount = JsonUtil.getInt(object, key_videoCount);
        mJooxUrl = JsonUtil.getString(object, key_joox_url);
    }

    /**
     * Fills the model from a protobuf MusicInfo. A null argument sets nothing, so the songbook
     * flag keeps its default true. mCopyRightInfo and mUploadName both take uploader_name. The
     * songbook flag is then derived from the id: an id of "123" gives true and an empty id gives
     * false.
     */
    public SVMusicModel(PBMusicBase.MusicInfo pbMusicInfo) {
        if (pbMusicInfo != null) {
            mMusicId = pbMusicInfo.music_id.get();
            mMusicName = pbMusicInfo.music_name.get();
            mSingerName = pbMusicInfo.singer_name.get();
            mCoverKey = pbMusicInfo.cover_key.get();
            mDuration = pbMusicInfo.duration.get();
            mFileUrl = pbMusicInfo.file_url.get();
            mCopyRightInfo = pbMusicInfo.uploader_name.get();
            mMusicUploaderHeadKey = pbMusicInfo.uploader_headkey.get();
            mMusicSource = pbMusicInfo.music_source.get();
            mUploadName = pbMusicInfo.uploader_name.get();
            mUploadUin = pbMusicInfo.uploader_id.get();
            mVideoCount = pbMusicInfo.video_count.get();
            setFromSongBook(!StringUtil.isEmpty(mMusicId));
        }
    }

    /**
     * Uses the same mapping as the MusicInfo constructor on the summary sub-message. It also takes
     * the favourite flag, capture position and joox URL from extra_info, none of which the
     * MusicInfo form sets. A null argument leaves every field at its default, including the
     * songbook flag at true.
     */
    public SVMusicModel(PBMusicBase.MusicEntranceInfo pbMusicInfo) {
        if (pbMusicInfo != null) {
            PBMusicBase.MusicInfo musicInfo = pbMusicInfo.summary.get();

            mMusicId = musicInfo.music_id.get();
            mMusicName = musicInfo.music_name.get();
            mSingerName = musicInfo.singer_name.get();
            mCoverKey = musicInfo.cover_key.get();
            mDuration = musicInfo.duration.get();
            mFileUrl = musicInfo.file_url.get();
            mCopyRightInfo = musicInfo.uploader_name.get();
            mMusicUploaderHeadKey = musicInfo.uploader_headkey.get();
            mMusicSource = musicInfo.music_source.get();
            mUploadName = musicInfo.uploader_name.get();
            mUploadUin = musicInfo.uploader_id.get();
            mVideoCount = musicInfo.video_count.get();
            setFromSongBook(!StringUtil.isEmpty(mMusicId));
            PBMusicBase.MusicExtraInfo musicExtraInfo = pbMusicInfo.extra_info.get();
            isFav = musicExtraInfo.in_favorite.get();
            mCapturePosition = musicExtraInfo.capture_position.get();
            mJooxUrl = musicExtraInfo.joox_url.get();
        }
    }

    /**
     * Starts with the songbook flag false, overriding the field default of true.
     * CREATOR.readFromParcel starts from this constructor and then sets every parceled field.
     */
    public SVMusicModel() {
        mIsFromSongBook = false;
    }

    public String getMusicId() {
        return mMusicId;
    }

    public void setMusicId(String musicId) {
        this.mMusicId = musicId;
    }

    public String getMusicName() {
        return mMusicName;
    }

    public void setMusicName(String musicName) {
        this.mMusicName = musicName;
    }

    public String getSingerName() {
        return mSingerName;
    }

    public void setSingerName(String singerName) {
        this.mSingerName = singerName;
    }

    public String getCoverKey() {
        return mCoverKey;
    }

    public void setCoverKey(String coverKey) {
        this.mCoverKey = coverKey;
    }

    public float getDuration() {
        return mDuration;
    }

    public void setDuration(float duration) {
        this.mDuration = duration;
    }

    public String getFileUrl() {
        return mFileUrl;
    }

    public void setFileUrl(String fileUrl) {
        this.mFileUrl = fileUrl;
    }

    public boolean isFromSongBook() {
        return mIsFromSongBook;
    }

    /**
     * Joins the trimmed name and singer with a hyphen: " Song " and "Singer " give "Song-Singer".
     * Returns an empty string if either value is null.
     */
    public String getMusicInfo() {
        if (mMusicName != null && mSingerName != null) {
            return mMusicName.trim() + "-" + mSingerName.trim();
        }
        return "";
    }

    public String getCopyRightInfo() {
        return mCopyRightInfo;
    }

    public void setCopyRightInfo(String info) {
        mCopyRightInfo = info;
    }

    public void setFromSongBook(boolean isFromSongBook) {
        this.mIsFromSongBook = isFromSongBook;
    }

    public String getMusicUploaderHeadKey() {
        return mMusicUploaderHeadKey;
    }

    public void setMusicUploaderHeadKey(String musicUploaderHeadKey) {
        this.mMusicUploaderHeadKey = musicUploaderHeadKey;
    }

    public int getMusicSource() {
        return mMusicSource;
    }

    public void setMusicSource(int musicSource) {
        this.mMusicSource = musicSource;
    }

    public String getUploadName() {
        return mUploadName;
    }

    public void setUploadName(String uploadName) {
        mUploadName = uploadName;
    }

    public int getVideoCount() {
        return mVideoCount;
    }

    public void setVideoCount(int videoCount) {
        this.mVideoCount = videoCount;
    }

    public int getIsFav() {
        return isFav;
    }

    public void setIsFav(int isFav) {
        this.isFav = isFav;
    }

    public String getmJooxUrl() {
        return mJooxUrl;
    }

    public void setmJooxUrl(String mJooxUrl) {
        this.mJooxUrl = mJooxUrl;
    }

    /**
     * Serializes every key_ field, including isFav, but leaves out mCapturePosition.
     * JSONObject.put removes a key whose value is null, so unset strings are simply absent. A NaN
     * or infinite duration makes put throw; the exception is printed and every key after duration
     * is missing from the returned string.
     */
    public String toJsonString() {
        JSONObject json = new JSONObject();
        try {
            json.put(key_musicId, mMusicId);
            json.put(key_musicName, mMusicName);
            json.put(key_singerName, mSingerName);
            json.put(key_coverKey, mCoverKey);
            json.put(key_duration, mDuration);
            json.put(key_fileUrl, mFileUrl);
            json.put(key_copyRightInfo, mCopyRightInfo);
            json.put(key_isFromSongBook, mIsFromSongBook);
            json.put(key_musicSource, mMusicSource);
            json.put(key_musicUploaderHeadKey, mMusicUploaderHeadKey);
            json.put(key_uploaderUin, mUploadUin);
            json.put(key_uploaderName, mUploadName);
            json.put(key_videoCount, mVideoCount);
            json.put(key_isFav, isFav);
            json.put(key_joox_url, mJooxUrl);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return json.toString();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * This field order is the wire format, and readFromParcel reads the same sequence. Adding,
     * removing or reordering a field here must be matched there. The boolean goes out as a single
     * byte, 1 or 0.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(getMusicId());
        dest.writeString(getMusicName());
        dest.writeString(getSingerName());
        dest.writeString(getCoverKey());
        dest.writeFloat(getDuration());
        dest.writeString(getFileUrl());
        dest.writeString(getCopyRightInfo());
        dest.writeByte((byte) (isFromSongBook() ? 1 : 0));
        dest.writeInt(getMusicSource());
        dest.writeString(getMusicUploaderHeadKey());
        dest.writeString(getUploadName());
        dest.writeInt(getUploadUin());
        dest.writeInt(getVideoCount());
        dest.writeInt(getIsFav());
        dest.writeString(getmJooxUrl());
    }

    /**
     * Rebuilds each instance from the no-argument constructor, then applies setters in exactly the
     * order writeToParcel wrote the values.
     */
    public static final Creator<SVMusicModel> CREATOR = new Creator<SVMusicModel>() {
        @Override
        public SVMusicModel createFromParcel(Parcel source) {
            return readFromParcel(source);
        }

        @Override
        public SVMusicModel[] newArray(int size) {
            return newMusicArray(size);
        }

        public SVMusicModel readFromParcel(Parcel in) {
            SVMusicModel bean = new SVMusicModel();
            bean.setMusicId(in.readString());
            bean.setMusicName(in.readString());
            bean.setSingerName(in.readString());
            bean.setCoverKey(in.readString());
            bean.setDuration(in.readFloat());
            bean.setFileUrl(in.readString());
            bean.setCopyRightInfo(in.readString());
            // Only byte value 1 maps back to true, matching the 1 or 0 written by writeToParcel.
            bean.setFromSongBook(in.readByte() == 1);
            bean.setMusicSource(in.readInt());
            bean.setMusicUploaderHeadKey(in.readString());
            bean.setUploadName(in.readString());
            bean.setUploadUin(in.readInt());
            bean.setVideoCount(in.readInt());
            bean.setIsFav(in.readInt());
            bean.setmJooxUrl(in.readString());
            return bean;
        }

        public SVMusicModel[] newMusicArray(int size) {
            return new SVMusicModel[size];
        }
    };

    /**
     * Includes only the core metadata; isFav, capture position and joox URL are left out.
     */
    @Override
    public String toString() {
        final StringBuilder sb = new StringBuilder("ShortVideoMusicInfo{");
        sb.append("mMusicId='").append(mMusicId).append('\'');
        sb.append(", mMusicName='").append(mMusicName).append('\'');
        sb.append(", mSingerName='").append(mSingerName).append('\'');
        sb.append(", mCoverKey='").append(mCoverKey).append('\'');
        sb.append(", mDuration=").append(mDuration);
        sb.append(", mFileUrl='").append(mFileUrl).append('\'');
        sb.append(", mCopyRightInfo='").append(mCopyRightInfo).append('\'');
        sb.append(", mIsFromSongBook=").append(mIsFromSongBook);
        sb.append(", mUploadUin=").append(mUploadUin);
        sb.append(", mUploadName='").append(mUploadName).append('\'');
        sb.append(", mMusicUploaderHeadKey='").append(mMusicUploaderHeadKey).append('\'');
        sb.append(", mMusicSource=").append(mMusicSource);
        sb.append(", mVideoCount=").append(mVideoCount);
        sb.append('}');
        return sb.toString();
    }

    public float getmCapturePosition() {
        return mCapturePosition;
    }

    public void setmCapturePosition(float mCapturePosition) {
        this.mCapturePosition = mCapturePosition;
    }

    /**
     * Delegates to the superclass clone. A CloneNotSupportedException is swallowed and null is
     * returned, so callers must check the result.
     */
    public SVMusicModel copy() {
        SVMusicModel svMusicModel = null;
        try {
            svMusicModel = (SVMusicModel) super.clone();
        } catch (CloneNotSupportedException e) {
        }
        return svMusicModel;
    }
}
