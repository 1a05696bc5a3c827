/*
 * Holds one video draft in memory and lets callers read and edit its fields, writing it to the
 * video edit data service only when asked. createModel or loadModel sets the current draft, and
 * every accessor takes a video ID and acts only when that ID equals the current draft's ID,
 * otherwise returning -1, null or false. Edits stay in memory until saveModelWithVideoId adds or
 * updates the stored draft. Recorded parts are kept inside the draft as a JSON array string, which
 * is parsed and rewritten on each add or remove. clearModel drops the draft without touching
 * storage, and refreshModel replaces it with the stored copy.
 */
package com.tencent.livemaster.business.shortvideo.record.logic;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.tencent.ibg.tcbusiness.log.Logger;
import com.tencent.livemaster.business.account.ServiceLocator;
import com.tencent.livemaster.business.shortvideo.common.draftstorage.VideoIdGenerator;
import com.tencent.livemaster.business.shortvideo.common.model.DraftMusicInfo;
import com.tencent.livemaster.business.shortvideo.common.model.VideoDraft;
import com.tencent.livemaster.business.shortvideo.common.model.VideoPartInfo;
import com.tencent.livemaster.report.shortvideoupload.ShortVideoReport;

import java.util.ArrayList;
import java.util.List;

public class DraftRecordStoreImpl implements DraftRecordStore {
    private static String LOG_TAG = "SHORT_VIDEO_DRAFT";

    /**
     * The single draft shared by every method; it is null until createModel or loadModel runs, and
     * after clearModel.
     */
    protected VideoDraft currentModel;

    @Override
    public String createModel() {
        // Replaces any current draft without saving it; the draft is built with constructor
        // argument 2 and gets a freshly generated ID.
        currentModel = new VideoDraft(2);
        String videoId = VideoIdGenerator.generateVideoId();
        currentModel.setVideoId(videoId);
        // Callers must keep this ID, because every other method matches its videoId argument
        // against it.
        return videoId;
    }

    @Override
    public VideoDraft loadModel(String videoID) {
        // Whatever the service returns becomes the current draft; if that is null, every
        // ID-checked method fails until another create or load.
        currentModel =  ServiceLocator.getVideoEditDataService().getDraft(videoID);
        return currentModel;
    }

    @Override
    public int saveModelWithVideoId(String videoId) {
        // Same guard as every ID-taking method: no current draft, a null ID or a different ID
        // gives -1 and changes nothing.
        if(currentModel != null && videoId != null && videoId.equals(currentModel.getVideoId())){
            // The modify time and page are stamped on the in-memory draft before it is written, so
            // the stored copy carries them.
            currentModel.setLastModifyTs(System.currentTimeMillis());
            currentModel.setLastModifyPage(1);
            // A lookup by ID decides the write: no stored draft means addDraft, an existing one
            // means updateDraft, so repeated saves of one ID update rather than add again.
            if(ServiceLocator.getVideoEditDataService().getDraft(videoId) == null){
                Logger.verbose(LOG_TAG, "saveModelWithVideoID addModel = " + videoId);
                ServiceLocator.getVideoEditDataService().addDraft(currentModel);
            }
            else{
                Logger.verbose(LOG_TAG, "saveModelWithVideoID updateModelByID = " + videoId);
                ServiceLocator.getVideoEditDataService().updateDraft(currentModel);
            }
            return 0;
        }
        return -1;
    }

    @Override
    public int clearModel() {
        // Only forgets the in-memory draft; anything not saved with saveModelWithVideoId is lost,
        // and the stored draft is untouched.
        currentModel = null;
        return 0;
    }

    @Override
    public int getVideoSaveType(String videoId) {
        if(currentModel != null && videoId != null && videoId.equals(currentModel.getVideoId())){
            // Read from the in-memory draft, so it reflects unsaved edits made through this
            // object.
            return currentModel.getVideoSaveType();
        }
        return -1;
    }

