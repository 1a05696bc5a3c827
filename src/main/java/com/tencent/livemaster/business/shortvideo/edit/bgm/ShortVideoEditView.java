package com.tencent.livemaster.business.shortvideo.edit.bgm;

import com.tencent.customview.AtUserRange;
import com.tencent.livemaster.business.shortvideo.common.model.DraftMusicInfo;
import com.tencent.livemaster.business.shortvideo.edit.logic.NecessaryVideoInfo;

import java.util.List;

/**
 * A component of the short-video edit page. It is activated by start and deactivated by stop,
 * both inherited from EditLifecycle.
 */
public interface ShortVideoEditView extends EditLifecycle {
    interface EditPageCallback {
        void finishPreActivity();

        void onStartPlay();

        void onStopPlay();

        void showLoadingDialog();
    }

    interface PublishDataProvider {
        String getPublishDesc();

        String getRegexPublishDesc();

        List<AtUserRange> getAtUins();

        DraftMusicInfo getSelectedShortVideoMusicInfo();

        String getTagsString();

        NecessaryVideoInfo getNecessaryVideoInfo();
    }

    /**
     * Carries no data. DraftSavePresenter posts it on the EventBus after a draft is saved.
     */
    class DraftSaveEvent {

    }
}
