package com.tencent.livemaster.business.shortvideo.common;

import com.tencent.customview.AtUserRange;
import com.tencent.ibg.voov.livecore.qtx.eventbus.EventBus;
import com.tencent.livemaster.business.shortvideo.common.model.DraftMusicInfo;
import com.tencent.livemaster.business.shortvideo.common.model.VideoDraft;
import com.tencent.livemaster.business.shortvideo.common.model.VideoPartInfo;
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

    private boolean held(String videoId) {
        return currentModel != null && videoId != null && videoId.equals(currentModel.getVideoId());
    }

    @Override
    public String createVideoId() {
        return createModel();
    }

    @Override
    public VideoDraft loadDraft(String videoId) {
        return loadModel(videoId);
    }

    @Override
    public VideoDraft getDraft(String videoId) {
        return loadModel(videoId);
    }

    @Override
    public int saveDraft(String videoId) {
        return saveModelWithVideoId(videoId);
    }

    @Override
    public int getPageIndex(String videoId) {
        return saveModelWithVideoId(videoId);
    }

    @Override
    public int deleteDraft(String videoId) {
        return deleteModel(videoId);
    }

    @Override
    public int reset() {
        return clearModel();
    }

    @Override
    public void reloadDrafts() {
        refreshModel();
    }

    @Override
    public void notifyDraftChanged() {
        EventBus.getInstance().post(new ShortVideoEditView.DraftSaveEvent());
    }

    @Override
    public int markVideoGenerated(String videoId) {
        if (setVideoSaveType(videoId, SAVE_TYPE_TEMPORARY) != 0) {
            return -1;
        }
        return saveModelWithVideoId(videoId);
    }

    @Override
    public int getDraftState(String videoId) {
        return getVideoSaveType(videoId);
    }

    @Override
    public int setDraftState(String videoId, int state) {
        return setVideoSaveType(videoId, state);
    }

    @Override
    public int getAutoSave(String videoId) {
        return getVideoSaveType(videoId);
    }

    @Override
    public int setAutoSave(String videoId, int state) {
        return setVideoSaveType(videoId, state);
    }

    @Override
    public int setVideoType(String videoId, int type) {
        return setVideoSaveType(videoId, type);
    }

    @Override
    public int addPart(String videoId, VideoPartInfo part) {
        return addNewRecordPart(videoId, part);
    }

    @Override
    public int addVideoPart(String videoId, VideoPartInfo part) {
        return addNewRecordPart(videoId, part);
    }

    @Override
    public int deleteLastPart(String videoId) {
        return removeLastRecordPart(videoId);
    }

    @Override
    public String getPartInfoString(String videoId) {
        return getVideoPartsPath(videoId);
    }

    @Override
    public int setInteractMode(String videoId, boolean originAudioPartExisted) {
        return setOriginAudioPartExisted(videoId, originAudioPartExisted);
    }

    @Override
    public int setLocalSource(String videoId, boolean local) {
        return setLocal(videoId, local);
    }

    @Override
    public int setEdited(String videoId, boolean local) {
        return setLocal(videoId, local);
    }

    /** Drafts of imported videos take one music track; recorded ones mix voice and music. */
    @Override
    public boolean canInteract(String videoId) {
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
    public int getFilterIndex(String videoId) {
        return getFilterIdx(videoId);
    }

    @Override
    public int setFilterIndex(String videoId, int filterIndex) {
        return setFilterIdx(videoId, filterIndex);
    }

    @Override
    public int getSourceType(String videoId) {
        return getFilterIdx(videoId);
    }

    @Override
    public String getStickerName(String videoId) {
        return getStickerId(videoId);
    }

    @Override
    public int setStickerName(String videoId, String stickerId) {
        return setStickerId(videoId, stickerId);
    }

    @Override
    public DraftMusicInfo getMusicInfo(String videoId) {
        return getRecordMusicInfo(videoId);
    }

    @Override
    public int setMusicInfo(String videoId, DraftMusicInfo musicInfo) {
        return setRecordMusicInfo(videoId, musicInfo);
    }

    @Override
    public int saveMusicInfo(String videoId, DraftMusicInfo musicInfo) {
        return setRecordMusicInfo(videoId, musicInfo);
    }

    @Override
    public String getTags(String videoId) {
        return getRecordTags(videoId);
    }

    @Override
    public int setTags(String videoId, String tags) {
        return setRecordTags(videoId, tags);
    }

    @Override
    public String getMotionPath(String videoId) {
        return getRecordDesc(videoId);
    }

    @Override
    public int setMotionPath(String videoId, String desc) {
        return setRecordDesc(videoId, desc);
    }

    @Override
    public String getDefaultTitle(String videoId) {
        return getRecordTags(videoId);
    }

    @Override
    public String getDefaultDescription(String videoId) {
        return getRecordDesc(videoId);
    }

    @Override
    public String getTemporaryTitle(String videoId) {
        return held(videoId) ? currentModel.getPublishTags() : null;
    }

    @Override
    public String getTemporaryDescription(String videoId) {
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
        return held(videoId) ? currentModel.getExtraPath() : null;
    }

    @Override
    public int setRegexPublishDesc(String videoId, String regexDesc) {
        if (!held(videoId)) {
            return -1;
        }
        currentModel.setExtraPath(regexDesc);
        return 0;
    }

    @Override
    public List<AtUserRange> getAtUserRanges(String videoId) {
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
    public int updateInt(String videoId, int interactType) {
        return setInteractType(videoId, interactType);
    }

    @Override
    public String getCoverPath(String videoId) {
        return getInteractVideoId(videoId);
    }

    @Override
    public int indexOfDraft(String videoId, String interactVideoId) {
        return setInteractVideoId(videoId, interactVideoId);
    }

    @Override
    public String getAuthor(String videoId) {
        return getInteractVideoPath(videoId);
    }

    @Override
    public int findDraftByName(String videoId, String interactVideoPath) {
        return setInteractVideoPath(videoId, interactVideoPath);
    }

    @Override
    public boolean isOriginAudioEnable(String videoId) {
        return isEditOriginAudioEnable(videoId);
    }

    @Override
    public boolean isOriginAudioEnabled(String videoId) {
        return isEditOriginAudioEnable(videoId);
    }

    @Override
    public boolean isRecordOriginAudioEnabled(String videoId) {
        return isEditOriginAudioEnable(videoId);
    }

    @Override
    public boolean hasDraft(String videoId) {
        return isEditOriginAudioEnable(videoId);
    }

    @Override
    public int setOriginAudioEnable(String videoId, boolean enabled) {
        return setEditOriginAudioEnable(videoId, enabled);
    }

    @Override
    public int setOriginAudioEnabled(String videoId, boolean enabled) {
        return setEditOriginAudioEnable(videoId, enabled);
    }

    @Override
    public int updateBoolean(String videoId, boolean enabled) {
        return setEditOriginAudioEnable(videoId, enabled);
    }

    @Override
    public boolean isBgmAudioEnable(String videoId) {
        return isEditBgmAudioEnable(videoId);
    }

    @Override
    public boolean isRecordBgmAudioEnabled(String videoId) {
        return isEditBgmAudioEnable(videoId);
    }

    @Override
    public boolean isDraftLocked(String videoId) {
        return isEditBgmAudioEnable(videoId);
    }

    @Override
    public int setBgmAudioEnable(String videoId, boolean enabled) {
        return setEditBgmAudioEnable(videoId, enabled);
    }

    @Override
    public int insertBoolean(String videoId, boolean enabled) {
        return setEditBgmAudioEnable(videoId, enabled);
    }

    @Override
    public String getJoinOriginAudioPath(String videoId) {
        return held(videoId) ? currentModel.getJoinOriginAudioPath() : null;
    }

    @Override
    public int setDraftKey(String videoId, String joinOriginAudioPath) {
        return setJoinOriginAudioPath(videoId, joinOriginAudioPath);
    }

    @Override
    public String getJoinBgmAudioPath(String videoId) {
        return held(videoId) ? currentModel.getJoinBgmAudioPath() : null;
    }

    @Override
    public int setDraftValue(String videoId, String joinBgmAudioPath) {
        return setJoinBgmAudioPath(videoId, joinBgmAudioPath);
    }
}
