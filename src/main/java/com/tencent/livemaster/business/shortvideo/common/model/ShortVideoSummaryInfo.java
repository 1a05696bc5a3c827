/*
 * Extends SVSummaryModel with a publish time string. TimeFormatter.formatRelativeTime builds that
 * string once from the publish timestamp, when the object is built from a protobuf summary or
 * copied from another model. The no-arg constructor leaves the string null, and nothing here
 * recomputes it later.
 */
package com.tencent.livemaster.business.shortvideo.common.model;

import com.tencent.ibg.livemaster.pb.PBShortVideoElement;
import com.tencent.ibg.voov.livecore.shortvideo.model.SVSummaryModel;
import com.tencent.util.TimeFormatter;

public class ShortVideoSummaryInfo extends SVSummaryModel {
    private String publishTime;

    public ShortVideoSummaryInfo() {
    }

    public ShortVideoSummaryInfo(PBShortVideoElement.ShortVideoSummary summary) {
        super(summary);
        this.publishTime = formatTime(summary.publish_ts.get());
    }

    /**
     * Copies the listed fields one at a time. Parent fields not named here keep their defaults,
     * and the publish time string is rebuilt from the copied timestamp rather than copied.
     */
    public ShortVideoSummaryInfo(SVSummaryModel summary) {
        this.videoId = summary.getVideoId();
        this.videoUrl = summary.getVideoUrl();
        this.coverUrl = summary.getThumbnailUrl();
        this.tags = summary.getTags();
        this.commentCount = summary.getCommentCount();
        this.likeCount = summary.getLikeCount();
        this.publishTimestamp = summary.getPublishTimestamp();
        this.publishTime = formatTime(this.publishTimestamp);
        this.anchorId = summary.getAnchorId();
        this.coverId = summary.getCoverId();
        this.duration = summary.getDuration();
        this.videoWidth = summary.getVideoWidth();
        this.videoHeight = summary.getVideoHeight();
        this.viewCount = summary.getViewCount();
        this.musicId = summary.getMusicId();
        this.rating = summary.getRating();
        this.description = summary.getDescription();
        this.dynamicCoverKey = summary.getDynamicCoverKey();
        this.editorsPick = summary.getEditorsPick();
    }

    private String formatTime(int timeStamp) {
        return TimeFormatter.formatRelativeTime(timeStamp);
    }

    public String getPublishTime() {
        return this.publishTime;
    }

    /** Width over height of the video, 0 when the height is unknown. */
    public float getAspectRatio() {
        // Casting to float before dividing keeps the fraction, so 720x1280 gives 0.5625.
        return getVideoHeight() == 0 ? 0 : (float) getVideoWidth() / getVideoHeight();
    }
}
