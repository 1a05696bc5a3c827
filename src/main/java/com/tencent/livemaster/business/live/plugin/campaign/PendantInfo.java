/*
 * Copies a pendant protobuf message into final String and int fields once, at construction, so
 * later changes to the message do not reach this object. The top-level fields give the campaign
 * id, rank, score and tap action; the pictures and colours come from the message's ui_config
 * sub-message.
 */
package com.tencent.livemaster.business.live.plugin.campaign;

import com.tencent.ibg.livemaster.pb.PBRoomDynamicPendant;

/**
 * A room's campaign pendant as the server sends it: the anchor's rank and score in the campaign,
 * the pendant's pictures and colours, and where a tap leads.
 */
public class PendantInfo {

    private final String pendantId;
    private final int rank;
    private final int score;
    private final String jumpUrl;
    private final String firstFrameUrl;
    private final String secondFrameUrl;
    private final String scoreIconUrl;
    private final String scoreColor;
    private final String rankColor;

    /**
     * Every field is read here, so info and its ui_config sub-message must both be present when
     * this runs.
     */
    public PendantInfo(PBRoomDynamicPendant.RoomDynamicPendantInfo info) {
        pendantId = info.activity_id.get();
        rank = info.anchor_rank.get();
        score = info.score.get();
        jumpUrl = info.action.get();
        // The first frame is the background image and the second its glow image, read from
        // separate ui_config fields.
        firstFrameUrl = info.ui_config.background_img.get();
        secondFrameUrl = info.ui_config.background_img_glow.get();
        scoreIconUrl = info.ui_config.score_icon.get();
        scoreColor = info.ui_config.score_color.get();
        rankColor = info.ui_config.rank_color.get();
    }

    public String getPendantId() {
        return pendantId;
    }

    public int getRank() {
        return rank;
    }

    public int getScore() {
        return score;
    }

    public String getJumpUrl() {
        return jumpUrl;
    }

    public String getFirstFrameUrl() {
        return firstFrameUrl;
    }

    public String getSecondFrameUrl() {
        return secondFrameUrl;
    }

    public String getScoreIconUrl() {
        return scoreIconUrl;
    }

    public String getScoreColor() {
        return scoreColor;
    }

    public String getRankColor() {
        return rankColor;
    }
}
