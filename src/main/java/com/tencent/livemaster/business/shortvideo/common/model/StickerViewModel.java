/*
 * Tracks one sticker resource and its download: the source URL, local path, progress, a downloaded
 * flag and a DOWNLOADSTATE. The class links no field to another, so callers must keep the flag and
 * the state in step.
 */
package com.tencent.livemaster.business.shortvideo.common.model;

import com.tencent.livemaster.beautyfilter.StickerItem;

public class StickerViewModel {
    private StickerItem resource;
    /**
     * Starts at 0; the class puts no bound on the values set here.
     */
    private int progress = 0;
    private String localPath;
    private String downloadUrl;
    private boolean downloaded = false;
    /**
     * Starts at INIT. The class enforces no order among START, DOWNLOADING, ERROR and FINISH; only
     * setDownloadState changes the value.
     */
    private DOWNLOADSTATE downloadState = DOWNLOADSTATE.INIT;

    public enum DOWNLOADSTATE {
        INIT,
        START,
        DOWNLOADING,
        ERROR,
        FINISH,
    }

    public StickerItem getResource() {
        return resource;
    }

    public void setResource(StickerItem resource) {
        this.resource = resource;
    }

    public String getLocalPath() {
        return localPath;
    }

    public void setLocalPath(String localPath) {
        this.localPath = localPath;
    }

    public boolean isDownloaded() {
        return downloaded;
    }

    public void setDownloaded(boolean downloaded) {
        this.downloaded = downloaded;
    }

    public String getDownloadUrl() {
        return downloadUrl;
    }

    public void setDownloadUrl(String downloadUrl) {
        this.downloadUrl = downloadUrl;
    }

    public DOWNLOADSTATE getDownloadState() {
        return downloadState;
    }

    public void setDownloadState(DOWNLOADSTATE downloadState) {
        this.downloadState = downloadState;
    }

    public int getProgress() {
        return progress;
    }

    public void setProgress(int progress) {
        this.progress = progress;
    }
}