    @Override
    public int setVideoSaveType(String videoID, int videoSaveType) {
        if(currentModel != null && videoID != null && videoID.equals(currentModel.getVideoId())){
            currentModel.setVideoSaveType(videoSaveType);
            return 0;
        }
        return -1;
    }

    @Override
    public int getInteractType(String videoId) {
        if(currentModel != null && videoId != null && videoId.equals(currentModel.getVideoId())){
            return currentModel.getInteractType();
        }
        return -1;
    }

    @Override
    public int setInteractType(String videoID, int interactType) {
        if(currentModel != null && videoID != null && videoID.equals(currentModel.getVideoId())){
            currentModel.setInteractType(interactType);
            return 0;
        }
        return -1;
    }

    @Override
    public int getFilterIdx(String videoId) {
        if(currentModel != null && videoId != null && videoId.equals(currentModel.getVideoId())){
            return currentModel.getFilterIdx();
        }
        return -1;
    }

    @Override
    public int setFilterIdx(String videoID, int filterIdx) {
        if(currentModel != null && videoID != null && videoID.equals(currentModel.getVideoId())){
            currentModel.setFilterIdx(filterIdx);
            return 0;
        }
        return -1;
    }

    @Override
    public String getStickerPath(String videoId) {
        if(currentModel != null && videoId != null && videoId.equals(currentModel.getVideoId())){
            return currentModel.getStickerPath();
        }
        return null;
    }

    @Override
    public int setStickerPath(String videoId, String stickerPath) {
        if(currentModel != null && videoId != null && videoId.equals(currentModel.getVideoId())){
            currentModel.setStickerPath(stickerPath);
            return 0;
        }
        return -1;
    }

    @Override
    public String getStickerId(String videoId) {
        if(currentModel != null && videoId != null && videoId.equals(currentModel.getVideoId())){
            return currentModel.getStickerId();
        }
        return null;
    }

    @Override
    public int setStickerId(String videoId, String stickerID) {
        if(currentModel != null && videoId != null && videoId.equals(currentModel.getVideoId())){
            currentModel.setStickerId(stickerID);
            return 0;
        }
        return -1;
    }

    /**
     * Unlike most fields here, the cover path has a setter but no matching getter in this class.
     */
    @Override
    public int setCoverPath(String videoId, String coverPath) {
        if(currentModel != null && videoId != null && videoId.equals(currentModel.getVideoId())){
            currentModel.setCoverPath(coverPath);
            return 0;
        }
        return -1;
    }

    @Override
    public DraftMusicInfo getRecordMusicInfo(String videoId) {
        // Returns the result of copy() rather than the stored object; null both when no music is
        // set and when the ID does not match.
        if(currentModel != null && videoId != null && videoId.equals(currentModel.getVideoId())){
            if(currentModel.getRecordDraftMusicInfo() != null){
                return currentModel.getRecordDraftMusicInfo().copy();
            }
            return null;
        }
        return null;
    }

    @Override
    public int setRecordMusicInfo(String videoId, DraftMusicInfo musicInfo) {
        if(currentModel != null && videoId != null && videoId.equals(currentModel.getVideoId())){
            // Stores the result of copy() on the argument instead of the caller's instance;
            // passing null clears the music info.
            currentModel.setRecordDraftMusicInfo(musicInfo != null ? musicInfo.copy() : null);
            return 0;
        }
        return -1;
    }

    /**
     * This is the raw JSON array string of recorded parts that addNewRecordPart and
     * removeLastRecordPart rewrite.
     */
    @Override
    public String getVideoPartsPath(String videoId) {
        if(currentModel != null && videoId != null && videoId.equals(currentModel.getVideoId())){
            return currentModel.getVideoPartsPath();
        }
        return null;
    }

    @Override
    public String getRecordDesc(String videoId) {
        if(currentModel != null && videoId != null && videoId.equals(currentModel.getVideoId())){
            return currentModel.getRecordDesc();
        }
        return null;
    }

