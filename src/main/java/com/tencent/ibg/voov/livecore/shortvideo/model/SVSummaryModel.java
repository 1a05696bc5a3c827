/*
 * Holds the summary of one short video: ids, URLs, counts, dimensions, music id, descriptions and
 * the atUins list. It is filled either from a protobuf ShortVideoSummary or from an Android
 * Parcel. It serves as a ShortVideoMediaSource by exposing the video URL, width and height.
 * getCoverUrl prefers building a URL from the anchor and cover ids and falls back to the stored
 * cover URL. writeToParcel and the Parcel constructor share one field order that must stay in
 * step.
 */
package com.tencent.ibg.voov.livecore.shortvideo.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.tencent.ibg.livemaster.pb.PBShortVideoElement;
import com.tencent.ibg.tcutils.util.StringUtil;
import com.tencent.ibg.voov.livecore.env.UrlTemplates;
import com.tencent.ibg.voov.livecore.base.PageKeyHolder;

import java.util.ArrayList;
import java.util.List;

public class SVSummaryModel extends PageKeyHolder implements Parcelable, ShortVideoMediaSource {

    protected static final String TAG = SVSummaryModel.class.getSimpleName();

    protected String videoId;

    protected String videoUrl;

    protected String tags;

    protected int publishTimestamp;

    protected int anchorId;

    protected String coverId;

    protected float duration;

    protected String coverUrl;

    protected int likeCount;

    protected int viewCount;

    protected int commentCount;

    protected int videoWidth;

    protected int videoHeight;

    /**
     * Never set from the protobuf; it is only carried through the parcel, so it is false except
     * when read back from one.
     */
    protected boolean flagged = false;

    protected String musicId;

    protected String description;

    protected String descriptionRich;

    protected float rating = 0;

    protected int editorsPick = 0;

    protected String dynamicCoverKey;

    /**
     * Starts as an empty list. The protobuf constructor replaces it with the message's list. The
     * Parcel constructor instead appends into this initial list, which is still empty then because
     * field initializers run before the constructor body.
     */
    protected List<Integer> atUins = new ArrayList<>();

    protected String interactVid;

    protected int interactType;

    /**
     * summary must be non-null. descriptionRich and atUins come from the nested declaration
     * message, and everything else comes directly from summary. coverUrl is stored as given and
     * used only when coverId is empty.
     */
    public SVSummaryModel(PBShortVideoElement.ShortVideoSummary summary) {
        videoId = summary.video_id.get();
        videoUrl = summary.video_url.get();
        coverUrl = summary.cover_url.get();
        tags = summary.tags.get();
        commentCount = summary.comment_count.get();
        likeCount = summary.like_count.get();
        publishTimestamp = summary.publish_ts.get();
        anchorId = summary.anchor_id.get();
        coverId = summary.cover_id.get();
        duration = summary.duration.get();
        videoWidth = summary.video_width.get();
        videoHeight = summary.video_height.get();
        viewCount = summary.view_count.get();
        musicId = summary.music_id.get();
        rating = summary.rating.get();
        description = summary.description.get();
        dynamicCoverKey = summary.dynamic_cover_key.get();
        editorsPick = summary.editors_pick.get();
        interactVid = summary.interact_vid.get();
        interactType = summary.interact_type.get();
        descriptionRich = summary.declaration.get().description_rich.get();
        atUins = summary.declaration.get().at_uins.get();
    }

    public String getDynamicCoverKey() {
        return dynamicCoverKey;
    }

