/*
 * Copies a ShortVideoSummaryInfo into a protobuf ShortVideoSummary message field by field and
 * wraps the message in an SVSummaryModel.
 */
package com.tencent.livemaster.business.shortvideo.util;

import com.tencent.ibg.livemaster.pb.PBShortVideoElement;
import com.tencent.ibg.voov.livecore.shortvideo.model.SVSummaryModel;
import com.tencent.livemaster.business.shortvideo.common.model.ShortVideoSummaryInfo;

public class ShortVideoSummaryConverter {
    /**
     * svSummaryInfo must be non-null, because each of its 19 getters is called without a check.
     */
    public static SVSummaryModel toSummaryModel(ShortVideoSummaryInfo svSummaryInfo) {
        PBShortVideoElement.ShortVideoSummary svSummary = new PBShortVideoElement.ShortVideoSummary();
        svSummary.video_id.set(svSummaryInfo.getVideoId());
        svSummary.video_url.set(svSummaryInfo.getVideoUrl());
        // The cover_url field takes the thumbnail URL, so the field names differ between the two
        // models here.
        svSummary.cover_url.set(svSummaryInfo.getThumbnailUrl());
        svSummary.tags.set(svSummaryInfo.getTags());
        svSummary.comment_count.set(svSummaryInfo.getCommentCount());
        svSummary.like_count.set(svSummaryInfo.getLikeCount());
        svSummary.publish_ts.set(svSummaryInfo.getPublishTimestamp());
        svSummary.anchor_id.set(svSummaryInfo.getAnchorId());
        svSummary.cover_id.set(svSummaryInfo.getCoverId());
        svSummary.duration.set(svSummaryInfo.getDuration());
        svSummary.video_width.set(svSummaryInfo.getVideoWidth());
        svSummary.video_height.set(svSummaryInfo.getVideoHeight());
        svSummary.view_count.set(svSummaryInfo.getViewCount());
        svSummary.music_id.set(svSummaryInfo.getMusicId());
        svSummary.rating.set(svSummaryInfo.getRating());
        svSummary.description.set(svSummaryInfo.getDescription());
        svSummary.dynamic_cover_key.set(svSummaryInfo.getDynamicCoverKey());
        svSummary.editors_pick.set(svSummaryInfo.getEditorsPick());
        svSummary.interact_type.set(svSummaryInfo.getInteractType());
        // The model is built only from this message, so a field added to the message needs its own
        // set call above before it reaches the model.
        return new SVSummaryModel(svSummary);
    }


}
