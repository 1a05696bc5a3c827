/*
 * Recorded-video search row copied from a video record protobuf and exposed as a RoomDescriptor of
 * type 1, identified by video id with a cover built from the screenshot id. The live start
 * timestamp is turned into relative-time text once, at construction.
 */
package com.tencent.livemaster.business.search.model;

import com.tencent.ibg.livemaster.pb.PBVideoRecordElement;
import com.tencent.ibg.voov.livecore.live.room.RoomDescriptor;
import com.tencent.ibg.voov.livecore.env.UrlTemplates;
import com.tencent.util.TimeFormatter;

public class SearchVideoRecordItem extends SearchItem implements RoomDescriptor {
    private int videoId;
    private String screenshotId;
    private String anchorName;
    private String roomImgUrl;
    private String description;
    private int anchorId;
    private String startTime;
    private String requestId;

    public SearchVideoRecordItem(PBVideoRecordElement.VideoRecordInfo item, String requestId) {
        super(SEARCH_VIDEO_RECORD_VIEWHOLDER);
        videoId = item.video_id.get();
        screenshotId = item.screenshot_id.get();
        anchorName = item.string_anchor_name.get();
        roomImgUrl = item.string_room_img_url.get();
        description = item.string_description.get();
        anchorId = item.anchor_id.get();
        // A timestamp of 0 leaves startTime null; any other value is formatted once here, so the
        // text does not change as time passes.
        long ts = item.live_start_ts.get();
        if (ts != 0) {
            startTime = TimeFormatter.formatRelativeTime(ts);
        }
        this.requestId = requestId;
    }

    public int getVideoId() {
        return videoId;
    }

    public String getScreenshotId() {
        return screenshotId;
    }

    public String getAnchorName() {
        return anchorName;
    }

    public String getDescription() {
        return description;
    }

    public int getAnchorId() {
        return anchorId;
    }

    public String getRequestId() {
        return requestId;
    }

    @Override
    public String getRoomSwitchId() {
        // The int video id becomes a decimal string, e.g. 5678 gives "5678".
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
        // The cover comes from the screenshot id through the template, not from roomImgUrl.
        return UrlTemplates.buildScreenshotUrl(getScreenshotId());
    }
}
