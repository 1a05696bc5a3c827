/*
 * Holds one splash ad as a row of the SplashAD table, with one field per column that the DAO binds
 * and reads. It is built either from a bare id, after which the DAO applies the other columns
 * through setters, or from a PBFlashAdv.FlashAdvInfo message. The ad type found in that message
 * decides which URL is kept and whether the recommend-video fields are filled. getCachePath and
 * isCached map an ad to a file in the app's cache directory, named by a hash of its URL. Equality
 * rests on adId alone, matching the table's primary key.
 */
package com.tencent.livemaster.business.login.splash.db;

import android.support.annotation.NonNull;
import android.text.TextUtils;

import com.tencent.ibg.livemaster.pb.PBFlashAdv;
import com.tencent.ibg.tcutils.AppContext;
import com.tencent.ibg.tcutils.util.FileUtil;
import com.tencent.ibg.tcutils.util.Md5Util;

import java.io.File;

public class SplashADEntity {
    /**
     * Values for adType. The default of 0 means neither type was set.
     */
    public static final int kSplashADTypeImage = 1;
    public static final int kSplashADTypeVideo = 2;

    /**
     * Primary key. It is set by both constructors, and equals and hashCode use only this field.
     */
    @NonNull
    private String adId;

    private int duration;

    /**
     * Filled from cutdown_time by the message constructor.
     */
    private int skipTime;

    private String jumpAction;

    /**
     * start_ts and end_ts form the window that the DAO queries test a timestamp against.
     * observeActiveAd requires start_ts < t < end_ts.
     */
    private long startTs;

    private long endTs;

    /**
     * The active-ad queries return only rows whose status is 0.
     */
    private int status;

    private int adType;

    private String adUrl;

    /**
     * Raw flag. isForceRecommend also requires a recommend id, and that combined value is what the
     * DAO stores.
     */
    private boolean forceRecommend;

    private String recommendVideoId;

    private String recommendVideoUrl;

    public SplashADEntity(@NonNull String adId) {
        this.adId = adId;
    }

    /**
     * duration, skipTime, the two timestamps and jumpAction are copied as given, and status stays
     * at 0.
     */
    public SplashADEntity(PBFlashAdv.FlashAdvInfo info)
    {
        this.adId = info.adv_id.get();
        this.duration = info.duration.get();
        this.skipTime = info.cutdown_time.get();
        this.startTs = info.start_time.get();
        this.endTs = info.end_time.get();
        this.jumpAction = info.action.get();

        // With no adv_info, or with neither an image nor a video in it, adType stays 0 and adUrl
        // and the recommend fields stay null.
        if (info.adv_info.has()) {
            // The image is checked first, so a message that has both keeps the image and drops the
            // video URL and its recommend fields.
            if (info.adv_info.adv_image.has()) {
                this.adType = kSplashADTypeImage;
                this.adUrl = info.adv_info.adv_image.url.get();
            } else if (info.adv_info.adv_short_video.has()) {
                // Only video ads fill the recommend-video fields.
                this.adType = kSplashADTypeVideo;
                this.adUrl = info.adv_info.adv_short_video.url.get();
                this.forceRecommend = info.adv_info.adv_short_video.first_video_flag.get();
                this.recommendVideoId = info.adv_info.adv_short_video.first_video_id.get();
                this.recommendVideoUrl = info.adv_info.adv_short_video.first_video_url.get();
            }
        }
    }

    public String getAdId() {
        return adId;
    }

    public int getDuration() {
        return duration;
    }

    public void setDuration(int duration) {
        this.duration = duration;
    }

    public int getSkipTime() {
        return skipTime;
    }

    public void setSkipTime(int skipTime) {
        this.skipTime = skipTime;
    }

    public String getJumpAction() {
        return jumpAction;
    }

    public void setJumpAction(String jumpAction) {
        this.jumpAction = jumpAction;
    }

    public long getStartTs() {
        return startTs;
    }

    public void setStartTs(long startTs) {
        this.startTs = startTs;
    }

    public long getEndTs() {
        return endTs;
    }

    public void setEndTs(long endTs) {
        this.endTs = endTs;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public int getAdType() {
        return adType;
    }

    public void setAdType(int adType) {
        this.adType = adType;
    }

    public String getAdUrl() {
        return adUrl;
    }

    public void setAdUrl(String adUrl) {
        this.adUrl = adUrl;
    }

    // Only counts as forced when there is a video id to recommend.
    public boolean isForceRecommend() {
        return forceRecommend && !TextUtils.isEmpty(recommendVideoId);
    }

    public void setForceRecommend(boolean forceRecommend) {
        this.forceRecommend = forceRecommend;
    }

    public String getRecommendVideoId() {
        return recommendVideoId;
    }

    public void setRecommendVideoId(String recommendVideoId) {
        this.recommendVideoId = recommendVideoId;
    }

    public String getRecommendVideoUrl() {
        return recommendVideoUrl;
    }

    public void setRecommendVideoUrl(String recommendVideoUrl) {
        this.recommendVideoUrl = recommendVideoUrl;
    }

    @Override
    public String toString() {
        return "SplashADEntity{" +
                "mId='" + adId + '\'' +
                ", mDuration=" + duration +
                ", mSkipTime=" + skipTime +
                ", mJumpAction='" + jumpAction + '\'' +
                ", mStartTs=" + startTs +
                ", mEndTs=" + endTs +
                ", mStatus=" + status +
                ", mType=" + adType +
                ", mADUrl='" + adUrl + '\'' +
                ", mForceRecommend=" + forceRecommend +
                ", mRecommendVideoId='" + recommendVideoId + '\'' +
                ", mRecommendVideoUrl='" + recommendVideoUrl + '\'' +
                '}';
    }

    // Cache file named after the hashed ad url, in the external cache dir if available; videos get ".mp4".
    public String getCachePath() {
        // getExternalCacheDir returns null when external storage is unavailable, and the internal
        // cache directory is used instead.
        File external = AppContext.getContext().getExternalCacheDir();
        String rootPath = external != null ? external.getPath() : AppContext.getContext().getCacheDir().getPath();
        // MD5 is deterministic, so the same URL always gives the same file name and isCached can
        // find a file saved earlier under this path.
        String md5 = Md5Util.md5(getAdUrl());
        // Any type but video, including 0, gets a path with no extension, such as root + "/" + md5.
        return getAdType() == kSplashADTypeVideo ? (rootPath + "/" + md5 + ".mp4") : (rootPath + "/" + md5);
    }

    /**
     * True only when a file exists at the path from getCachePath().
     */
    public boolean isCached() {
        return FileUtil.fileExists(getCachePath());
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        // Uses getClass rather than instanceof, so an instance of a subclass never equals a plain
        // SplashADEntity.
        if (o == null || getClass() != o.getClass()) return false;

        SplashADEntity entity = (SplashADEntity) o;

        // Two ads with the same id are equal even if every other field differs.
        return adId.equals(entity.adId);
    }

    @Override
    public int hashCode() {
        // Consistent with equals, so entities that share an id collapse to one entry in hash-based
        // sets and maps.
        return adId.hashCode();
    }
}
