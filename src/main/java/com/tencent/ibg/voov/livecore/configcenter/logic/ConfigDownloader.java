/*
 * Starts an asynchronous download of a config file with the FileDownloader library after deleting
 * any file already at the destination. Completion or error comes back to the task listener through
 * ConfigFileDownloadListener.
 */
package com.tencent.ibg.voov.livecore.configcenter.logic;

import com.liulishuo.filedownloader.FileDownloader;
import com.tencent.ibg.voov.livecore.base.RequestManager;
import com.tencent.ibg.voov.livecore.qtx.utils.FileUtil;

public class ConfigDownloader extends RequestManager implements ConfigDownloadRequester {

    /**
     * downloadPath is the URL and destinationPath the local file; the bid is used as the download
     * tag.
     */
    @Override
    public void downloadConfig(String moduleKey, String downloadPath, String destinationPath, ConfigTaskListener configTaskListener) {
        //进行本地文件清理
        FileUtil.deleteFile(destinationPath);
        ConfigFileDownloadListener downloadListener = new ConfigFileDownloadListener(configTaskListener);
        FileDownloader.getImpl()
                .create(downloadPath)
                .setTag(moduleKey)
                .setPath(destinationPath, false)
                .setListener(downloadListener)
                .start();
    }
}
