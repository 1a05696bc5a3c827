package com.tencent.livemaster.business.shortvideo.common;

import com.tencent.customview.AtUserRange;
import com.tencent.livemaster.business.shortvideo.common.model.DraftMusicInfo;
import com.tencent.livemaster.business.shortvideo.common.model.VideoDraft;
import com.tencent.livemaster.business.shortvideo.common.model.VideoPartInfo;

import java.util.List;

/**
 * The draft being recorded or edited, shared by the record, cut, album and edit screens. One draft
 * is held at a time; every call names it by its video id and is ignored (returning -1, null, 0 or
 * false) when that is not the held draft. Changes are stored by saveDraft.
 */
public interface ShortVideoSharedService {

    // holding a draft
    String createVideoId();

    VideoDraft loadDraft(String videoId);

    VideoDraft getDraft(String videoId);

    int saveDraft(String videoId);

    /** Saves the held draft; the duet and imitate screens call it under this name. */
    int getPageIndex(String videoId);

    int deleteDraft(String videoId);

    int reset();

    void reloadDrafts();

    void notifyDraftChanged();

    /** The published draft is only kept until the drafts are loaded next. */
    int markVideoGenerated(String videoId);

    // save state: 2 temporary, 0 new, 1 kept
    int getDraftState(String videoId);

    int setDraftState(String videoId, int state);

    int getAutoSave(String videoId);

    int setAutoSave(String videoId, int state);

    int setVideoType(String videoId, int type);

    // parts
    int addPart(String videoId, VideoPartInfo part);

    int addVideoPart(String videoId, VideoPartInfo part);

    int deleteLastPart(String videoId);

    String getPartInfoString(String videoId);

    int setInteractMode(String videoId, boolean originAudioPartExisted);

    // source
    int setLocalSource(String videoId, boolean local);

    int setEdited(String videoId, boolean local);

    boolean canInteract(String videoId);

    int setVideoPath(String videoId, String joinedVideoPath);

    int setCoverPath(String videoId, String coverPath);

    int setUpdateTime(String videoId, long timeMs);

    // record effects
    int getFilterIndex(String videoId);

    int setFilterIndex(String videoId, int filterIndex);

    int getSourceType(String videoId);

    String getStickerName(String videoId);

    int setStickerName(String videoId, String stickerId);

    String getStickerPath(String videoId);

    int setStickerPath(String videoId, String stickerPath);

    // music
    DraftMusicInfo getMusicInfo(String videoId);

    int setMusicInfo(String videoId, DraftMusicInfo musicInfo);

    int saveMusicInfo(String videoId, DraftMusicInfo musicInfo);

    // texts
    String getTags(String videoId);

    int setTags(String videoId, String tags);

    String getMotionPath(String videoId);

    int setMotionPath(String videoId, String desc);

    String getDefaultTitle(String videoId);

    String getDefaultDescription(String videoId);

    String getTemporaryTitle(String videoId);

    String getTemporaryDescription(String videoId);

    int setTagsString(String videoId, String tags);

    int setPublishDesc(String videoId, String desc);

    String getTopic(String videoId);

    int setRegexPublishDesc(String videoId, String regexDesc);

    List<AtUserRange> getAtUserRanges(String videoId);

    int setAtUins(String videoId, List<AtUserRange> ranges);

    // duet and imitate
    int getInteractType(String videoId);

    int updateInt(String videoId, int interactType);

    String getInteractVideoId(String videoId);

    String getCoverPath(String videoId);

    int indexOfDraft(String videoId, String interactVideoId);

    String getAuthor(String videoId);

    int findDraftByName(String videoId, String interactVideoPath);

    // audio tracks
    boolean isOriginAudioEnable(String videoId);

    boolean isOriginAudioEnabled(String videoId);

    boolean isRecordOriginAudioEnabled(String videoId);

    boolean hasDraft(String videoId);

    int setOriginAudioEnable(String videoId, boolean enabled);

    int setOriginAudioEnabled(String videoId, boolean enabled);

    int updateBoolean(String videoId, boolean enabled);

    boolean isBgmAudioEnable(String videoId);

    boolean isRecordBgmAudioEnabled(String videoId);

    boolean isDraftLocked(String videoId);

    int setBgmAudioEnable(String videoId, boolean enabled);

    int insertBoolean(String videoId, boolean enabled);

    String getJoinOriginAudioPath(String videoId);

    int setJoinOriginAudioPath(String videoId, String path);

    int setDraftKey(String videoId, String joinOriginAudioPath);

    String getJoinBgmAudioPath(String videoId);

    int setJoinBgmAudioPath(String videoId, String path);

    int setDraftValue(String videoId, String joinBgmAudioPath);
}
