/*
 * Recorded-video list item copied from a protobuf record message. Equality and hash are keyed on
 * the numeric video id. The room descriptor getters return that id as a string, the anchor id, and
 * room type 1.
 */
package com.tencent.livemaster.business.home.model;

import com.tencent.ibg.livemaster.pb.PBVideoRecordElement;
import com.tencent.ibg.voov.livecore.base.PageKeyParams;
import com.tencent.ibg.voov.livecore.live.room.RoomDescriptor;
import com.tencent.ibg.voov.livecore.env.UrlTemplates;
import com.tencent.util.TimeFormatter;

public class VideoRecordInfoItem extends PageKeyParams implements RoomDescriptor {
    private int videoId;
    private String screenshotUrl;
    private String screenshotId;
    private String anchorName;
    private String headImgUrl;
    private String roomImgUrl;
    private String description;
    private int anchorId;
    private String startTime;

    private int playbackPosition;
    /**
     * 观看人数
     */
    private int totalViewCount;

    public VideoRecordInfoItem(PBVideoRecordElement.VideoRecordInfo info) {
        videoId = info.video_id.get();
        screenshotUrl = info.screenshot_url.get();
        screenshotId = info.screenshot_id.get();
        anchorName = info.string_anchor_name.get();
        headImgUrl = info.string_head_img_url.get();
        roomImgUrl = info.string_room_img_url.get();
        description = info.string_description.get();
        anchorId = info.anchor_id.get();
        // The view count is copied here; the V2 item does not keep it.
        totalViewCount = info.total_view_count.get();

        // Only a nonzero start timestamp is formatted; 0 leaves startTime null.
        long liveStartTs = info.live_start_ts.get();
        if (liveStartTs != 0) {
            startTime = TimeFormatter.formatRelativeTime(liveStartTs);
        }
    }

    public int getVideoId() {
        return videoId;
    }

    /**
     * The url is rebuilt from the screenshot id on each call rather than returned from the copied
     * url field.
     */
    public String getScreenshotUrl() {
        return UrlTemplates.buildScreenshotUrl(screenshotId);
    }

    public String getAnchorName() {
        return anchorName;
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

    public void setPlaybackPosition(int playbackPosition) {
        this.playbackPosition = playbackPosition;
    }

    @Override
    public boolean equals(Object obj) {
        // Two items with video id 42 are equal whatever their other fields hold, and both hash to
        // 42.
        return (obj instanceof VideoRecordInfoItem) &&
                (((VideoRecordInfoItem) obj).getVideoId() == getVideoId());
    }

    @Override
    public int hashCode() {
        return getVideoId();
    }

    @Override
    public String getRoomSwitchId() {
        // For example, video id 42 becomes the switch id "42".
        return String.valueOf(getVideoId());
    }

    @Override
    public long getRoomAnchorId() {
        // The int anchor id widens to long.
        return getAnchorId();
    }

    @Override
    public int getRoomType() {
        return 1;
    }

    @Override
    public String getCoverUrl() {
        // The cover is the same screenshot url built from the id.
        return getScreenshotUrl();
    }

    public int getTotalViewCount() {
        return totalViewCount;
    }
}
