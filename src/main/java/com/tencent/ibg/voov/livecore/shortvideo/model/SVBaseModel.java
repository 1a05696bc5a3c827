/*
 * Short-video item model used by list, detail and playback code. It can be built from one of three
 * protobuf shapes (entrance info, entrance info V2, detail info), from a summary, from a bare
 * video id, or from a Parcel. Identity rests on the summary's video id. equals and hashCode
 * compare getId, and the URL, title and id getters fall back to "" when summary is null. Each
 * constructor fills a different set of fields, so members such as music, operation or albumInfo
 * may be null. isComplete reports whether music and summary are both present.
 */
package com.tencent.ibg.voov.livecore.shortvideo.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.tencent.ibg.livemaster.pb.PBFullUserInfo;
import com.tencent.ibg.livemaster.pb.PBShortVideoElement;
import com.tencent.ibg.tcbusiness.log.Logger;
import com.tencent.ibg.tcutils.util.CollectionUtil;
import com.tencent.ibg.voov.livecore.base.PageKeyParams;
import com.tencent.ibg.voov.livecore.qtx.account.user.UserFullInfo;

import java.util.ArrayList;
import java.util.List;

public class SVBaseModel extends PageKeyParams implements Parcelable {

    protected SVSummaryModel summary;

    protected SVMusicModel music;

    protected SVOperationModel operation;

    protected UserFullInfo userInfo;

    protected ShortVideoRegionInfo regionInfo;

    /**
     * Kept as the raw protobuf message and not written by writeToParcel, so it is null after
     * unparceling.
     */
    protected PBShortVideoElement.ShortVideoRecommendInfo recommendInfo;

    protected boolean liked = false;

    protected boolean followed = false;

    protected boolean pinned = false;

    /**
     * The only flag that starts true; liked, followed and pinned start false.
     */
    protected boolean enabled = true;
    
    /**
     * Stays -1 until setPosition is called or a Parcel supplies a value.
     */
    private int position = -1;

    private SVAlbumInfo albumInfo;

    private String description;

    private List<UserFullInfo> atUsers;

    /**
     * Stays -1 until set; ShortVideoInfoRequester fills it with the caller's sequence before
     * onSuccess.
     */
    private int sequence = -1;

    /**
     * Reads fields in the exact order writeToParcel writes them, so adding a field means changing
     * both places; recommendInfo is not restored.
     */
    protected SVBaseModel(Parcel in) {
        this.summary = in.readParcelable(SVSummaryModel.class.getClassLoader());
        this.music = in.readParcelable(SVMusicModel.class.getClassLoader());
        this.operation = in.readParcelable(SVOperationModel.class.getClassLoader());
        this.userInfo = in.readParcelable(UserFullInfo.class.getClassLoader());
        this.regionInfo = in.readParcelable(ShortVideoRegionInfo.class.getClassLoader());
        this.liked = in.readByte() != 0;
        this.followed = in.readByte() != 0;
        this.pinned = in.readByte() != 0;
        this.enabled = in.readByte() != 0;
        this.position = in.readInt();
        this.albumInfo = in.readParcelable(SVAlbumInfo.class.getClassLoader());
        this.description = in.readString();
        // A list is created first because readTypedList fills a given list rather than returning a
        // new one.
        atUsers = new ArrayList<>();
        in.readTypedList(atUsers, UserFullInfo.CREATOR);
        this.sequence = in.readInt();
    }

    /**
     * Every object field is null here, so getId returns "" and isComplete is false until fields
     * are set.
     */
    public SVBaseModel() {
    }

    /**
     * Unlike the no-arg constructor, this also gives userInfo a non-null placeholder.
     */
    public SVBaseModel(SVSummaryModel summary) {
        this.summary = summary;
        this.userInfo = new UserFullInfo(0);
    }

    /**
     * Minimal model holding only a video id, which is enough for equals, hashCode and getId.
     */
    public SVBaseModel(String videoId) {
        this.summary = new SVSummaryModel();
        this.summary.setVideoId(videoId);
        this.userInfo = new UserFullInfo(0);
    }

