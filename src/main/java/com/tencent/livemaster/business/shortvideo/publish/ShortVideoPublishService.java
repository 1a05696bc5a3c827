package com.tencent.livemaster.business.shortvideo.publish;

import com.tencent.customview.AtUserRange;
import com.tencent.ibg.voov.livecore.base.RequestTag;
import com.tencent.livemaster.business.shortvideo.common.model.MyLocalShortVideoViewModel;

import java.util.List;

/**
 * The short videos of this account that are not online yet: the ones being published (list type
 * 110) and the edited drafts kept on the device (list type 111).
 */
public interface ShortVideoPublishService {

    /** Loads the publish list of the logged-in account (again after another account logged in). */
    void load();

    boolean publish(RequestTag tag, String path, String coverPath, String topicTag, String musicId, UploadCallback callback,
                    boolean isDraft, String desc, String title, List<AtUserRange> atUserRanges,
                    String interactVideoId, int interactType, int screenshotStartTsMS);

    boolean publish(String path, String coverPath, String topicTag, String musicId, boolean isDraft, String desc,
                    String title, List<AtUserRange> atUserRanges, String interactVideoId, int interactType,
                    int screenshotStartTsMS);

    int getPublishingCount();

    List<MyLocalShortVideoViewModel> getPublishingVideos();

    List<MyLocalShortVideoViewModel> getLocalVideos();

    /** Removes videos being published, by their ids. */
    void removeByDraftIds(List<String> draftIds);

    /** Removes edited drafts, by their video ids. */
    void removeByVideoIds(List<String> videoIds);

    void removeDraft(String videoId);

    /** Brings the stored draft of this edited video up to date before it is opened again. */
    void setMusicInfo(MyLocalShortVideoViewModel video);

    void setVisible(boolean visible);
}
