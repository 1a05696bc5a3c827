/*
 * Adapts the publish service interface to two backends. The publishing list and its uploads use
 * the inherited ShortVideoPublisherManager methods, while edited drafts go through a
 * DraftRepositoryImpl created with the service. Each method only forwards its arguments under
 * another name, so the behavior lives in those two backends.
 */
package com.tencent.livemaster.business.shortvideo.publish;

import com.tencent.customview.AtUserRange;
import com.tencent.ibg.voov.livecore.base.RequestTag;
import com.tencent.livemaster.business.shortvideo.common.model.MyLocalShortVideoViewModel;
import com.tencent.livemaster.business.shortvideo.edit.logic.DraftRepositoryImpl;
import com.tencent.livemaster.business.shortvideo.edit.logic.LocalVideoRepository;

import java.util.List;

/**
 * The ServiceLocator's ShortVideoPublishService: the publish list is ShortVideoPublisherManager's,
 * the edited drafts come from the draft repository.
 */
public class ShortVideoPublishServiceImpl extends ShortVideoPublisherManager implements ShortVideoPublishService {

    /**
     * One repository per service instance, held for the service's whole life.
     */
    private final LocalVideoRepository localVideos = new DraftRepositoryImpl();

    @Override
    public void load() {
        // Loading is the publisher manager's init.
        init();
    }

    @Override
    public boolean publish(RequestTag tag, String path, String coverPath, String topicTag, String musicId, UploadCallback callback,
                           boolean isDraft, String desc, String title, List<AtUserRange> atUserRanges,
                           String interactVideoId, int interactType, int screenshotStartTsMS) {
        // The overload that takes a tag and callback; the other one passes neither.
        return publishShortVideo(tag, path, coverPath, topicTag, musicId, callback, isDraft, desc, title, atUserRanges,
                interactVideoId, interactType, screenshotStartTsMS);
    }

    @Override
    public boolean publish(String path, String coverPath, String topicTag, String musicId, boolean isDraft, String desc,
                           String title, List<AtUserRange> atUserRanges, String interactVideoId, int interactType,
                           int screenshotStartTsMS) {
        return publishShortVideo(path, coverPath, topicTag, musicId, isDraft, desc, title, atUserRanges,
                interactVideoId, interactType, screenshotStartTsMS);
    }

    @Override
    public int getPublishingCount() {
        return getModelCount();
    }

    @Override
    public List<MyLocalShortVideoViewModel> getPublishingVideos() {
        return getModels();
    }

    @Override
    public List<MyLocalShortVideoViewModel> getLocalVideos() {
        return localVideos.getLocalVideos();
    }

    @Override
    public void removeByDraftIds(List<String> draftIds) {
        // These ids go to the publisher manager's deleteDrafts, not to the draft repository.
        deleteDrafts(draftIds);
    }

    @Override
    public void removeByVideoIds(List<String> videoIds) {
        // Unlike removeByDraftIds, this removes from the draft repository.
        localVideos.removeLocalVideos(videoIds);
    }

    @Override
    public void removeDraft(String videoId) {
        localVideos.removeLocalVideo(videoId);
    }

    @Override
    public void setMusicInfo(MyLocalShortVideoViewModel video) {
        // Hands the video to the repository's addLocalVideo; no music field is touched here.
        localVideos.addLocalVideo(video);
    }

    @Override
    public void setVisible(boolean visible) {
        // Visibility is passed on as whether the short video tab is selected.
        setShortVideoTabSelected(visible);
    }
}