    public SVBaseModel(PBShortVideoElement.ShortVideoEntranceInfo entranceInfo) {
        // A null message is logged and every field keeps its default, so the model behaves like
        // the no-arg form.
        if (entranceInfo == null) {
            Logger.wtf("SV_DETAIL", " entranceInfo is null !");
        } else {
            // An absent recommend_info is stored as null. This form sets neither music nor like
            // and follow state, so isComplete is false, and regionInfo is always an empty
            // ShortVideoRegionInfo.
            recommendInfo = entranceInfo.recommend_info.has() ? entranceInfo.recommend_info.get() : null;
            summary  =  new SVSummaryModel(entranceInfo.summary.get());
            userInfo = new UserFullInfo(entranceInfo.user_info.get(), 1);
            operation =  new SVOperationModel(entranceInfo.operation_info.get());
            regionInfo = new ShortVideoRegionInfo();
        }
    }

    public SVBaseModel(PBShortVideoElement.ShortVideoEntranceInfoV2 entranceInfo) {
        if (entranceInfo == null) {
            Logger.wtf("SV_DETAIL", " entranceInfo is null !");
        } else {
            // Unlike the V1 form, this one also fills music, follow and like state, and takes
            // region info from ext_info when that field is present.
            recommendInfo = entranceInfo.recommend_info.has() ? entranceInfo.recommend_info.get() : null;
            summary  =  new SVSummaryModel(entranceInfo.summary.get());
            music = new SVMusicModel(entranceInfo.music_info.get());
            userInfo = new UserFullInfo(entranceInfo.user_info.get(), 1);
            operation =  new SVOperationModel(entranceInfo.operation_info.get());
            followed = entranceInfo.followed_status.get();
            liked = entranceInfo.liked_status.get();
            regionInfo = entranceInfo.ext_info.has() ? new ShortVideoRegionInfo(entranceInfo.ext_info.get()) : new ShortVideoRegionInfo();
        }
    }

