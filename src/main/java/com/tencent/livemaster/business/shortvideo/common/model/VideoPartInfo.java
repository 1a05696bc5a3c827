package com.tencent.livemaster.business.shortvideo.common.model;

import com.tencent.ugc.PartInfo;

/**
 * One recorded or imported part of a short video draft: its file, its duration in ms and the pcm
 * of its original audio. Drafts store lists of these as JSON.
 */
public class VideoPartInfo {

    private String path;
    private long duration;
    private String originAudioPath;

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public long getDuration() {
        return duration;
    }

    public void setDuration(long duration) {
        this.duration = duration;
    }

    public String getOriginAudioPath() {
        return originAudioPath;
    }

    public void setOriginAudioPath(String originAudioPath) {
        this.originAudioPath = originAudioPath;
    }

    public PartInfo toPartInfo() {
        return new PartInfo(path, duration);
    }

    @Override
    public String toString() {
        return "VideoPartInfo{path=" + path + ", duration=" + duration + ", originAudioPath=" + originAudioPath + "}";
    }
}
