/*
 * Short-video entrance entry extended with a rank position, subtitle and rank ID for rank lists.
 * Only the superclass reads the protobuf data; the three extra fields are filled through setters.
 */
package com.tencent.livemaster.business.tag.logic;

import com.tencent.ibg.livemaster.pb.PBShortVideoElement;
import com.tencent.livemaster.business.home.model.VOOVShortVideoEntranceInfo;

public class TagRankListItemInfo extends VOOVShortVideoEntranceInfo {
    private int rank;
    private String subtitle;
    /**
     * The rank list this entry was loaded from.
     */
    private String rankId;

    /**
     * rank stays 0 and subtitle and rankId stay null until their setters are called.
     */
    public TagRankListItemInfo(PBShortVideoElement.ShortVideoEntranceInfo videoInfo) {
        super(videoInfo);
    }

    public TagRankListItemInfo() {
        super();
    }

    public int getRank() {
        return rank;
    }

    public void setRank(int rank) {
        this.rank = rank;
    }

    public String getSubtitle() {
        return subtitle;
    }

    public void setSubtitle(String subtitle) {
        this.subtitle = subtitle;
    }

    public String getRankId() {
        return rankId;
    }

    public void setRankId(String rankId) {
        this.rankId = rankId;
    }
}
