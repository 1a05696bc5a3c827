/*
 * Wraps one replay video record from the server as an integer event that can also be shown as a
 * room, a selectable list item and a video card. The constructor copies each needed field out of
 * the protobuf record once and turns the start timestamp into relative text at that moment. Two
 * flags are kept apart: selected marks the current pick, and applied is set through applySelected.
 */
package com.tencent.livemaster.business.video.model;

import com.tencent.ibg.livemaster.pb.PBVideoRecordElement;
import com.tencent.ibg.voov.livecore.env.UrlTemplates;
import com.tencent.ibg.voov.livecore.live.room.RoomDescriptor;
import com.tencent.livemaster.business.base.IntEvent;
import com.tencent.livemaster.business.video.selection.SelectableItem;
import com.tencent.util.TimeFormatter;

public class ReplayVideoInfo extends IntEvent implements RoomDescriptor,
        SelectableItem, VideoItemInfo {
    private boolean selected;
    private boolean applied;
    private String extra;
    private int videoId;
    /**
     * Starts as the server's URL and can be replaced by setCoverUrl; getScreenshotUrl does not
     * read it.
     */
    private String screenshotUrl;
    /**
     * Used to build the URL that getScreenshotUrl and getCoverUrl return.
     */
    private String screenshotId;
    private String anchorName;
    private String headImgUrl;
    private String roomImgUrl;
    private String description;
    private int anchorId;
    private String liveStartText;
    private int totalViewCount;

    public ReplayVideoInfo(PBVideoRecordElement.VideoRecordInfo info) {
        // Passes the fixed code 108 to IntEvent for every replay record.
        super(108);
        videoId = info.video_id.get();
        screenshotUrl = info.screenshot_url.get();
        screenshotId = info.screenshot_id.get();
        anchorName = info.string_anchor_name.get();
        headImgUrl = info.string_head_img_url.get();
        roomImgUrl = info.string_room_img_url.get();
        description = info.string_description.get();
        anchorId = info.anchor_id.get();
        // The relative text is made once here, so it does not change as time passes while the
        // object lives.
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

    public void setDescription(String description) {
        this.description = description;
    }

    public String getAnchorName() {
        return anchorName;
    }

    /**
     * Built from the screenshot id rather than screenshotUrl, so a cover set through setCoverUrl
     * does not change this result.
     */
    public String getScreenshotUrl() {
        return UrlTemplates.buildScreenshotUrl(screenshotId);
    }

    public int getVideoId() {
        return videoId;
    }

    @Override
    public void applySelected(boolean selected) {
        // Sets applied, not selected; isSelectable reads this flag, and isSelected still reads the
        // other one.
        applied = selected;
    }

    public boolean isApplied() {
        return applied;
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
        // The numeric video id becomes its decimal text; for example, 42 gives "42".
        return String.valueOf(getVideoId());
    }

    @Override
    public long getRoomAnchorId() {
        // The int anchor id is widened to long with no change in value.
        return getAnchorId();
    }

    @Override
    public int getRoomType() {
        // Every replay record reports the same room type 1.
        return 1;
    }

    @Override
    public String getCoverUrl() {
        return getScreenshotUrl();
    }

    public int getTotalViewCount() {
        return totalViewCount;
    }

    public String getExtra() {
        return extra;
    }

    public void setExtra(String extra) {
        this.extra = extra;
    }

    /**
     * The screenshot URL as the server sent it.
     */
    @Override
    public String getPreferredCoverUrl() {
        return screenshotUrl;
    }

    @Override
    public String getTitle() {
        // The title is the description field, so setDescription also changes the title.
        return description;
    }

    @Override
    public String getTime() {
        return liveStartText;
    }

    @Override
    public int getWatchNum() {
        return totalViewCount;
    }

    /**
     * The applied flag is what the edit mode sets to make an item pickable.
     */
    @Override
    public boolean isSelectable() {
        return applied;
    }

    /**
     * A cover chosen after loading, as by the replay editor; it is shown as the preferred cover.
     */
    public void setCoverUrl(String coverUrl) {
        this.screenshotUrl = coverUrl;
    }
}
