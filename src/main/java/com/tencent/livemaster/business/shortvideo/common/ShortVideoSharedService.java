package com.tencent.livemaster.business.shortvideo.common;

import com.tencent.customview.AtUserRange;
import com.tencent.livemaster.business.shortvideo.common.model.DraftMusicInfo;
import com.tencent.livemaster.business.shortvideo.common.model.VideoDraft;
import com.tencent.livemaster.business.shortvideo.common.model.VideoPartInfo;

import java.util.List;

/**
 * The draft being recorded or edited, shared by the record, cut, album and edit screens. One draft
 * is held at a time; every call names it by its video id and is ignored (returning -1, null, 0 or
 * false) when that is not the held draft. Changes are stored by saveModelWithVideoId.
 */
public interface ShortVideoSharedService {

    // holding a draft
    String createModel();

    VideoDraft loadModel(String videoID);

    int saveModelWithVideoId(String videoId);

    int deleteModel(String videoId);

    int clearModel();

    void refreshModel();

    void notifyDraftChanged();

    /** The published draft is only kept until the drafts are loaded next. */
    int markVideoGenerated(String videoId);

    // save state: 2 temporary, 0 new, 1 kept
    int getVideoSaveType(String videoId);

    int setVideoSaveType(String videoID, int videoSaveType);

    // parts
    int addNewRecordPart(String videoId, VideoPartInfo videoPathStr);

    int removeLastRecordPart(String videoId);

    String getVideoPartsPath(String videoId);

    int setOriginAudioPartExisted(String videoId, boolean hasOriginAudioPart);

    // source
    int setLocal(String videoId, boolean objective);

    boolean canInteract(String videoId);

    int setVideoPath(String videoId, String joinedVideoPath);

    int setCoverPath(String videoId, String coverPath);

    int setUpdateTime(String videoId, long timeMs);

    // record effects
    int getFilterIdx(String videoId);

    int setFilterIdx(String videoID, int filterIdx);

    String getStickerId(String videoId);

    int setStickerId(String videoId, String stickerID);

    String getStickerPath(String videoId);

    int setStickerPath(String videoId, String stickerPath);

    // music
    DraftMusicInfo getRecordMusicInfo(String videoId);

    int setRecordMusicInfo(String videoId, DraftMusicInfo musicInfo);

    // texts
    String getRecordTags(String videoId);

    int setRecordTags(String videoId, String tagsStr);

    String getRecordDesc(String videoId);

    int setRecordDesc(String videoId, String descStr);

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

    int setInteractType(String videoID, int interactType);

    String getInteractVideoId(String videoId);

    int setInteractVideoId(String videoId, String interactVideID);

    String getInteractVideoPath(String videoId);

    int setInteractVideoPath(String videoId, String interactVideoPath);

    // audio tracks
    boolean isEditOriginAudioEnable(String videoId);

    int setEditOriginAudioEnable(String videoId, boolean audioEnable);

    boolean isEditBgmAudioEnable(String videoId);

    int setEditBgmAudioEnable(String videoId, boolean audioEnable);

    String getJoinOriginAudioPath(String videoId);

    int setJoinOriginAudioPath(String addId, String originalAudioPath);

    String getJoinBgmAudioPath(String videoId);

    int setJoinBgmAudioPath(String addId, String bgmAudioPath);
}
