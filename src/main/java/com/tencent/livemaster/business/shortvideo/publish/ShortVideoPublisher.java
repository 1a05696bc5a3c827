/*
 * Declares the publishing entry points: two publishShortVideo overloads that share the video,
 * cover, tag, music, draft, text, mention and interaction arguments, one of which also takes a
 * RequestTag and an UploadCallback. It also covers draft deletion, tab-selection state and access
 * to the stored models and their count, and it inherits TaggedCanceller's members.
 */
package com.tencent.livemaster.business.shortvideo.publish;

import com.tencent.customview.AtUserRange;
import com.tencent.ibg.voov.livecore.base.RequestTag;
import com.tencent.ibg.voov.livecore.base.TaggedCanceller;
import com.tencent.livemaster.business.shortvideo.common.model.MyLocalShortVideoViewModel;

import java.util.List;

public interface ShortVideoPublisher extends TaggedCanceller{

    void init();

    void setShortVideoTabSelected(boolean selected);

    void deleteDrafts(List<String> pathList);

    boolean publishShortVideo(RequestTag tag, String path, String coverPath, String topicTag, String musicId, UploadCallback callback, boolean isDraft, String desc, String title, List<AtUserRange> atUserRanges,
                    String interactVideoId, int interactType, int screenshotStartTsMS);

    boolean publishShortVideo(String videoLocalPath, String coverPath, String tag, String musicId, boolean isDraft, String desc, String title, List<AtUserRange> atUserRanges,
                    String interactVideoId, int interactType, int screenshotStartTsMS);

    List<MyLocalShortVideoViewModel> getModels();

    int getModelCount();
}
