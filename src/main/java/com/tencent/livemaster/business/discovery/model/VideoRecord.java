/*
 * Models one recorded video from a VideoRecordInfo protobuf message and serves it as a
 * RoomDescriptor of type 1. It uses the video id as switch id and a screenshot URL as cover.
 * Equality and hashing go only by video id, and a VideoCategory sets the owning category after
 * construction.
 */
package com.tencent.livemaster.business.discovery.model;

import com.tencent.ibg.livemaster.pb.PBVideoRecordElement;
import com.tencent.ibg.voov.livecore.env.UrlTemplates;
import com.tencent.ibg.voov.livecore.base.PageKeyParams;
import com.tencent.ibg.voov.livecore.live.room.RoomDescriptor;
import com.tencent.util.TimeFormatter;

public class VideoRecord extends PageKeyParams implements RoomDescriptor, HasCategory {

    private int videoId;

    private String screenshotId;
    private String screenshotUrl;

    private String anchorName;

    private String headImgUrl;

    private String roomImgUrl;

    private String description;

    private int anchorId;

    private String liveStartTime;

    private int position;

    private VideoCategory category;

    public VideoRecord(PBVideoRecordElement.VideoRecordInfo info) {
        this.videoId = info.video_id.get();

        this.screenshotUrl = info.screenshot_url.get();
        this.screenshotId = info.screenshot_id.get();

        this.anchorName = info.string_anchor_name.get();

        this.headImgUrl = info.string_head_img_url.get();
        this.roomImgUrl = info.string_room_img_url.get();

        this.description = info.string_description.get();
        this.anchorId = info.anchor_id.get();

        // A zero timestamp leaves liveStartTime null; otherwise it is stored already formatted as
        // relative text by TimeFormatter.
        long liveStart = info.live_start_ts.get();
        if (liveStart != 0) {
            liveStartTime = TimeFormatter.formatRelativeTime(liveStart);
        }
    }

    public int getVideoId() {
        return this.videoId;
    }

    /**
     * Builds the URL from screenshotId through UrlTemplates on each call.
     */
    public String getScreenshotUrl() {
        return UrlTemplates.buildScreenshotUrl(this.screenshotId);
    }

    public String getAnchorName() {
        return this.anchorName;
    }

    public String getHeadImgUrl() {
        return headImgUrl;
    }

    public String getDescription() {
        return description;
    }

    public int getAnchorId() {
        return anchorId;
    }

    public String getLiveStartTime() {
        return liveStartTime;
    }

    public int getPosition() {
        return position;
    }

    @Override
    public boolean equals(Object obj) {
        // Two records with the same video id are equal regardless of their other fields, matching
        // hashCode, which returns that id directly.
        return obj instanceof VideoRecord && ((VideoRecord) obj).getVideoId() == getVideoId();
    }

    @Override
    public int hashCode() {
        return getVideoId();
    }

    // RoomDescriptor implementations.

    @Override
    public String getRoomSwitchId() {
        return String.valueOf(getVideoId());
    }

    @Override
    public long getRoomAnchorId() {
        // The int anchor id widens to long without change.
        return getAnchorId();
    }

    @Override
    public int getRoomType() {
        // Type 1, against 0 for RecommendedAnchor, lets callers tell the two descriptor kinds
        // apart.
        return 1;
    }

    @Override
    public String getCoverUrl() {
        return getScreenshotUrl();
    }

    public VideoCategory getCategory() {
        return category;
    }

    public void setCategory(VideoCategory category) {
        this.category = category;
    }
}
