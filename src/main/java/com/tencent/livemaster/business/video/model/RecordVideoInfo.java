package com.tencent.livemaster.business.video.model;

import com.tencent.ibg.livemaster.pb.PBVideoRecordElement;
import com.tencent.ibg.voov.livecore.base.PageKeyParams;
import com.tencent.ibg.voov.livecore.env.UrlTemplates;
import com.tencent.ibg.voov.livecore.live.room.RoomDescriptor;
import com.tencent.util.TimeFormatter;

/**
 * One recorded (replay) video of a profile's record list, shown as a grid cell and opened in the
 * room switcher as a replay room.
 */
public class RecordVideoInfo extends PageKeyParams implements RoomDescriptor {
    private final int videoId;
    private final String screenshotId;
    private final String title;
    private final int anchorId;
    private final int liveStartTs;
    private boolean showLabel = true;

    public RecordVideoInfo(PBVideoRecordElement.VideoRecordInfo info) {
        videoId = info.video_id.get();
        screenshotId = info.screenshot_id.get();
        title = info.string_description.get();
        anchorId = info.anchor_id.get();
        liveStartTs = info.live_start_ts.get();
    }

    public int getVideoId() {
        return videoId;
    }

    public String getTitle() {
        return title;
    }

    /**
     * When the replay was broadcast, relative to now.
     */
    public String getDurationText() {
        return TimeFormatter.formatRelativeTime(liveStartTs);
    }

    public boolean isShowLabel() {
        return showLabel;
    }

    public void setShowLabel(boolean showLabel) {
        this.showLabel = showLabel;
    }

    @Override
    public String getCoverUrl() {
        return UrlTemplates.buildScreenshotUrl(screenshotId);
    }

    @Override
    public long getRoomAnchorId() {
        return anchorId;
    }

    @Override
    public String getRoomSwitchId() {
        return String.valueOf(videoId);
    }

    /**
     * A recorded video opens as a replay room, type 1, like ReplayVideoInfo.
     */
    @Override
    public int getRoomType() {
        return 1;
    }
}
