/*
 * Wraps a ShortVideoSummaryInfo as a list item that serves both as a room descriptor and as a
 * media source, handing each getter on to the summary. The summary may be null. In that case the
 * getters return empty strings or zeros, and getAtUserRanges returns null. Each setter that writes
 * to the summary first creates an empty one, so the value is kept. Mentions are stored in the
 * summary as bare uids, so a nickname passed to setAtUserRanges does not come back from
 * getAtUserRanges.
 */
package com.tencent.livemaster.business.shortvideo.common.model;

import com.tencent.customview.AtUserRange;
import com.tencent.ibg.livemaster.pb.PBShortVideoElement;
import com.tencent.ibg.tcutils.util.CollectionUtil;
import com.tencent.ibg.voov.livecore.base.PageKeyParams;
import com.tencent.ibg.voov.livecore.live.room.RoomDescriptor;
import com.tencent.ibg.voov.livecore.shortvideo.model.ShortVideoMediaSource;

import java.util.ArrayList;
import java.util.List;

public class ShortVideoItem extends PageKeyParams implements RoomDescriptor, ShortVideoMediaSource {
    /**
     * Protected so subclasses can read it directly. It may stay null until a setter or a summary
     * constructor fills it.
     */
    protected ShortVideoSummaryInfo summary;
    private int listType;
    /**
     * Starts at 2 unless setSourceType changes it.
     */
    private int sourceType = 2;

    public ShortVideoItem(int listType) {
        this.listType = listType;
    }

    public ShortVideoItem(PBShortVideoElement.ShortVideoSummary pbSummary, int listType) {
        this.summary = new ShortVideoSummaryInfo(pbSummary);
        this.listType = listType;
    }

    public ShortVideoItem(ShortVideoSummaryInfo svSummary, int listType) {
        this.summary = svSummary;
        this.listType = listType;
    }

    /**
     * Returns the same value as getRoomSwitchId: the video id, or "" when there is no summary.
     */
    public String getSwitchId() {
        return summary == null ? "" : summary.getVideoId();
    }

    /**
     * Creates an empty summary first when none exists, as the other summary setters do.
     */
    public void setVideoId(String svid) {
        if (summary == null) {
            summary = new ShortVideoSummaryInfo();
        }

        summary.setVideoId(svid);
    }

    @Override
    public String getVideoUrl() {
        return summary == null ? "" : summary.getVideoUrl();
    }

    @Override
    public int getVideoHeight() {
        return summary == null ? 0 : summary.getVideoHeight();
    }

    @Override
    public int getVideoWidth() {
        return summary == null ? 0 : summary.getVideoWidth();
    }

    /**
     * Stores the argument as the summary's video URL, which getVideoUrl returns.
     */
    public void setVideoUrl(String videoUrl) {
        if (summary == null) {
            summary = new ShortVideoSummaryInfo();
        }

        summary.setVideoUrl(videoUrl);
    }

    @Override
    public String getRoomSwitchId() {
        return summary != null ? summary.getVideoId() : "";
    }


    @Override
    public long getRoomAnchorId() {
        return summary != null ? summary.getAnchorId() : 0;
    }

    @Override
    public int getRoomType() {
        // Always returns 2 for these items, whatever the summary holds.
        return 2;
    }

    @Override
    public String getCoverUrl() {
        return summary == null ? "" : summary.getThumbnailUrl();
    }

    public void setCoverUrl(String coverUrl) {
        if (summary == null) {
            summary = new ShortVideoSummaryInfo();
        }

        summary.setCoverUrl(coverUrl);
    }

    public String getTags() {
        return summary == null ? "" : summary.getTags();
    }

    public void setTags(String tags) {
        if (summary == null) {
            summary = new ShortVideoSummaryInfo();
        }

        summary.setTags(tags);
    }

    public int getSourceType() {
        return sourceType;
    }

    public void setSourceType(int sourceType) {
        this.sourceType = sourceType;
    }

    public int getListType() {
        return listType;
    }

    public ShortVideoSummaryInfo getSummary() {
        return summary;
    }

    public String getDescription() {
        return summary == null ? "" : summary.getDescription();
    }

    public void setDescription(String desc) {
        if (summary == null) {
            summary = new ShortVideoSummaryInfo();
        }

        summary.setDescription(desc);
    }

    /**
     * Stores the rich description, which getRegexPublishDesc returns.
     */
    public void setRegexPublishDesc(String descRich) {
        if (summary == null) {
            summary = new ShortVideoSummaryInfo();
        }

        summary.setDescriptionRich(descRich);
    }

    public void setAtUserRanges(List<AtUserRange> ranges) {
        if (summary == null) {
            summary = new ShortVideoSummaryInfo();
        }

        // Keeps only each range's uid, in input order. A null or empty list passes an empty uid
        // list to the summary.
        List<Integer> atUins = new ArrayList<>();
        if (!CollectionUtil.isNullOrEmpty(ranges)) {
            for (AtUserRange range : ranges) {
                atUins.add(range.uid);
            }
        }
        summary.setAtUins(atUins);
    }

    public String getRegexPublishDesc() {
        return summary == null ? "" : summary.getDescriptionRich();
    }

    public List<AtUserRange> getAtUserRanges() {
        // Returns null here, unlike the other getters, which return empty values when there is no
        // summary.
        if (summary == null) {
            return null;
        } else {
            // Builds a new list on each call, with an empty nickname for each uid because the
            // summary keeps only uids; 3 stored uids give 3 ranges.
            List<AtUserRange> ranges = new ArrayList<>();
            List<Integer> atUins = summary.getAtUins();
            if (!CollectionUtil.isNullOrEmpty(atUins)) {
                for (Integer atUin : atUins) {
                    ranges.add(new AtUserRange(atUin, ""));
                }
            }
            return ranges;
        }
    }
}
