/*
 * Keeps the state of one local draft as it moves from recording to publishing: the recording
 * settings, the interactive-video source, the audio tracks used when joining parts, and the
 * publish-time music, description, tags and mentions. Recording and publishing keep separate
 * music, description and tag fields, so each stage can change its own copy. getDuration derives
 * the length by parsing videoPartsPath as a JSON list of parts. copy() builds a separate draft for
 * editing: music infos are copied through their own copy() and the mention list gets a new
 * container.
 */
package com.tencent.livemaster.business.shortvideo.common.model;

import com.alibaba.fastjson.JSONArray;
import com.tencent.customview.AtUserRange;
import com.tencent.ibg.tcutils.util.CollectionUtil;
import com.tencent.ibg.tcutils.util.StringUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 本地草稿的共享数据
 */
public class VideoDraft implements Cloneable {

    //基本信息
    private String videoId;
    /**
     * The initializer value of 2 never survives construction, because the only constructor assigns
     * the caller's videoSaveType.
     */
    private int videoSaveType = 2;
    private boolean isLocal;
    private long lastModifyTs;
    /**
     * Starts at 0 for a new draft; copy() carries the stored page over unchanged.
     */
    private int lastModifyPage = 0;

    //录制信息
    private int interactType;
    private int filterIdx;

    private String stickerPath;
    private String stickerId;
    private DraftMusicInfo recordDraftMusicInfo; // 录制的音乐
    /**
     * Despite the name, getDuration parses this text as a JSON array of VideoPartInfo, so it must
     * hold that JSON form.
     */
    private String videoPartsPath;
    private String coverPath;//封面

    private String extraPath;

    private String recordDesc; // 简介
    private String recordTags; // 标签

    //合拍信息
    private String interactVideoId;
    private String interactVideoPath;

    //合拍音轨信息
    private String joinOriginAudioPath; //用于拼视频的原声音轨
    private String joinBgmAudioPath; //用于拼视频的背景音乐音轨
    /**
     * Starts as true, so editing of the original-audio track is allowed unless a caller turns it
     * off; the BGM flag below starts false.
     */
    private boolean editOriginAudioEnable = true;//支持编辑原声音轨, 默认开放
    private boolean editBgmAudioEnable;//支持编辑伴奏音轨
    private boolean originAudioPartExisted;//断点录制, 需要拼接原声片段

    private String joinedVideoPath; //用于预览界面显示的拼接视频
    private DraftMusicInfo publishDraftMusicInfo;//发布的音乐
    private String publishDesc; // 简介
    private String publishTags; // 标签

    /**
     * The draft owns this list and never replaces it; setAtUserRanges only refills it, and
     * getAtUserRanges hands out the live list, so changes a caller makes to it change the draft.
     */
    private List<AtUserRange> atUserRanges = new ArrayList<>();

    /**
     * The save type is the only value a draft needs at creation; every other field keeps its
     * default until a setter runs.
     */
    public VideoDraft(int videoSaveType) {
        this.videoSaveType = videoSaveType;
    }

    public String getVideoId() {
        return videoId;
    }

    public void setVideoId(String videoId) {
        this.videoId = videoId;
    }

    public int getVideoSaveType() {
        return videoSaveType;
    }

    public void setVideoSaveType(int videoSaveType) {
        this.videoSaveType = videoSaveType;
    }

    public boolean isLocal() {
        return isLocal;
    }

    public void setLocal(boolean local) {
        isLocal = local;
    }

    public long getLastModifyTs() {
        return lastModifyTs;
    }

    public void setLastModifyTs(long lastModifyTs) {
        this.lastModifyTs = lastModifyTs;
    }

    public int getInteractType() {
        return interactType;
    }

    public void setInteractType(int interactType) {
        this.interactType = interactType;
    }

    public int getFilterIdx() {
        return filterIdx;
    }

    public void setFilterIdx(int filterIdx) {
        this.filterIdx = filterIdx;
    }

    public String getStickerPath() {
        return stickerPath;
    }

    public void setStickerPath(String stickerPath) {
        this.stickerPath = stickerPath;
    }

    public String getStickerId() {
        return stickerId;
    }

    public void setStickerId(String stickerId) {
        this.stickerId = stickerId;
    }

    public DraftMusicInfo getRecordDraftMusicInfo() {
        return recordDraftMusicInfo;
    }

    public void setRecordDraftMusicInfo(DraftMusicInfo recordDraftMusicInfo) {
        this.recordDraftMusicInfo = recordDraftMusicInfo;
    }

    public String getVideoPartsPath() {
        return videoPartsPath;
    }

    public void setVideoPartsPath(String videoPartsPath) {
        this.videoPartsPath = videoPartsPath;
    }

