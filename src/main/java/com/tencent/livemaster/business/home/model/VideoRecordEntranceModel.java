/*
 * Recorded-video entrance built from either version of the protobuf entrance message. Both
 * constructors wrap the summary and the user info, copy the title and view count, build the cover
 * url from the summary's cover id, and format a relative start time. Equality and hash use only
 * the title. The room descriptor getters map to the summary's video id and anchor id, with room
 * type 1.
 */
package com.tencent.livemaster.business.home.model;

import com.tencent.ibg.livemaster.pb.PBVideoRecordElement;
import com.tencent.ibg.voov.livecore.base.PageKeyParams;
import com.tencent.ibg.voov.livecore.live.room.RoomDescriptor;
import com.tencent.ibg.voov.livecore.qtx.account.user.UserFullInfo;
import com.tencent.ibg.voov.livecore.env.UrlTemplates;
import com.tencent.livemaster.business.video.model.VideoSummary;
import com.tencent.util.TimeFormatter;

public class VideoRecordEntranceModel extends PageKeyParams implements RoomDescriptor {

    // 标题
    private String title;

    private int viewCount;

    private String coverImage;

    // 视频简要信息
    private VideoSummary summary;

    private UserFullInfo userInfo;

    private String startTime;

    private int selectedIndex;

    // 所在的列
    private int column;

    /**
     * Runs the same steps as the V2 constructor, so a change to one should be matched in the
     * other. The user info is built with 1 as its second argument.
     */
    public VideoRecordEntranceModel(PBVideoRecordElement.VideoRecordEntranceInfo info) {
        summary = new VideoSummary(info.summary.get());
        userInfo = new UserFullInfo(info.user_info.get() , 1);
        title = summary.getTitle();
        viewCount = summary.getViewCount();
        // The cover is a screenshot url built from the cover id, not a value taken from the
        // message.
        coverImage = UrlTemplates.buildScreenshotUrl(summary.getCoverId());

        // A start timestamp of 0 leaves startTime null, which makes getTimeDiffType return 2. Any
        // nonzero value is formatted and gives 3.
        long liveStartTs = summary.getLiveStartTs();
        if (liveStartTs != 0) {
            startTime = TimeFormatter.formatRelativeTime(liveStartTs);
        }
    }

    public VideoRecordEntranceModel(PBVideoRecordElement.VideoRecordEntranceInfoV2 infoV2){

        summary = new VideoSummary(infoV2.summary.get());
        userInfo = new UserFullInfo(infoV2.user_info.get(),1);
        title = summary.getTitle();
        viewCount = summary.getViewCount();
        coverImage = UrlTemplates.buildScreenshotUrl(summary.getCoverId());

        long liveStartTs = summary.getLiveStartTs();
        if (liveStartTs != 0) {
            startTime = TimeFormatter.formatRelativeTime(liveStartTs);
        }
    }

    @Override
    public boolean equals(Object o) {
        // Entrances with equal titles count as equal even when their videos differ, which keeps
        // equals consistent with hashCode.
        if (o instanceof VideoRecordEntranceModel) {
            VideoRecordEntranceModel entranceModel = (VideoRecordEntranceModel) o;
            return entranceModel.getTitle().equals(getTitle());
        }
        return false;
    }

    @Override
    public int hashCode() {
        return getTitle().hashCode();
    }

    public String getTitle() {
        return title;
    }

    public int getViewCount() {
        return viewCount;
    }

    public String getCoverImage() {
        return coverImage;
    }

    public VideoSummary getSummary() {
        return summary;
    }

    public UserFullInfo getUserInfo() {
        return userInfo;
    }

    public String getStartTime(){
        return startTime;
    }

    /**
     * Returns the same object as getSummary.
     */
    public VideoSummary getVideoInfo() {
        return summary;
    }

    public String getVideoId() {
        // Reads straight from the summary rather than from a copied field.
        return summary.getVideoId();
    }

    public long getAnchorId() {
        return summary.getAnchorId();
    }

    /** 3 when there is a start time to show, 2 when there is none. */
    public int getTimeDiffType() {
        return startTime != null ? 3 : 2;
    }

    public void setColumn(int column) {
        this.column = column;
    }

    public int getSelectedIndex() {
        return selectedIndex;
    }

    public void setSelectedIndex(int selectedIndex) {
        this.selectedIndex = selectedIndex;
    }

    @Override
    public String getRoomSwitchId() {
        // The room-switch id is the summary's video id string, returned as is.
        return getVideoId();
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
        return getCoverImage();
    }
}
