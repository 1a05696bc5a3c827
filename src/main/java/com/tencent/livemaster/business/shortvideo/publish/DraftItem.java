/*
 * Holds the editable state of a short-video draft and turns it into a VideoDraft. Setters fill the
 * fields in any order. toVideoDraft then copies them across, and through buildPartsJson it turns
 * the stored JSON array of part paths into a JSON list of part records with durations, dropping
 * parts whose files no longer exist.
 */
package com.tencent.livemaster.business.shortvideo.publish;

import com.alibaba.fastjson.JSON;
import com.tencent.ibg.tcutils.util.JsonUtil;
import com.tencent.livemaster.business.shortvideo.common.model.DraftMusicInfo;
import com.tencent.livemaster.business.shortvideo.common.model.VideoDraft;
import com.tencent.livemaster.business.shortvideo.common.model.VideoPartInfo;
import com.tencent.livemaster.business.shortvideo.util.ShortVideoFileUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;

public class DraftItem {

    private String videoId;
    private boolean local;
    private long lastModifyTs;

    /**
     * JSON array text of part file paths, e.g. ["/a/p1.mp4","/a/p2.mp4"], which only
     * buildPartsJson parses.
     */
    private String partPaths;
    private String coverPath;
    private String stickerPath;
    private String stickerId;
    private int filterIdx;
    private String interactVideoId;
    /**
     * Stays 0 unless setInteractType is called, and is copied as-is into the draft.
     */
    private int interactType = 0;
    private String interactVideoPath;

    private String publishTags;
    private String publishDesc;
    private DraftMusicInfo recordDraftMusicInfo;
    /**
     * Defaults to true, so a draft built without calling setEditOriginAudioEnable keeps the
     * original audio enabled.
     */
    private boolean editOriginAudioEnable = true;

    public void setRecordDraftMusicInfo(DraftMusicInfo draftMusicInfo) {
        recordDraftMusicInfo = draftMusicInfo;
    }

    public void setPublishDesc(String publishDesc) {
        this.publishDesc = publishDesc;
    }

    public void setPublishTags(String publishTags) {
        this.publishTags = publishTags;
    }

    public void setCoverPath(String coverPath) {
        this.coverPath = coverPath;
    }

    public String getVideoId() {
        return videoId;
    }

    public void setVideoId(String videoId) {
        this.videoId = videoId;
    }

    public void setLocal(boolean isLocal) {
        this.local = isLocal;
    }

    public void setLastModifyTs(long lastModifyTs) {
        this.lastModifyTs = lastModifyTs;
    }

    /**
     * The text is stored unchecked; it is parsed as a JSON array only later, in buildPartsJson.
     */
    public void setVideoPartsPath(String partPaths) {
        this.partPaths = partPaths;
    }

    public void setFilterIdx(int filterIdx) {
        this.filterIdx = filterIdx;
    }

    public void setStickerPath(String stickerPath) {
        this.stickerPath = stickerPath;
    }

    public void setStickerId(String stickerId) {
        this.stickerId = stickerId;
    }

    public void setInteractVideoId(String interactVideoId) {
        this.interactVideoId = interactVideoId;
    }

    public void setInteractType(int type) {
        this.interactType = type;
    }

    public void setInteractVideoPath(String path) {
        this.interactVideoPath = path;
    }

    public void setEditOriginAudioEnable(boolean enable) {
        this.editOriginAudioEnable = enable;
    }

    /**
     * Builds a new VideoDraft on every call and leaves this item unchanged. Parts are rebuilt from
     * disk each time, so two calls can give different part lists if files were deleted in between.
     */
    public VideoDraft toVideoDraft() {
        VideoDraft videoDraft = new VideoDraft(1);
        videoDraft.setLastModifyPage(0);
        videoDraft.setLastModifyTs(lastModifyTs);
        videoDraft.setCoverPath(coverPath);
        videoDraft.setLocal(local);
        videoDraft.setVideoPartsPath(buildPartsJson());
        videoDraft.setInteractVideoPath(interactVideoPath);
        videoDraft.setInteractVideoId(interactVideoId);
        videoDraft.setPublishTags(publishTags);
        videoDraft.setRecordDraftMusicInfo(recordDraftMusicInfo);
        videoDraft.setPublishDesc(publishDesc);
        videoDraft.setStickerId(stickerId);
        videoDraft.setStickerPath(stickerPath);
        videoDraft.setFilterIdx(filterIdx);
        videoDraft.setInteractType(interactType);
        videoDraft.setEditOriginAudioEnable(editOriginAudioEnable);
        videoDraft.setVideoId(videoId);
        return videoDraft;
    }

    /**
     * Returns a JSON list of VideoPartInfo, one per listed path whose file still exists, each with
     * its duration from ShortVideoFileUtil, in input order. E.g. ["a.mp4","b.mp4"] with b.mp4
     * deleted yields a one-element list for a.mp4.
     */
    private String buildPartsJson() {
        List<VideoPartInfo> partInfoList = new ArrayList<>();
        JSONArray partsPathArr = JsonUtil.parseJsonArray(partPaths);
        // When partPaths parses to no array, the loop is skipped and the serialized empty list is
        // returned.
        if (partsPathArr != null) {
            int pathCount = partsPathArr.length();
            for (int i = 0; i < pathCount; i++) {
                String path = JsonUtil.getString(partsPathArr, i);
                // Non-string or null entries are skipped rather than failing the whole conversion.
                if (path != null) {
                    File partFile = new File(path);
                    // Missing files are dropped without notice, so only parts present at
                    // conversion time reach the draft.
                    if (partFile.exists()) {
                        VideoPartInfo part = new VideoPartInfo();
                        part.setPath(path);
                        part.setDuration(ShortVideoFileUtil.getVideoDuration(path));
                        partInfoList.add(part);
                    }
                }
            }
        }
        return JSON.toJSONString(partInfoList);
    }
}
