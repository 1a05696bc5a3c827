/*
 * Adds edit-side calls to the inherited draft store, each reading or writing one field of the held
 * draft currentModel. Every call first checks through held that the given id names that draft. On
 * a mismatch, setters return -1 and getters return null or false. Otherwise setters change only
 * the in-memory draft and return 0. markVideoGenerated is the only call here that also saves.
 */
package com.tencent.livemaster.business.shortvideo.common;

import com.tencent.customview.AtUserRange;
import com.tencent.ibg.voov.livecore.qtx.eventbus.EventBus;
import com.tencent.livemaster.business.shortvideo.edit.bgm.ShortVideoEditView;
import com.tencent.livemaster.business.shortvideo.record.logic.DraftRecordStoreImpl;

import java.util.List;

/**
 * The ServiceLocator's ShortVideoSharedService: the record screen's draft store, with the calls of
 * the cut, album and edit screens on the same held draft.
 */
public class ShortVideoSharedServiceImpl extends DraftRecordStoreImpl implements ShortVideoSharedService {

    /** Save type of a draft that is dropped when the drafts are loaded next. */
    private static final int SAVE_TYPE_TEMPORARY = 2;

    /**
     * True only when a draft is held and its id equals videoId. A null id never matches, so every
     * call below treats it as not held.
     */
    private boolean held(String videoId) {
        return currentModel != null && videoId != null && videoId.equals(currentModel.getVideoId());
    }

    @Override
    public void notifyDraftChanged() {
        // Only posts a DraftSaveEvent on the shared EventBus; nothing about the draft is written
        // here.
        EventBus.getInstance().post(new ShortVideoEditView.DraftSaveEvent());
    }

    @Override
    public int markVideoGenerated(String videoId) {
        // The inherited setter must return 0. Any other result, such as for an id that is not
        // held, gives -1 before anything is saved.
        if (setVideoSaveType(videoId, SAVE_TYPE_TEMPORARY) != 0) {
            return -1;
        }
        // The temporary save type is already set on the draft, so the draft is saved in that state
        // and this returns saveModelWithVideoId's result.
        return saveModelWithVideoId(videoId);
    }

    /** Drafts of imported videos take one music track; recorded ones mix voice and music. */
    @Override
    public boolean canInteract(String videoId) {
        // False for an id that is not held; otherwise the result is the draft's isLocal flag.
        return held(videoId) && currentModel.isLocal();
    }

    @Override
    public int setVideoPath(String videoId, String joinedVideoPath) {
        if (!held(videoId)) {
            return -1;
        }
        currentModel.setJoinedVideoPath(joinedVideoPath);
        return 0;
    }

    @Override
    public int setUpdateTime(String videoId, long timeMs) {
        if (!held(videoId)) {
            return -1;
        }
        currentModel.setLastModifyTs(timeMs);
        return 0;
    }

    @Override
    public String getTemporaryTitle(String videoId) {
        // The temporary title is read from the draft's publish tags, the same field setTagsString
        // writes.
        return held(videoId) ? currentModel.getPublishTags() : null;
    }

    @Override
    public String getTemporaryDescription(String videoId) {
        // Reads the publish description, the same field setPublishDesc writes.
        return held(videoId) ? currentModel.getPublishDesc() : null;
    }

    @Override
    public int setTagsString(String videoId, String tags) {
        if (!held(videoId)) {
            return -1;
        }
        currentModel.setPublishTags(tags);
        return 0;
    }

    @Override
    public int setPublishDesc(String videoId, String desc) {
        if (!held(videoId)) {
            return -1;
        }
        currentModel.setPublishDesc(desc);
        return 0;
    }

    /** The regex publish description is kept in the draft's extra path. */
    @Override
    public String getTopic(String videoId) {
        // Null when the id is not held.
        return held(videoId) ? currentModel.getExtraPath() : null;
    }

    @Override
    public int setRegexPublishDesc(String videoId, String regexDesc) {
        if (!held(videoId)) {
            return -1;
        }
        // Written to the same field getTopic reads back.
        currentModel.setExtraPath(regexDesc);
        return 0;
    }

    @Override
    public List<AtUserRange> getAtUserRanges(String videoId) {
        // Null when the id is not held; otherwise the draft's list as setAtUins last passed it.
        return held(videoId) ? currentModel.getAtUserRanges() : null;
    }

    @Override
    public int setAtUins(String videoId, List<AtUserRange> ranges) {
        if (!held(videoId)) {
            return -1;
        }
        currentModel.setAtUserRanges(ranges);
        return 0;
    }

    @Override
    public String getJoinOriginAudioPath(String videoId) {
        // Null when not held. This path is only read here; setJoinOriginAudioPath comes from the
        // inherited store.
        return held(videoId) ? currentModel.getJoinOriginAudioPath() : null;
    }

    @Override
    public String getJoinBgmAudioPath(String videoId) {
        // Null when not held. This path is only read here; setJoinBgmAudioPath comes from the
        // inherited store.
        return held(videoId) ? currentModel.getJoinBgmAudioPath() : null;
    }
}
