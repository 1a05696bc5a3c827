package com.tencent.livemaster.business.shortvideo.util;

import java.io.Serializable;

/**
 * A local video file handed to the cut screen: its path, name and duration in ms.
 */
public class TCVideoFileInfo implements Serializable {

    private String filePath;
    private String fileName;
    private long duration;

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

    public long getDuration() {
        return duration;
    }

    public void setDuration(long duration) {
        this.duration = duration;
    }
}
