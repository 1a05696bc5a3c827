/*
 * Second form of the recorded-video list item, built from the same protobuf record message but
 * also keeping the head and room image ids. It adds a source type and read access to the start
 * time and the playback position. Equality and hash use the video id only, and it reports room
 * type 1 like the first form.
 */
package com.tencent.livemaster.business.home.model;

import com.tencent.ibg.livemaster.pb.PBVideoRecordElement;
import com.tencent.ibg.voov.livecore.base.PageKeyParams;
import com.tencent.ibg.voov.livecore.live.room.RoomDescriptor;
import com.tencent.ibg.voov.livecore.env.UrlTemplates;
import com.tencent.util.TimeFormatter;

public class VideoRecordInfoItemV2 extends PageKeyParams implements RoomDescriptor {
    private int videoId;
    private String screenshotUrl;
    private String screenshotId;
    private String anchorName;
    private String headImgUrl;
    private String headImgId;
    private String roomImgUrl;
    private String roomImgId;
    private String description;
    private int anchorId;
    private String startTime;

    private int playbackPosition;
    // 列表来源（2 标签页）
    private int sourceType;

    public VideoRecordInfoItemV2(PBVideoRecordElement.VideoRecordInfo info) {
        videoId = info.video_id.get();
        screenshotUrl = info.screenshot_url.get();
        screenshotId = info.screenshot_id.get();
        anchorName = info.string_anchor_name.get();
        headImgUrl = info.string_head_img_url.get();
        headImgId = info.head_img_id.get();
        roomImgUrl = info.string_room_img_url.get();
        roomImgId = info.room_img_id.get();
        description = info.string_description.get();
        anchorId = info.anchor_id.get();

        // A timestamp of 0 leaves startTime null, so getStartTime returns null for records without
        // a start time.
        long liveStartTs = info.live_start_ts.get();
        if (liveStartTs != 0) {
            startTime = TimeFormatter.formatRelativeTime(liveStartTs);
        }
    }

    public int getVideoId() {
        return videoId;
    }

    /**
     * Rebuilt from the screenshot id on each call.
     */
    public String getScreenshotUrl() {
        return UrlTemplates.buildScreenshotUrl(screenshotId);
    }

    public String getAnchorName() {
        return anchorName;
    }

    public String getHeadImgUrl() {
        // Unlike the first form, the head image url is built from the id at size 80 rather than
        // returned from the copied url field.
        return UrlTemplates.buildHpUrl(headImgId, 80);
    }

    public String getDescription() {
        return description;
    }

    public int getAnchorId() {
        return anchorId;
    }

    public String getStartTime() {
        return startTime;
    }

    public int getPlaybackPosition() {
        return playbackPosition;
    }

    public void setSourceType(int sourceType) {
        this.sourceType = sourceType;
    }

    public void setPlaybackPosition(int playbackPosition) {
        this.playbackPosition = playbackPosition;
    }

    @Override
    public boolean equals(Object obj) {
        // Only the id is compared, so an item with id 7 equals any other item with id 7 even if
        // their playback positions differ.
        return (obj instanceof VideoRecordInfoItemV2) &&
                (((VideoRecordInfoItemV2) obj).getVideoId() == getVideoId());
    }

    @Override
    public int hashCode() {
        return getVideoId();
    }

    @Override
    public String getRoomSwitchId() {
        // The int id as a decimal string, so 7 becomes "7".
        return String.valueOf(getVideoId());
    }

    @Override
    public long getRoomAnchorId() {
        return getAnchorId();
    }

    @Override
    public int getRoomType() {
        return 1;
    }

    @Override
    public String getCoverUrl() {
        return getScreenshotUrl();
    }
}
