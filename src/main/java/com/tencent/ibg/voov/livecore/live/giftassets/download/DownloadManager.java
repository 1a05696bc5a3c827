package com.tencent.ibg.voov.livecore.live.giftassets.download;

import java.util.LinkedList;

/**
 * 资源下载类
 *
 */

public interface DownloadManager {

    /**
     * GiftResourceManager always passes SLOT_ACTIVE.
     */
    void startDownload(int slot, LinkedList<DownloadUnzipTask> downloadQueue, ResultListener downloadListener);

    /**
     * 资源下载结果回调接口
     */
    interface ResultListener {
        /**
         * 下载成功
         */
        void onComplete(DownloadUnzipTask downLoadUnzipTask);

        /**
         * 下载失败
         */
        void onError(int errorCode, DownloadUnzipTask task);
    }
}