    /**
     * The detail form adds album info, the rich description and the @-mentioned users, but leaves
     * operation and recommendInfo null.
     */
    public SVBaseModel(PBShortVideoElement.ShortVideoDetailInfo detailInfo) {
        if (detailInfo == null) {
            Logger.wtf("SV_DETAIL", " detailInfo is null !");
        } else {
            summary = new SVSummaryModel(detailInfo.summary_info.get());
            userInfo = new UserFullInfo(detailInfo.user_info.get(), 1);
            music = new SVMusicModel(detailInfo.music_info.get());
            followed = detailInfo.followed_status.get();
            liked = detailInfo.liked_status.get();
            // Falls back to an empty ShortVideoRegionInfo when ext_info is absent, so regionInfo
            // is non-null for any non-null input.
            regionInfo = detailInfo.ext_info.has() ? new ShortVideoRegionInfo(detailInfo.ext_info.get()) : new ShortVideoRegionInfo();
            albumInfo = new SVAlbumInfo(detailInfo.album_info.get());
            description = detailInfo.declaration.get().description_rich.get();
            atUsers = new ArrayList<>();
            List<PBFullUserInfo.user_info> tempUsers = detailInfo.declaration.get().at_user_info.get();
            // A null or empty user list leaves atUsers as an empty list, which is never null for
            // this constructor.
            if (!CollectionUtil.isNullOrEmpty(tempUsers)) {
                for (int i = 0; i < tempUsers.size(); i++) {
                    atUsers.add(new UserFullInfo(tempUsers.get(i), 1));
                }
            }
        }
    }



    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Written as summary, music, operation, userInfo, regionInfo, the four flag bytes,
        // position, albumInfo, description, atUsers, sequence.
        dest.writeParcelable(this.summary, flags);
        dest.writeParcelable(this.music, flags);
        dest.writeParcelable(this.operation, flags);
        dest.writeParcelable(this.userInfo, flags);
        dest.writeParcelable(this.regionInfo, flags);
        // Booleans are stored as one byte each and read back as true for any nonzero byte.
        dest.writeByte(this.liked ? (byte) 1 : (byte) 0);
        dest.writeByte(this.followed ? (byte) 1 : (byte) 0);
        dest.writeByte(this.pinned ? (byte) 1 : (byte) 0);
        dest.writeByte(this.enabled ? (byte) 1 : (byte) 0);
        dest.writeInt(this.position);
        dest.writeParcelable(this.albumInfo, flags);
        dest.writeString(this.description);
        dest.writeTypedList(this.atUsers);
        dest.writeInt(this.sequence);
    }

    public SVSummaryModel getSummary() {
        return summary;
    }

    public SVMusicModel getMusic() {
        return music;
    }

    public SVOperationModel getOperation() {
        return operation;
    }

    public UserFullInfo getUserInfo() {
        return userInfo;
    }

    public PBShortVideoElement.ShortVideoRecommendInfo getRecommendInfo() {
        return recommendInfo;
    }

    public void setRecommendInfo(PBShortVideoElement.ShortVideoRecommendInfo recommendInfo) {
        this.recommendInfo = recommendInfo;
    }

    public boolean isLiked() {
        return liked;
    }

    public boolean isFollowed() {
        return followed;
    }

    public void setLiked(boolean liked) {
        this.liked = liked;
    }

    public void setFollowed(boolean followed) {
        this.followed = followed;
    }


    /**
     * Always rebuilds a plain SVBaseModel through the protected Parcel constructor.
     */
    public static final Creator<SVBaseModel> CREATOR = new Creator<SVBaseModel>() {
        @Override
        public SVBaseModel createFromParcel(Parcel source) {
            return new SVBaseModel(source);
        }

        @Override
        public SVBaseModel[] newArray(int size) {
            return new SVBaseModel[size];
        }
    };

    /**
     * Gives "" without a summary, so two models that both lack a summary compare equal.
     */
    public String getId() {
        return summary == null ? "" : summary.getVideoId();
    }

    /**
     * Creates a summary on demand so an id can be set on a model built without one.
     */
    public void setId(String id) {
        if (summary == null) {
            summary = new SVSummaryModel();
        }
        summary.setVideoId(id);
    }

    /**
     * Uses the summary's anchor id as the value, and 0 when summary is null.
     */
    public long getTimestamp() {
        return summary == null ? 0 : summary.getAnchorId();
    }

    public String getDescription() {
        return description;
    }

    public List<UserFullInfo> getAtUsers() {
        return atUsers;
    }

    /**
     * V1 entrance models and models built from a summary or id never carry music, so this is false
     * for them. Detail and V2 models built from non-null input return true.
     */
    public boolean isComplete() {
        return music != null && summary != null;
    }

    @Override
    public int describeContents() {
        return 0;
    }


    @Override
    public boolean equals(Object o) {
        // Only the id is compared, so a refreshed copy with different like, position or sequence
        // values still equals the older one.
        if (o instanceof SVBaseModel) {
            return ((SVBaseModel) o).getId().equals(getId());
        }
        return false;
    }

    @Override
    public int hashCode() {
        // Derived from the same getId as equals, so equal models always share a hash code.
        return getId().hashCode();
    }

    public String getCoverUrl() {
        return summary != null ? summary.getThumbnailUrl() : "";
    }

    /**
     * Returns the summary's description, or an empty string without a summary.
     */
    public String getTitle() {
        // Reads the summary's description, which is separate from the declaration-based
        // description field below.
        return summary != null ? summary.getDescription() : "";
    }

    public String getVideoUrl() {
        return summary != null ? summary.getVideoUrl() : "";
    }

    public int getPosition() {
        return position;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    public ShortVideoRegionInfo getRegionInfo() {
        return regionInfo;
    }
    public boolean isPinned() {
        return pinned;
    }

    public void setPinned(boolean pinned) {
        this.pinned = pinned;
    }

    public boolean isEnabled() {
        return enabled;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public SVAlbumInfo getAlbumInfo() {
        return albumInfo;
    }

    public void setAlbumInfo(SVAlbumInfo albumInfo) {
        this.albumInfo = albumInfo;
    }

    public int getSequence() {
        return sequence;
    }

    public void setSequence(int sequence) {
        this.sequence = sequence;
    }
}
