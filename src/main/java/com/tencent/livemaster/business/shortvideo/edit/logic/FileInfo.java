/*
 * Describes one media file picked by the user: its path, name, thumbnail, duration, selection
 * order, enabled flag and trim offsets. It extends MusicItemViewModel, so it can sit in the same
 * list model. Instances are built through one of the constructors, filled through setters, and
 * copied with cloneNewFileInfo when an independent copy of these fields is needed.
 */
package com.tencent.livemaster.business.shortvideo.edit.logic;

import com.tencent.livemaster.business.shortvideo.music.ui.model.MusicItemViewModel;

import java.io.Serializable;

public class FileInfo extends MusicItemViewModel implements Serializable {

    /**
     * Meant as values for mFileType. Because mFileType starts at 0, a new instance reads as
     * FILE_TYPE_VIDEO until setFileType is called.
     */
    public static final int FILE_TYPE_VIDEO = 0;
    public static final int FILE_TYPE_IMAGE = 1;

    /**
     * Passes data type 9 to the superclass, the same value the four-argument constructor uses.
     */
    public FileInfo()
    {
        this(9);
    }

    public FileInfo(int dataType)
    {
        super(dataType);
    }

    /**
     * The int duration is widened to long and stored in the same field that getDurationMs reads.
     */
    public FileInfo(String path, String fileName, String thumbPath, int duration)
    {
        super(9);
        this.filePath = path;
        this.fileName = fileName;
        this.thumbPath = thumbPath;
        this.duration = duration;
    }

    private String filePath;
    private String fileName;
    private boolean isSelected = false;
    private String thumbPath;
    private long duration;

    //文件类型
    private int mFileType;
    //文件选择顺序
    private int mSelectIndex;
    //视频的起止时间
    private long mStartOffsetMs;
    private long mEndOffsetMs;
    /**
     * Defaults to true, so a file counts as enabled until setIsEnable(false) is called.
     */
    private boolean mIsEnable = true;
    public String getFilePath() {
        return filePath;
    }

    public void setFilePath(String filePath) {
        this.filePath = filePath;
    }
    
    public String getFileName() {
        return fileName;
    }

    public void setFileName(String fileName) {
        this.fileName = fileName;
    }

    public void setSelected(boolean isSelected) { this.isSelected = isSelected; }

    public boolean isSelected() { return isSelected; }

    public void setThumbPath(String thumbPath) { this.thumbPath = thumbPath; }

    public String getThumbPath() { return thumbPath; }

    public void setDurationMs(long duration) { this.duration = duration; }

    public long getDurationMs() {
        return duration;
    }

    public int getFileType() {
        return mFileType;
    }

    public void setFileType(int fileType) {
        mFileType = fileType;
    }

    public int getSelectIndex() {
        return mSelectIndex;
    }

    public void setSelectIndex(int selectIndex) {
        mSelectIndex = selectIndex;
    }

    public long getStartOffsetMs() {
        return mStartOffsetMs;
    }

    public void setStartOffsetMs(long startOffsetMs) {
        mStartOffsetMs = startOffsetMs;
    }

    public long getEndOffsetMs() {
        return mEndOffsetMs;
    }

    public void setEndOffsetMs(long endOffsetMs) {
        mEndOffsetMs = endOffsetMs;
    }

    public boolean isEnable() {
        return mIsEnable;
    }

    public void setIsEnable(boolean isEnable) {
        mIsEnable = isEnable;
    }
    /**
     * Copies every field declared in this class into an instance made by the no-argument
     * constructor. The copy therefore always has data type 9, and superclass fields of this
     * instance are not carried over. Strings are shared references, which has no effect because
     * String is immutable.
     */
    public FileInfo cloneNewFileInfo() {
        FileInfo fileInfo = new FileInfo();
        fileInfo.setFilePath(getFilePath());
        fileInfo.setFileName(getFileName());
        fileInfo.setThumbPath(getThumbPath());
        fileInfo.setSelected(isSelected());
        fileInfo.setDurationMs(getDurationMs());
        fileInfo.setFileType(getFileType());
        fileInfo.setSelectIndex(getSelectIndex());
        fileInfo.setStartOffsetMs(getStartOffsetMs());
        fileInfo.setEndOffsetMs(getEndOffsetMs());
        fileInfo.setIsEnable(isEnable());
        return fileInfo;
    }

    @Override
    public String toString() {
        final StringBuilder sb = new StringBuilder("FileInfo{");
        sb.append(", filePath='").append(filePath).append('\'');
        sb.append(", fileName='").append(fileName).append('\'');
        sb.append(", thumbPath='").append(thumbPath).append('\'');
        sb.append(", isSelected=").append(isSelected);
        sb.append(", duration=").append(duration);
        sb.append('}');
        return sb.toString();
    }
}
