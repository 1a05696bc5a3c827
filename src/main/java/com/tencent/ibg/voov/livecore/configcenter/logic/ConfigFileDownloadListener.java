/*
 * Adapts FileDownloader callbacks to a ConfigTaskListener. Only completed and error are forwarded,
 * as success with the downloaded file path or as failure, while pending, progress, paused and warn
 * are only logged.
 */
package com.tencent.ibg.voov.livecore.configcenter.logic;

import com.liulishuo.filedownloader.BaseDownloadTask;
import com.liulishuo.filedownloader.FileDownloadListener;
import com.tencent.ibg.tcutils.util.Logger;

public class ConfigFileDownloadListener extends FileDownloadListener {
    private static final String TAG = ConfigFileDownloadListener.class.getName();
    private ConfigTaskListener taskListener;

    /**
     * @param listener 配置中心下载任务回调，只进行成功、失败回调
     */
    public ConfigFileDownloadListener(ConfigTaskListener listener) {
        Logger.d(TAG, "ConfigFileDownLoadListener init");
        this.taskListener = listener;
    }

    @Override
    protected void pending(BaseDownloadTask task, int soFarBytes, int totalBytes) {
        Logger.d(TAG, "ConfigFileDownLoadListener pending");
    }

    @Override
    protected void progress(BaseDownloadTask task, int soFarBytes, int totalBytes) {
        Logger.d(TAG, "ConfigFileDownLoadListener progress sofarBytes=" + soFarBytes + "  totalBytes=" + totalBytes);
    }

    @Override
    protected void completed(BaseDownloadTask task) {
        Logger.d(TAG, "ConfigFileDownLoadListener completed");
        String filePath = task.getTargetFilePath();
        Logger.d(TAG, "ConfigFileDownLoadListener completed filepath=" + filePath);
        // The library's target file path is passed on, and ZipConfigModuleTask then validates and
        // unpacks that file.
        taskListener.handleDownloadSuccess(filePath);
    }

    @Override
    protected void paused(BaseDownloadTask task, int soFarBytes, int totalBytes) {
        // A paused download reports neither success nor failure, so the task gets no result from
        // this listener.
        Logger.d(TAG, "ConfigFileDownLoadListener paused");
    }

    @Override
    protected void error(BaseDownloadTask task, Throwable e) {
        Logger.d(TAG, "ConfigFileDownLoadListener error");
        // The throwable is not passed on; the task only learns that the download failed.
        taskListener.handleDownloadFailure();
    }

    @Override
    protected void warn(BaseDownloadTask task) {
        Logger.d(TAG, "ConfigFileDownLoadListener warn");
    }
}