    public String getCoverPath() {
        return coverPath;
    }

    public void setCoverPath(String coverPath) {
        this.coverPath = coverPath;
    }

    public String getRecordDesc() {
        return recordDesc;
    }

    public void setRecordDesc(String recordDesc) {
        this.recordDesc = recordDesc;
    }

    public String getRecordTags() {
        return recordTags;
    }

    public void setRecordTags(String recordTags) {
        this.recordTags = recordTags;
    }

    public String getInteractVideoId() {
        return interactVideoId;
    }

    public void setInteractVideoId(String interactVideoId) {
        this.interactVideoId = interactVideoId;
    }

    public String getInteractVideoPath() {
        return interactVideoPath;
    }

    public void setInteractVideoPath(String interactVideoPath) {
        this.interactVideoPath = interactVideoPath;
    }

    public DraftMusicInfo getPublishDraftMusicInfo() {
        return publishDraftMusicInfo;
    }

    public void setPublishDraftMusicInfo(DraftMusicInfo publishDraftMusicInfo) {
        this.publishDraftMusicInfo = publishDraftMusicInfo;
    }

    public String getPublishDesc() {
        return publishDesc;
    }

    public void setPublishDesc(String publishDesc) {
        this.publishDesc = publishDesc;
    }

    public String getPublishTags() {
        return publishTags;
    }

    public void setPublishTags(String publishTags) {
        this.publishTags = publishTags;
    }

    public String getJoinedVideoPath() {
        return joinedVideoPath;
    }

    public void setJoinedVideoPath(String joinedVideoPath) {
        this.joinedVideoPath = joinedVideoPath;
    }

    /**
     * Total duration in ms of the recorded parts held in videoPartsPath; 0 when there are none.
     */
    public long getDuration() {
        // The null check covers the case where the JSON holds no parts, so a draft without parts
        // yields 0. For example, parts of 3000 and 4500 ms give 7500.
        List<VideoPartInfo> parts = JSONArray.parseArray(videoPartsPath, VideoPartInfo.class);
        long duration = 0;
        if (parts != null) {
            for (VideoPartInfo part : parts) {
                duration += part.getDuration();
            }
        }
        return duration;
    }

    public int getLastModifyPage() {
        return lastModifyPage;
    }

    public void setLastModifyPage(int lastModifyPage) {
        this.lastModifyPage = lastModifyPage;
    }

    public String getExtraPath() {
        return extraPath;
    }

    public void setExtraPath(String extraPath) {
        this.extraPath = extraPath;
    }

    public List<AtUserRange> getAtUserRanges() {
        return atUserRanges;
    }

    /**
     * Clearing first means a null or empty argument leaves the draft with no mentions. Otherwise
     * the elements are copied into the owned list, so later changes to the caller's list do not
     * reach the draft.
     */
    public void setAtUserRanges(List<AtUserRange> atUserRanges) {
        this.atUserRanges.clear();
        if (!CollectionUtil.isNullOrEmpty(atUserRanges)) {
            this.atUserRanges.addAll(atUserRanges);
        }
    }

    public String getJoinOriginAudioPath() {
        return joinOriginAudioPath;
    }

    public void setJoinOriginAudioPath(String joinOriginAudioPath) {
        this.joinOriginAudioPath = joinOriginAudioPath;
    }

    public String getJoinBgmAudioPath() {
        return joinBgmAudioPath;
    }

    public void setJoinBgmAudioPath(String joinBgmAudioPath) {
        this.joinBgmAudioPath = joinBgmAudioPath;
    }

    public boolean isEditOriginAudioEnable() {
        return editOriginAudioEnable;
    }

    public void setEditOriginAudioEnable(boolean editOriginAudioEnable) {
        this.editOriginAudioEnable = editOriginAudioEnable;
    }

    public boolean isEditBgmAudioEnable() {
        return editBgmAudioEnable;
    }

    public void setEditBgmAudioEnable(boolean editBgmAudioEnable) {
        this.editBgmAudioEnable = editBgmAudioEnable;
    }

    public boolean isOriginAudioPartExisted() {
        return originAudioPartExisted;
    }

    public void setOriginAudioPartExisted(boolean originAudioPartExisted) {
        this.originAudioPartExisted = originAudioPartExisted;
    }

    /**
     * A null or empty id both count as missing.
     */
    public boolean hasVideoId() {
        return !StringUtil.isEmpty(videoId);
    }