    @Override
    public int setRecordDesc(String videoId, String descStr) {
        if(currentModel != null && videoId != null && videoId.equals(currentModel.getVideoId())){
            currentModel.setRecordDesc(descStr);
            return 0;
        }
        return -1;
    }

    @Override
    public String getRecordTags(String videoId) {
        if(currentModel != null && videoId != null && videoId.equals(currentModel.getVideoId())){
            return currentModel.getRecordTags();
        }
        return null;
    }

    @Override
    public int setRecordTags(String videoId, String tagsStr) {

        if(currentModel != null && videoId != null && videoId.equals(currentModel.getVideoId())){
            currentModel.setRecordTags(tagsStr);
            return 0;
        }
        return -1;
    }

    @Override
    public String getInteractVideoId(String videoId) {
        if(currentModel != null && videoId != null && videoId.equals(currentModel.getVideoId())){
            return currentModel.getInteractVideoId();
        }
        return null;
    }

    @Override
    public int setInteractVideoId(String videoId, String interactVideID) {
        if(currentModel != null && videoId != null && videoId.equals(currentModel.getVideoId())){
            currentModel.setInteractVideoId(interactVideID);
            return 0;
        }
        return -1;
    }

    @Override
    public String getInteractVideoPath(String videoId) {
        if(currentModel != null && videoId != null && videoId.equals(currentModel.getVideoId())){
            return currentModel.getInteractVideoPath();
        }
        return null;
    }

    @Override
    public int setInteractVideoPath(String videoId, String interactVideoPath) {
        if(currentModel != null && videoId != null && videoId.equals(currentModel.getVideoId())){
            currentModel.setInteractVideoPath(interactVideoPath);
            return 0;
        }
        return -1;
    }

    /**
     * The flag is stored as given and read back by UnfinishedRecordFinderImpl through isLocal.
     */
    @Override
    public int setLocal(String videoId, boolean objective) {
        if(currentModel != null && videoId != null && videoId.equals(currentModel.getVideoId())){
            currentModel.setLocal(objective);
            return 0;
        }
        return -1;
    }

    @Override
    public int deleteModel(String videoId) {
        if(currentModel != null && videoId != null && videoId.equals(currentModel.getVideoId())){
            // The report call runs before the delete, so it is made even if deleteDraft then
            // fails.
            ShortVideoReport.deleteRecord(videoId);
            // The return value is whatever deleteDraft returns, not the 0 used by the other
            // setters.
            return ServiceLocator.getVideoEditDataService().deleteDraft(videoId);
        }
        return -1;
    }

    @Override
    public int removeLastRecordPart(String videoId) {
        if(currentModel != null && videoId != null && videoId.equals(currentModel.getVideoId())){
            long beginTs = System.currentTimeMillis();
            // The part list is rebuilt from the JSON string on every call, and the time this takes
            // is logged below.
            List<VideoPartInfo> lastRecords = JSONArray.parseArray(currentModel.getVideoPartsPath(), VideoPartInfo.class);
            if(lastRecords != null && !lastRecords.isEmpty()){
                // Drops the last element only when there is one; an empty list stays empty.
                lastRecords.remove(lastRecords.size() - 1);
            }
            if(lastRecords != null){
                // The save type follows the remaining part count; for example two parts become one
                // and the type is set to 0, one part becomes none and the type is set to 2.
                if(lastRecords.size() == 0){
                    currentModel.setVideoSaveType(2);
                }
                else{
                    currentModel.setVideoSaveType(0);
                }
            }
            // The shortened list is serialised back into the draft in memory only; it reaches
            // storage on the next save.
            currentModel.setVideoPartsPath(JSON.toJSONString(lastRecords));
            Logger.verbose(LOG_TAG, "removeLastRecordPart duration = " + (System.currentTimeMillis() - beginTs) + " , current pathString = " + currentModel.getVideoPartsPath() + " , saveType = " + currentModel.getVideoSaveType());
            return 0;
        }
        return -1;
    }

