/*
 * Holds one web-resource download: the task id, file id, checksum and URL are fixed at
 * construction. The zip location and unzip folder start out null and are filled in through the
 * setters before a download task is built from this object.
 */
package com.tencent.livemaster.business.widget.dialog.model;

/**
 * 下载任务信息封装
 */
public class DownloadTask {

    private String fileMd5;
    private String downloadUrl;
    private String taskId;
    private String id;//文件id
    private String localPath;
    private String unzipPath;

    public DownloadTask(String taskId, String id, String fileMd5, String downloadUrl) {
        this.taskId = taskId;
        this.id = id;
        this.fileMd5 = fileMd5;
        this.downloadUrl = downloadUrl;
    }

    public String getId() {
        return id;
    }

    public String getFileMd5() {
        return fileMd5;
    }

    public String getDownloadUrl() {
        return downloadUrl;
    }

    public String getLocalPath() {
        return localPath;
    }

    public void setLocalPath(String localPath) {
        this.localPath = localPath;
    }

    public String getUnzipPath() {
        return unzipPath;
    }

    public void setUnzipPath(String unzipPath) {
        this.unzipPath = unzipPath;
    }

    @Override
    public String toString() {
        // Leaves out the local and unzip paths, so a logged task shows only what came from the
        // update list.
        return "taskId : "+ taskId +",id : " + id + ",fileMd5 : " + fileMd5 + ",downloadUrl : " + downloadUrl;
    }
}