    /**
     * Leaves every field at its default, with atUins an empty list.
     */
    public SVSummaryModel() {
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getVideoId() {
        return videoId;
    }

    public void setVideoId(String videoId) {
        this.videoId = videoId;
    }

    @Override
    public String getVideoUrl() {
        return videoUrl;
    }

    public void setVideoUrl(String videoUrl) {
        this.videoUrl = videoUrl;
    }

    /**
     * 固定拿360分辨率的封面图片url
     */
    public String getThumbnailUrl() {
        return getCoverUrl(360);
    }

    /**
     * When coverId is non-empty, builds the URL at the requested resolution from anchorId and
     * coverId through UrlTemplates. Otherwise it returns the stored coverUrl unchanged and ignores
     * resolution: with an empty coverId and coverUrl "x", it returns "x" for any resolution. The
     * local variable shadows the field of the same name.
     */
    public String getCoverUrl(int resolution) {
        String coverUrl = "";
        if (!StringUtil.isEmpty(this.coverId)) {
            coverUrl = UrlTemplates.buildSvideoUrl(anchorId, coverId, resolution);
        } else {
            coverUrl = this.coverUrl;
        }
        return coverUrl;
    }

    public void setCoverUrl(String coverUrl) {
        this.coverUrl = coverUrl;
    }

    public String getTags() {
        return tags;
    }

    public void setTags(String tags) {
        this.tags = tags;
    }

    public int getPublishTimestamp() {
        return publishTimestamp;
    }

    public int getAnchorId() {
        return anchorId;
    }

    public int getCommentCount() {
        return commentCount;
    }

    public void setCommentCount(int commentCount) {
        this.commentCount = commentCount;
    }

    public int getLikeCount() {
        return likeCount;
    }

    public void setLikeCount(int likeCount) {
        this.likeCount = likeCount;
    }

    public String getCoverId() {
        return coverId;
    }

    public float getDuration() {
        return duration;
    }

    @Override
    public int getVideoWidth() {
        return videoWidth;
    }

    public void setVideoWidth(int videoWidth) {
        this.videoWidth = videoWidth;
    }

    @Override
    public int getVideoHeight() {
        return videoHeight;
    }

    public void setVideoHeight(int videoHeight) {
        this.videoHeight = videoHeight;
    }

    public int getViewCount() {
        return viewCount;
    }

    public String getInteractVid() {
        return interactVid;
    }

    public int getInteractType() {
        return interactType;
    }

    public float getRating() {
        return rating;
    }

    public String getMusicId() {
        return musicId;
    }

    public int getEditorsPick() {
        return editorsPick;
    }

    public String getDescriptionRich() {
        return descriptionRich;
    }

    public void setDescriptionRich(String descriptionRich) {
        this.descriptionRich = descriptionRich;
    }

    /**
     * Returns the stored list itself, so changes made by a caller show up in this model and in any
     * parcel written later.
     */
    public List<Integer> getAtUins() {
        return atUins;
    }

    public void setAtUins(List<Integer> atUins) {
        this.atUins = atUins;
    }

    /**
     * Lists only the id, URL and dimensions.
     */
    @Override
    public String toString() {
        final StringBuilder sb = new StringBuilder("ShortVideoSummaryInfo{");
        sb.append("mVideoId='").append(videoId).append('\'');
        sb.append(", mVideoUrl='").append(videoUrl).append('\'');
        sb.append(", mVideoWidth=").append(videoWidth);
        sb.append(", mVideoHeight=").append(videoHeight);
        sb.append('}');
        return sb.toString();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Writes fields in a fixed order that the Parcel constructor reads back one for one. anchorId
     * comes after duration here, not where it sits in the field list, so both sides must be edited
     * together. flagged goes out as one byte and atUins through writeList.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(videoId);
        dest.writeString(videoUrl);
        dest.writeString(coverUrl);
        dest.writeString(tags);
        dest.writeInt(publishTimestamp);
        dest.writeString(coverId);
        dest.writeFloat(duration);
        dest.writeInt(anchorId);
        dest.writeInt(commentCount);
        dest.writeInt(likeCount);
        dest.writeInt(viewCount);
        dest.writeByte((byte) (flagged ? 1 : 0));
        dest.writeInt(videoWidth);
        dest.writeInt(videoHeight);
        dest.writeString(musicId);
        dest.writeString(description);
        dest.writeFloat(rating);
        dest.writeString(dynamicCoverKey);
        dest.writeInt(editorsPick);
        dest.writeString(interactVid);
        dest.writeInt(interactType);
        dest.writeString(descriptionRich);
        dest.writeList(atUins);
    }

    /**
     * Reads the same sequence that writeToParcel wrote, and any byte other than 0 counts as
     * flagged. The list is read into the existing atUins instance using the Integer class loader.
     */
    protected SVSummaryModel(Parcel in) {
        videoId = in.readString();
        videoUrl = in.readString();
        coverUrl = in.readString();
        tags = in.readString();
        publishTimestamp = in.readInt();
        coverId = in.readString();
        duration = in.readFloat();
        anchorId = in.readInt();
        commentCount = in.readInt();
        likeCount = in.readInt();
        viewCount = in.readInt();
        flagged = in.readByte() != 0;
        videoWidth = in.readInt();
        videoHeight = in.readInt();
        musicId = in.readString();
        description = in.readString();
        rating = in.readFloat();
        dynamicCoverKey = in.readString();
        editorsPick = in.readInt();
        interactVid = in.readString();
        interactType = in.readInt();
        descriptionRich = in.readString();
        in.readList(atUins, Integer.class.getClassLoader());
    }

    /**
     * Delegates to the Parcel constructor and to a plain array allocation.
     */
    public static final Creator<SVSummaryModel> CREATOR = new Creator<SVSummaryModel>() {
        @Override
        public SVSummaryModel createFromParcel(Parcel source) {
            return readFromParcel(source);
        }

        @Override
        public SVSummaryModel[] newArray(int size) {
            return newSummaryArray(size);
        }

        public SVSummaryModel readFromParcel(Parcel in) {
            return new SVSummaryModel(in);
        }

        public SVSummaryModel[] newSummaryArray(int size) {
            return new SVSummaryModel[size];
        }
    };
}