    @Override
    public int addNewRecordPart(String videoId, VideoPartInfo videoPathStr) {
        if(currentModel != null && videoId != null && videoId.equals(currentModel.getVideoId())){
            long beginTs = System.currentTimeMillis();
            // Parsing the current parts string gives the list to append to; a null result starts a
            // new empty list.
            List<VideoPartInfo> lastRecords  = JSONArray.parseArray(currentModel.getVideoPartsPath(), VideoPartInfo.class);
            if(lastRecords == null){
                lastRecords  = new ArrayList<>();
            }
            // The new part goes at the end, so removeLastRecordPart undoes the most recent add.
            lastRecords.add(videoPathStr);
            if(lastRecords.size() != 0){
                // With at least one part the save type is set to 0; for example an empty draft
                // that gets one part moves to save type 0.
                currentModel.setVideoSaveType(0);
            }
            currentModel.setVideoPartsPath(JSON.toJSONString(lastRecords));
            Logger.verbose(LOG_TAG, "addNewRecordPart duration = " + (System.currentTimeMillis() - beginTs) + " , current pathString = " + currentModel.getVideoPartsPath() + " , saveType = " + currentModel.getVideoSaveType());
            return 0;
        }
        return -1;
    }

    @Override
    public int setJoinOriginAudioPath(String addId, String originalAudioPath) {
        // Matches the current draft's video ID even though the parameter is named addId.
        if(currentModel != null && addId != null && addId.equals(currentModel.getVideoId())){
            currentModel.setJoinOriginAudioPath(originalAudioPath);
            return 0;
        }
        return -1;
    }

    @Override
    public int setJoinBgmAudioPath(String addId, String bgmAudioPath) {
        if(currentModel != null && addId != null && addId.equals(currentModel.getVideoId())){
            currentModel.setJoinBgmAudioPath(bgmAudioPath);
            return 0;
        }
        return -1;
    }

    @Override
    public int setEditOriginAudioEnable(String videoId, boolean audioEnable) {
        if(currentModel != null && videoId != null && videoId.equals(currentModel.getVideoId())){
            currentModel.setEditOriginAudioEnable(audioEnable);
            return 0;
        }
        return -1;
    }

    @Override
    public boolean isEditOriginAudioEnable(String videoId) {
        if(currentModel != null && videoId != null && videoId.equals(currentModel.getVideoId())){
            return currentModel.isEditOriginAudioEnable();
        }
        // A mismatched or missing draft reads as false, the same as a disabled flag.
        return false;
    }

    @Override
    public boolean isEditBgmAudioEnable(String videoId) {
        if(currentModel != null && videoId != null && videoId.equals(currentModel.getVideoId())){
            return currentModel.isEditBgmAudioEnable();
        }
        return false;
    }

    @Override
    public int setEditBgmAudioEnable(String videoId, boolean audioEnable) {
        if(currentModel != null && videoId != null && videoId.equals(currentModel.getVideoId())){
            currentModel.setEditBgmAudioEnable(audioEnable);
            return 0;
        }
        return -1;
    }

    @Override
    public int setOriginAudioPartExisted(String videoId, boolean hasOriginAudioPart) {
        if(currentModel != null && videoId != null && videoId.equals(currentModel.getVideoId())){
            currentModel.setOriginAudioPartExisted(hasOriginAudioPart);
            return 0;
        }
        return -1;
    }

    @Override
    public void refreshModel() {
        // 从数据库重新加载当前草稿
        if(currentModel != null){
            // The stored copy replaces the in-memory one, so unsaved edits are discarded; if
            // getDraft returns null, the current draft becomes null.
            currentModel = ServiceLocator.getVideoEditDataService().getDraft(currentModel.getVideoId());
        }

    }
}
