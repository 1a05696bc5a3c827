/*
 * Carries one replay video record as page parameters. It copies the same protobuf fields as the
 * event form of the record and has the same room descriptor and selection behaviour. It also adds
 * a visibility flag that starts true and can only be set.
 */
package com.tencent.livemaster.business.video.model;

import com.tencent.ibg.livemaster.pb.PBVideoRecordElement;
import com.tencent.ibg.voov.livecore.env.UrlTemplates;
import com.tencent.ibg.voov.livecore.base.PageKeyParams;
import com.tencent.ibg.voov.livecore.live.room.RoomDescriptor;
import com.tencent.livemaster.business.video.selection.SelectableItem;
import com.tencent.util.TimeFormatter;

public class ReplayVideoParams extends PageKeyParams implements RoomDescriptor,
        SelectableItem {
    private boolean selected;
    private boolean applied;
    /**
     * Stays true unless setVisible changes it.
     */
    private boolean visible = true;
    private int videoId;
    private String screenshotUrl;
    private String screenshotId;
    private String anchorName;
    private String headImgUrl;
    private String roomImgUrl;
    private String description;
    private int anchorId;
    private String liveStartText;
    private int totalViewCount;

    public ReplayVideoParams(PBVideoRecordElement.VideoRecordInfo info) {
        videoId = info.video_id.get();
        screenshotUrl = info.screenshot_url.get();
        screenshotId = info.screenshot_id.get();
        anchorName = info.string_anchor_name.get();
        headImgUrl = info.string_head_img_url.get();
        roomImgUrl = info.string_room_img_url.get();
        description = info.string_description.get();
        anchorId = info.anchor_id.get();
        // The relative time text is fixed at construction and does not refresh later.
        liveStartText = formatLiveStart(info.live_start_ts.get());
        totalViewCount = info.total_view_count.get();
    }

    private String formatLiveStart(int ts) {
        return TimeFormatter.formatRelativeTime(ts);
    }

    public String getLiveStartText() {
        return liveStartText;
    }

    public int getAnchorId() {
        return anchorId;
    }

    public String getDescription() {
        return description;
    }

    public String getScreenshotUrl() {
        // Built from the screenshot id, not from the stored screenshotUrl.
        return UrlTemplates.buildScreenshotUrl(screenshotId);
    }

    public int getVideoId() {
        return videoId;
    }

    @Override
    public void applySelected(boolean selected) {
        // Sets applied, which is kept apart from the selected flag read by isSelected.
        applied = selected;
    }

    @Override
    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    @Override
    public boolean isSelected() {
        return selected;
    }

    @Override
    public String getRoomSwitchId() {
        // The video id becomes its decimal text; for example, 7 gives "7".
        return String.valueOf(getVideoId());
    }

    @Override
    public long getRoomAnchorId() {
        return getAnchorId();
    }

    @Override
    public int getRoomType() {
        // Each replay reports room type 1.
        return 1;
    }

    @Override
    public String getCoverUrl() {
        return getScreenshotUrl();
    }

    public void setVisible(boolean visible) {
        this.visible = visible;
    }


}
