/*
 * Keeps one draft in memory and maps the DraftEditor and PageStore calls onto it. getCurrentId
 * creates a new draft, findPage loads one from the video edit data service, and getPageIndex
 * writes it back. Every other per-id method works only when pageId equals the loaded draft's id.
 * Otherwise it returns -1, null, 0 or false instead of touching the draft.
 */
package com.tencent.livemaster.business.shortvideo.edit.logic;

import com.tencent.customview.AtUserRange;
import com.tencent.livemaster.business.account.ServiceLocator;
import com.tencent.livemaster.business.shortvideo.common.draftstorage.VideoIdGenerator;
import com.tencent.livemaster.business.shortvideo.common.model.DraftMusicInfo;
import com.tencent.livemaster.business.shortvideo.common.model.VideoDraft;

import java.util.List;

public class DraftEditorImpl implements DraftEditor {

    /**
     * The only draft this editor works on. count() clears it, and clear() and findPage replace it
     * from the service.
     */
    protected VideoDraft currentDraft;

    /**
     * Has a side effect: it replaces the loaded draft with a new VideoDraft(0) under a freshly
     * generated id and returns that id. Nothing is stored until getPageIndex runs.
     */
    @Override
    public String getCurrentId() {
        currentDraft = new VideoDraft(0);
        String id = VideoIdGenerator.generateVideoId();
        currentDraft.setVideoId(id);
        return id;
    }

    /**
     * Makes the service's draft for pageId the current one. If the service has none, later calls
     * for any id are refused.
     */
    @Override
    public VideoDraft findPage(String pageId) {
        currentDraft = ServiceLocator.getVideoEditDataService().getDraft(pageId);
        return currentDraft;
    }

    /**
     * Saves the loaded draft: it stamps the current time, sets the last page to 0, then adds the
     * draft if the service has none under this id or updates it otherwise. Returns 0 when saved
     * and -1 on an id mismatch.
     */
    @Override
    public int getPageIndex(String pageId) {
        if (currentDraft == null || pageId == null || !pageId.equals(currentDraft.getVideoId())) {
            return -1;
        }
        currentDraft.setLastModifyTs(System.currentTimeMillis());
        currentDraft.setLastModifyPage(0);
        if (ServiceLocator.getVideoEditDataService().getDraft(pageId) == null) {
            ServiceLocator.getVideoEditDataService().addDraft(currentDraft);
        } else {
            ServiceLocator.getVideoEditDataService().updateDraft(currentDraft);
        }
        return 0;
    }

    /**
     * Drops the loaded draft and always returns 0, so every later per-id call is refused until
     * getCurrentId or findPage runs.
     */
    @Override
    public int count() {
        currentDraft = null;
        return 0;
    }

    /**
     * Returns the loaded draft's save type, or -1 on an id mismatch.
     */
    @Override
    public int contains(String pageId) {
        if (currentDraft == null || pageId == null || !pageId.equals(currentDraft.getVideoId())) {
            return -1;
        }
        return currentDraft.getVideoSaveType();
    }

    /**
     * Sets the save type in memory only; getPageIndex has to run to store it.
     */
    @Override
    public int updatePage(String pageId, int type) {
        if (currentDraft == null || pageId == null || !pageId.equals(currentDraft.getVideoId())) {
            return -1;
        }
        currentDraft.setVideoSaveType(type);
        return 0;
    }

    /**
     * Returns the interact video id field; despite the method name, it does not return a title.
     */
    @Override
    public String getTitle(String pageId) {
        if (currentDraft == null || pageId == null || !pageId.equals(currentDraft.getVideoId())) {
            return null;
        }
        return currentDraft.getInteractVideoId();
    }

    /**
     * Returns the interact type field, or 0 on an id mismatch.
     */
    @Override
    public int getDuration(String pageId) {
        if (currentDraft == null || pageId == null || !pageId.equals(currentDraft.getVideoId())) {
            return 0;
        }
        return currentDraft.getInteractType();
    }

    /**
     * Reads the record music info and returns copy() of it, not the publish music that
     * setPublishMusic writes. Returns null when the draft has no record music.
     */
    @Override
    public DraftMusicInfo getMusic(String pageId) {
        if (currentDraft == null || pageId == null || !pageId.equals(currentDraft.getVideoId()) || currentDraft.getRecordDraftMusicInfo() == null) {
            return null;
        }
        return currentDraft.getRecordDraftMusicInfo().copy();
    }

    @Override
    public String getPublishDesc(String pageId) {
        if (currentDraft == null || pageId == null || !pageId.equals(currentDraft.getVideoId())) {
            return null;
        }
        return currentDraft.getPublishDesc();
    }

    @Override
    public String getExtraPath(String pageId) {
        if (currentDraft == null || pageId == null || !pageId.equals(currentDraft.getVideoId())) {
            return null;
        }
        return currentDraft.getExtraPath();
    }

    @Override
    public List<AtUserRange> getAtUsers(String pageId) {
        if (currentDraft == null || pageId == null || !pageId.equals(currentDraft.getVideoId())) {
            return null;
        }
        return currentDraft.getAtUserRanges();
    }

    @Override
    public int getFilterIndex(String pageId) {
        if (currentDraft == null || pageId == null || !pageId.equals(currentDraft.getVideoId())) {
            return 0;
        }
        return currentDraft.getFilterIdx();
    }

