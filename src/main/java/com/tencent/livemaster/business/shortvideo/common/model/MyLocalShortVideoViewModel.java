/*
 * Row model for a short video held as a local file or draft. It extends ShortVideoItem with a
 * local path, title, duration, publish status and upload progress, draft data (music, parts, draft
 * id) and list state. Two flags serve selection and are kept apart: applySelected turns the
 * editing flag on or off, while setSelected marks the row. Music id reads and writes go through
 * the nested DraftMusicInfo and its ShortVideoMusicInfo, which setMusicId creates on demand.
 */
package com.tencent.livemaster.business.shortvideo.common.model;

import com.tencent.livemaster.business.home.model.options.LoadOptions;
import com.tencent.livemaster.business.video.selection.SelectableItem;

import java.util.List;

public class MyLocalShortVideoViewModel extends ShortVideoItem implements SelectableItem {
    private String localPath;
    private String title;
    private long durationMs;
    /**
     * New rows start at INIT. The class itself never changes status; only callers move it through
     * setStatus.
     */
    private ShortVideoStatus status = ShortVideoStatus.INIT;
    private boolean uploaded;

    private LoadOptions linkedItem;

    private int repeatCount;
    private int uploadProgress;

    private DraftMusicInfo musicInfo;

    private List<VideoPartInfo> parts;

    private String draftId;

    private int position;

    private boolean editing;
    private boolean selected;

    private boolean visible;

    /** The interact video id of a publishing item. */
    private String interactVideoId;

    private boolean local;

    private int lastModifyPage;

    private long createTime;


    public enum ShortVideoStatus {
        INIT,
        PUBLISHING,
        PUBLISHED,
        CANCEL,
    }

    /**
     * Leaves summary null, so most inherited getters return empty strings or zeros until a setter
     * creates a summary.
     */
    public MyLocalShortVideoViewModel(int listType) {
        super(listType);
    }

    /**
     * Fixes the list type at 110 for rows built from an existing summary.
     */
    public MyLocalShortVideoViewModel(ShortVideoSummaryInfo summary) {
        super(summary, 110);
    }

    public ShortVideoStatus getStatus() {
        return status;
    }

    public void setStatus(ShortVideoStatus status) {
        this.status = status;
    }

    public long getDurationMs() {
        return durationMs;
    }

    public void setDurationMs(long durationMs) {
        this.durationMs = durationMs;
    }

    public void setMusicInfo(DraftMusicInfo musicInfo) {
        this.musicInfo = musicInfo;
    }

    public DraftMusicInfo getMusicInfo() {
        return musicInfo;
    }

    /**
     * Sets the editing flag, not selected; isEditing reads it back.
     */
    @Override
    public void applySelected(boolean selected) {
        this.editing = selected;
    }

    public boolean isEditing() {
        return editing;
    }

    @Override
    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    @Override
    public boolean isSelected() {
        return selected;
    }

    /**
     * Pads to two digits: 75 seconds gives 01:15. Minutes keep growing past 59, so 3725 seconds
     * gives 62:05.
     */
    private String formatDuration(int seconds) {
        return String.format("%02d:%02d", seconds / 60, seconds % 60);
    }

    public String getDurationText() {
        // Truncates to whole seconds before formatting, so 59999 ms shows as 00:59.
        return formatDuration((int) (durationMs / 1000));
    }

    public String getMusicId() {
        // Returns null when no music has been attached.
        return musicInfo == null ? null : musicInfo.getMusicId();
    }

    public void setMusicId(String musicId) {
        // Builds a missing DraftMusicInfo, then its missing ShortVideoMusicInfo, so the id always
        // has a place to land. A newly built draft music gets the default type and play window.
        if (musicInfo == null) {
            musicInfo = new DraftMusicInfo();
        }
        if (musicInfo.getShortVideoMusicInfo() == null) {
            musicInfo.setShortVideoMusicInfo(new ShortVideoMusicInfo());
        }
        musicInfo.getShortVideoMusicInfo().setMusicId(musicId);
    }

    public boolean isUploaded() {
        return uploaded;
    }

    public void setUploaded(boolean uploaded) {
        this.uploaded = uploaded;
    }

    public String getLocalPath() {
        return localPath;
    }

    public void setLocalPath(String localPath) {
        this.localPath = localPath;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public int getRepeatCount() {
        return repeatCount;
    }

    public void setRepeatCount(int repeatCount) {
        this.repeatCount = repeatCount;
    }

    public boolean isVisible() {
        return visible;
    }

    public void setVisible(boolean visible) {
        this.visible = visible;
    }

    public LoadOptions getLinkedItem() {
        return linkedItem;
    }

    public void setLinkedItem(LoadOptions linkedItem) {
        this.linkedItem = linkedItem;
    }

    public List<VideoPartInfo> getParts() {
        return parts;
    }

    public void setParts(List<VideoPartInfo> parts) {
        this.parts = parts;
    }

    public String getDraftId() {
        return draftId;
    }

    public void setDraftId(String draftId) {
        this.draftId = draftId;
    }

    public int getPosition() {
        return position;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    public int getUploadProgress() {
        return uploadProgress;
    }

    public void setUploadProgress(int uploadProgress) {
        this.uploadProgress = uploadProgress;
    }

    public String getInteractVideoId() {
        return interactVideoId;
    }

    public void setInteractVideoId(String interactVideoId) {
        this.interactVideoId = interactVideoId;
    }

    public boolean isLocal() {
        return local;
    }

    public void setLocal(boolean local) {
        this.local = local;
    }

    public int getLastModifyPage() {
        return lastModifyPage;
    }

    public void setLastModifyPage(int lastModifyPage) {
        this.lastModifyPage = lastModifyPage;
    }

    public long getCreateTime() {
        return createTime;
    }

    public void setCreateTime(long createTime) {
        this.createTime = createTime;
    }
}
