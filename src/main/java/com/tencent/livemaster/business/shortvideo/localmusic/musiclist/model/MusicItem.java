/*
 * Holds one local audio file as a plain bean on top of MusicItemViewModel. Every field is set and
 * read only through its own setter and getter, and no setter checks or converts its value. Every
 * field starts at its Java default: null for strings, 0 for numbers and false for selected. Raw
 * values and their display texts are separate fields, so whatever fills an item sets both; nothing
 * here derives one from the other.
 */
package com.tencent.livemaster.business.shortvideo.localmusic.musiclist.model;

import com.tencent.livemaster.business.shortvideo.music.ui.model.MusicItemViewModel;

/**
 * A local audio file found by the scanner, stored in AudioInfoDatabase and listed for upload.
 * type is the stored type (0 scanned, 1 uploaded), status the upload state.
 */
public class MusicItem extends MusicItemViewModel {
    private String songName;
    private String singerName;
    private String hash;
    private String fileExt;
    /**
     * Raw size; fileSizeText is not updated when this changes.
     */
    private long fileSize;
    private String fileSizeText;
    private String filePath;
    /**
     * Raw duration; durationText must be set on its own to match it.
     */
    private long duration;
    private String durationText;
    private String downloadUrl;
    private String createTime;
    /**
     * Plain int, with no check against the known upload states.
     */
    private int status;
    /**
     * Stored as given; no range is enforced here.
     */
    private int uploadProgress;
    private String category;
    private String childCategory;
    private boolean selected;

    public String getSongName() { return songName; }
    public void setSongName(String songName) { this.songName = songName; }
    public String getSingerName() { return singerName; }
    public void setSingerName(String singerName) { this.singerName = singerName; }
    public String getHash() { return hash; }
    public void setHash(String hash) { this.hash = hash; }
    public String getFileExt() { return fileExt; }
    public void setFileExt(String fileExt) { this.fileExt = fileExt; }
    public long getFileSize() { return fileSize; }
    public void setFileSize(long fileSize) { this.fileSize = fileSize; }
    public String getFileSizeText() { return fileSizeText; }
    public void setFileSizeText(String fileSizeText) { this.fileSizeText = fileSizeText; }
    public String getFilePath() { return filePath; }
    public void setFilePath(String filePath) { this.filePath = filePath; }
    public long getDuration() { return duration; }
    public void setDuration(long duration) { this.duration = duration; }
    public String getDurationText() { return durationText; }
    public void setDurationText(String durationText) { this.durationText = durationText; }
    public String getDownloadUrl() { return downloadUrl; }
    public void setDownloadUrl(String downloadUrl) { this.downloadUrl = downloadUrl; }
    public String getCreateTime() { return createTime; }
    public void setCreateTime(String createTime) { this.createTime = createTime; }
    public int getStatus() { return status; }
    public void setStatus(int status) { this.status = status; }
    /**
     * Writes the type field inherited from MusicItemViewModel; this class declares no field or
     * getter of its own for it.
     */
    public void setType(int type) { this.type = type; }
    public int getUploadProgress() { return uploadProgress; }
    public void setUploadProgress(int uploadProgress) { this.uploadProgress = uploadProgress; }
    public String getCategory() { return category; }
    public void setCategory(String category) { this.category = category; }
    public String getChildCategory() { return childCategory; }
    public void setChildCategory(String childCategory) { this.childCategory = childCategory; }
    public boolean isSelected() { return selected; }
    public void setSelected(boolean selected) { this.selected = selected; }
}