    @Override
    public String getRecordTags(String pageId) {
        if (currentDraft == null || pageId == null || !pageId.equals(currentDraft.getVideoId())) {
            return null;
        }
        return currentDraft.getRecordTags();
    }

    @Override
    public String getRecordDesc(String pageId) {
        if (currentDraft == null || pageId == null || !pageId.equals(currentDraft.getVideoId())) {
            return null;
        }
        return currentDraft.getRecordDesc();
    }

    @Override
    public String getJoinOriginAudioPath(String pageId) {
        if (currentDraft == null || pageId == null || !pageId.equals(currentDraft.getVideoId())) {
            return null;
        }
        return currentDraft.getJoinOriginAudioPath();
    }

    @Override
    public String getJoinBgmAudioPath(String pageId) {
        if (currentDraft == null || pageId == null || !pageId.equals(currentDraft.getVideoId())) {
            return null;
        }
        return currentDraft.getJoinBgmAudioPath();
    }

    @Override
    public boolean isBgmAudioEnabled(String pageId) {
        if (currentDraft == null || pageId == null || !pageId.equals(currentDraft.getVideoId())) {
            return false;
        }
        return currentDraft.isEditBgmAudioEnable();
    }

    @Override
    public boolean isOriginAudioEnabled(String pageId) {
        if (currentDraft == null || pageId == null || !pageId.equals(currentDraft.getVideoId())) {
            return false;
        }
        return currentDraft.isEditOriginAudioEnable();
    }

    /**
     * This setter and the others below change only the in-memory draft and return 0; the changes
     * reach storage on the next getPageIndex.
     */
    @Override
    public int setOriginAudioEnabled(String pageId, boolean enabled) {
        if (currentDraft == null || pageId == null || !pageId.equals(currentDraft.getVideoId())) {
            return -1;
        }
        currentDraft.setEditOriginAudioEnable(enabled);
        return 0;
    }

    @Override
    public String getPublishTags(String pageId) {
        if (currentDraft == null || pageId == null || !pageId.equals(currentDraft.getVideoId())) {
            return null;
        }
        return currentDraft.getPublishTags();
    }

    @Override
    public boolean isLocal(String pageId) {
        if (currentDraft == null || pageId == null || !pageId.equals(currentDraft.getVideoId())) {
            return false;
        }
        return currentDraft.isLocal();
    }

    @Override
    public int setPublishMusic(String pageId, DraftMusicInfo data) {
        if (currentDraft == null || pageId == null || !pageId.equals(currentDraft.getVideoId())) {
            return -1;
        }
        currentDraft.setPublishDraftMusicInfo(data);
        return 0;
    }

    @Override
    public int setPublishDesc(String pageId, String data) {
        if (currentDraft == null || pageId == null || !pageId.equals(currentDraft.getVideoId())) {
            return -1;
        }
        currentDraft.setPublishDesc(data);
        return 0;
    }

    @Override
    public int setExtraPath(String pageId, String data) {
        if (currentDraft == null || pageId == null || !pageId.equals(currentDraft.getVideoId())) {
            return -1;
        }
        currentDraft.setExtraPath(data);
        return 0;
    }

    @Override
    public int setAtUsers(String pageId, List<AtUserRange> data) {
        if (currentDraft == null || pageId == null || !pageId.equals(currentDraft.getVideoId())) {
            return -1;
        }
        currentDraft.setAtUserRanges(data);
        return 0;
    }

    @Override
    public int setPublishTags(String pageId, String data) {
        if (currentDraft == null || pageId == null || !pageId.equals(currentDraft.getVideoId())) {
            return -1;
        }
        currentDraft.setPublishTags(data);
        return 0;
    }

    @Override
    public int setCoverPath(String pageId, String data) {
        if (currentDraft == null || pageId == null || !pageId.equals(currentDraft.getVideoId())) {
            return -1;
        }
        currentDraft.setCoverPath(data);
        return 0;
    }

    @Override
    public int setLastModifyTs(String pageId, long ts) {
        if (currentDraft == null || pageId == null || !pageId.equals(currentDraft.getVideoId())) {
            return -1;
        }
        currentDraft.setLastModifyTs(ts);
        return 0;
    }

    /**
     * Deletes through the service and passes its result back. The in-memory draft stays loaded, so
     * a later getPageIndex would add it again.
     */
    @Override
    public int deleteDraft(String pageId) {
        if (currentDraft == null || pageId == null || !pageId.equals(currentDraft.getVideoId())) {
            return -1;
        }
        return ServiceLocator.getVideoEditDataService().deleteDraft(pageId);
    }

    @Override
    public int setJoinedVideoPath(String pageId, String data) {
        if (currentDraft == null || pageId == null || !pageId.equals(currentDraft.getVideoId())) {
            return -1;
        }
        currentDraft.setJoinedVideoPath(data);
        return 0;
    }

    /**
     * Reloads the draft under the same id from the service, so any field set since the last
     * getPageIndex is replaced by the stored values.
     */
    @Override
    public void clear() {
        if (currentDraft != null) {
            currentDraft = ServiceLocator.getVideoEditDataService().getDraft(currentDraft.getVideoId());
        }
    }
}
