package com.tencent.livemaster.business.shortvideo.publish;

import com.tencent.customview.AtUserRange;
import com.tencent.ibg.voov.livecore.base.RequestTag;
import com.tencent.ibg.voov.livecore.base.TaggedCanceller;
import com.tencent.livemaster.business.shortvideo.common.model.MyLocalShortVideoViewModel;

import java.util.List;

/**
 * Publishes short videos and manages their drafts; requests started with a RequestTag can be
 * cancelled by that tag.
 */
public interface ShortVideoPublisher extends TaggedCanceller{

    void setAutoRetry(boolean needAutoRetry);

    void removeDrafts(List<String> draftIds);

    /**
     * This variant takes a tag and a callback, so the caller gets progress and results and can
     * cancel the request by tag.
     */
    boolean publish(RequestTag tag, String videoPath, String coverPath, String tag2, String fileSign, PublishCallback callback, boolean isLocal, String musicId, String description, List<AtUserRange> atUserRanges,
                    String interactVideoId, int interactType, int screenshotStartTs);

    /**
     * Same parameters as the variant above, but without a tag or a callback.
     */
    boolean publish(String videoPath, String coverPath, String tag2, String fileSign, boolean isLocal, String musicId, String description, List<AtUserRange> atUserRanges,
                    String interactVideoId, int interactType, int screenshotStartTs);

    List<MyLocalShortVideoViewModel> getDrafts();

    int getPublishingCount();

    void stopAll();
}
