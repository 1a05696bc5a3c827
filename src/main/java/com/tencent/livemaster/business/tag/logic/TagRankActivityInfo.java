/*
 * Plain holder for one ranking activity's title, short description, rank ID and start and end
 * times, filled either from a protobuf item or through setters after the no-argument constructor.
 */
package com.tencent.livemaster.business.tag.logic;

import com.tencent.ibg.livemaster.pb.PBTag;

public class TagRankActivityInfo {
    private String title;
    private String shortDesc;
    private String rankId;
    private long startTime;
    private long endTime;

    /**
     * All five fields are copied with get() from the protobuf item.
     */
    public TagRankActivityInfo(PBTag.RankActivityItem item) {
        this.setRankId(item.rank_id.get());
        this.setTitle(item.title.get());
        this.setShortDesc(item.short_desc.get());
        this.setStartTime(item.start_time.get());
        this.setEndTime(item.end_time.get());
    }

    public TagRankActivityInfo() {
        super();
    }

    public String getRankId() {
        return rankId;
    }

    public void setRankId(String rankId) {
        this.rankId = rankId;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getShortDesc() {
        return shortDesc;
    }

    public void setShortDesc(String shortDesc) {
        this.shortDesc = shortDesc;
    }

    public long getStartTime() {
        return startTime;
    }

    public void setStartTime(long startTime) {
        this.startTime = startTime;
    }

    public long getEndTime() {
        return endTime;
    }

    public void setEndTime(long endTime) {
        this.endTime = endTime;
    }

}