    /**
     * Produces an independent draft for editing. Strings and primitives are shared as values, both
     * music infos are duplicated through their copy() with null kept as null, and mentions go into
     * the new draft's own list. The AtUserRange elements themselves are the same objects in both
     * drafts.
     */
    public VideoDraft copy() {
        // The save type goes through the constructor, because the new draft has no setter call for
        // it below.
        VideoDraft draft = new VideoDraft(videoSaveType);
        draft.setVideoId(this.videoId);
        draft.setLocal(this.isLocal);
        draft.setLastModifyTs(this.lastModifyTs);
        draft.setLastModifyPage(this.lastModifyPage);
        draft.setInteractType(this.interactType);
        draft.setFilterIdx(this.filterIdx);
        draft.setStickerPath(this.stickerPath);
        draft.setStickerId(this.stickerId);
        // Copying the music info means that later edits to the copy's recording music leave this
        // draft's music untouched.
        draft.setRecordDraftMusicInfo(this.recordDraftMusicInfo != null ? this.recordDraftMusicInfo.copy() : null);
        draft.setVideoPartsPath(this.videoPartsPath);
        draft.setCoverPath(this.coverPath);
        draft.setRecordTags(this.recordTags);
        draft.setRecordDesc(this.recordDesc);
        draft.setInteractVideoId(this.interactVideoId);
        draft.setInteractVideoPath(this.interactVideoPath);
        draft.setJoinOriginAudioPath(this.joinOriginAudioPath);
        draft.setJoinBgmAudioPath(this.joinBgmAudioPath);
        draft.setEditOriginAudioEnable(this.editOriginAudioEnable);
        draft.setEditBgmAudioEnable(this.editBgmAudioEnable);
        draft.setOriginAudioPartExisted(this.originAudioPartExisted);
        draft.setPublishDraftMusicInfo(this.publishDraftMusicInfo != null ? this.publishDraftMusicInfo.copy() : null);
        draft.setJoinedVideoPath(this.joinedVideoPath);
        draft.setPublishTags(this.publishTags);
        draft.setPublishDesc(this.publishDesc);
        draft.setExtraPath(this.extraPath);
        // This fills the copy's separate list, so adding or removing a mention in one draft does
        // not change the other.
        draft.setAtUserRanges(this.atUserRanges);
        return draft;
    }

    @Override
    public String toString() {
        // Puts each field on its own line for logging. Music infos appear only as their music id,
        // or null when unset. extraPath and the mention list are not printed.
        StringBuilder sb = new StringBuilder();
        sb.append("mVideoID = ").append(videoId).append(" \n");
        sb.append("mVideoSaveType = ").append(videoSaveType).append(" \n");
        sb.append("mLastModifyTs = ").append(lastModifyTs).append(" \n");
        sb.append("mLastModifyPage = ").append(lastModifyPage).append(" \n");
        sb.append("mInteractType = ").append(interactType).append(" \n");
        sb.append("mFilterIdx = ").append(filterIdx).append(" \n");
        sb.append("mStickerPath = ").append(stickerPath).append(" \n");
        sb.append("mStickerId = ").append(stickerId).append(" \n");
        sb.append("mRecordDraftMusicInfo = ").append(recordDraftMusicInfo != null ? recordDraftMusicInfo.getMusicId() : null).append(" \n");
        sb.append("mVideoPartsPath = ").append(videoPartsPath).append(" \n");
        sb.append("mCoverPath = ").append(coverPath).append(" \n");
        sb.append("mVideoID = ").append(videoId).append(" \n");
        sb.append("mRecordDesc = ").append(recordDesc).append(" \n");
        sb.append("mRecordTags = ").append(recordTags).append("\n");
        sb.append("mInteractVideoId = ").append(interactVideoId).append(" \n");
        sb.append("mInteractVideoPath = ").append(interactVideoPath).append(" \n");
        sb.append("mJoinedVideoPath = ").append(joinedVideoPath).append(" \n");
        sb.append("mPublishDraftMusicInfo = ").append(publishDraftMusicInfo != null ? publishDraftMusicInfo.getMusicId() : null).append(" \n");
        sb.append("mPublishDesc = ").append(publishDesc).append(" \n");
        sb.append("mPublishTags = ").append(publishTags).append(" \n");
        sb.append("mIsLocal = ").append(isLocal).append(" \n");
        sb.append("mJoinOriginAudioPath = ").append(joinOriginAudioPath).append(" \n");
        sb.append("mJoinBgmAudioPath = ").append(joinBgmAudioPath).append(" \n");
        sb.append("mEditOriginAudioEnable = ").append(editOriginAudioEnable).append(" \n");
        sb.append("mEditBgmAudioEnable = ").append(editBgmAudioEnable).append(" \n");
        sb.append("mOriginAudioPartExisted = ").append(originAudioPartExisted).append(" \n");
        return sb.toString();
    }

}
