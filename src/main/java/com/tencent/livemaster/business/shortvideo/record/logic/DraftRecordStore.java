package com.tencent.livemaster.business.shortvideo.record.logic;

import com.tencent.livemaster.business.shortvideo.common.model.DraftMusicInfo;
import com.tencent.livemaster.business.shortvideo.common.model.VideoDraft;
import com.tencent.livemaster.business.shortvideo.common.model.VideoPartInfo;

/**
 * The draft that record holds in memory, addressed by its video id.
 */
public interface DraftRecordStore {

    String createModel();

    VideoDraft loadModel(String videoID);

    int saveModelWithVideoId(String videoId);

    int clearModel();

    int getVideoSaveType(String videoId);

    int setVideoSaveType(String videoID, int videoSaveType);

    int getInteractType(String videoId);

    int setInteractType(String videoID, int interactType);

    int getFilterIdx(String videoId);

    int setFilterIdx(String videoID, int filterIdx);

    String getStickerPath(String videoId);

    int setStickerPath(String videoId, String stickerPath);

    String getStickerId(String videoId);

    int setStickerId(String videoId, String stickerID);

    int setCoverPath(String videoId, String coverPath);

    DraftMusicInfo getRecordMusicInfo(String videoId);

    int setRecordMusicInfo(String videoId, DraftMusicInfo musicInfo);

    String getVideoPartsPath(String videoId);

    String getRecordDesc(String videoId);

    int setRecordDesc(String videoId, String descStr);

    String getRecordTags(String videoId);

    int setRecordTags(String videoId, String tagsStr);

    String getInteractVideoId(String videoId);

    int setInteractVideoId(String videoId, String interactVideID);

    String getInteractVideoPath(String videoId);

    int setInteractVideoPath(String videoId, String interactVideoPath);

    int setLocal(String videoId, boolean objective);

    int deleteModel(String videoId);

    int removeLastRecordPart(String videoId);

    int addNewRecordPart(String videoId, VideoPartInfo videoPathStr);

    int setJoinOriginAudioPath(String addId, String originalAudioPath);

    int setJoinBgmAudioPath(String addId, String bgmAudioPath);

    int setEditOriginAudioEnable(String videoId, boolean audioEnable);

    boolean isEditOriginAudioEnable(String videoId);

    boolean isEditBgmAudioEnable(String videoId);

    int setEditBgmAudioEnable(String videoId, boolean audioEnable);

    int setOriginAudioPartExisted(String videoId, boolean hasOriginAudioPart);

    void refreshModel();
}
