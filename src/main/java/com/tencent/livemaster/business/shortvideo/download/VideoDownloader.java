package com.tencent.livemaster.business.shortvideo.download;

import android.content.Context;

/**
 * Downloads short videos by URL and reports the result through DownloadCallback; a pending
 * download is cancelled by its URL, not its id.
 */
public interface VideoDownloader {

    /**
     * 下载视频
     *
     * @param context
     * @param id
     * @param url     视频的网络路链接
     */
    void download(Context context, String id, String url, DownloadCallback callback);

    /**
     * Download video, then pre-process it.
     *
     * @param context
     * @param id
     * @param url
     */
    void downloadWithEffect(Context context, String id, String url, DownloadCallback downloadCallback);

    /**
     * 取消当前Url下视频的下载.
     *
     * @param url 视频的网络路链接
     */
    void cancelDownload(String url);

    /**
     * onSuccess receives the local file path of the finished video; onProgress receives a
     * percentage.
     */
    interface DownloadCallback {

        void onSuccess(String path);

        void onFailed();

        void onProgress(int progress);
    }
}
