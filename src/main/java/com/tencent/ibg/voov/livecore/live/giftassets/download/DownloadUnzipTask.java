/*
 * Downloads one file with FileDownloader, checks its MD5 against the expected value, unzips it
 * into a directory and reports the outcome to its listener. start first picks a free download
 * path, and then the download callbacks run the check and the unzip in sequence. Success is
 * reported only when the download, the MD5 check and the unzip all pass. Otherwise onError carries
 * ERROR_DOWNLOAD, ERROR_MD5 or ERROR_UNZIP. The retry count and tag are kept for
 * DownloadTaskQueue, which lowers the count on each error and removes tasks by tag.
 */
package com.tencent.ibg.voov.livecore.live.giftassets.download;

import com.liulishuo.filedownloader.BaseDownloadTask;
import com.liulishuo.filedownloader.FileDownloadListener;
import com.liulishuo.filedownloader.FileDownloader;
import com.tencent.ibg.tcbusiness.log.Logger;
import com.tencent.ibg.voov.livecore.qtx.utils.FileUtil;

import java.io.File;
import java.io.IOException;

public class DownloadUnzipTask {

    /**
     * input
     **/

    private String md5;

    private String url;

    /**
     * Target file path; prepareDownloadPath may rewrite it during start, so getDownloadPath
     * returns the final path only after start.
     */
    private String downloadPath;

    /**
     * Unzip target, created together with its parents when it is absent.
     */
    private String unzipDirectory;

    /**
     * Passed to FileDownloader, and used by DownloadTaskQueue to find and remove this task in its
     * queue.
     */
    private String tag;

    /**
     * Single listener; setListener replaces any earlier one, and with a null listener the outcomes
     * are only logged.
     */
    private Listener listener;

    /**
     * Attempts left; DownloadTaskQueue lowers it by one on each error and drops the task at 0.
     */
    private int retryCount = 3;


    /**
     * Codes passed to Listener.onError for a failed download, an MD5 mismatch and a failed unzip,
     * in that order.
     */
    public static int ERROR_DOWNLOAD = 1001;


    public static int ERROR_MD5 = 1002;


    public static int ERROR_UNZIP = 1003;


    /**
     * Each completed or failed download leads to one call on this listener.
     */
    public interface Listener {

        void onSuccess(DownloadUnzipTask task);


        void onError(int error, DownloadUnzipTask task);

    }

    /**
     * md5 is the expected hash of the downloaded file; the tag is set separately through setTag.
     */
    public DownloadUnzipTask(String md5, String url, String downloadPath, String unzipDirectory) {

        this.md5 = md5;

        this.url = url;

        this.downloadPath = downloadPath;

        this.unzipDirectory = unzipDirectory;

    }

    public DownloadUnzipTask setTag(String tag) {

        this.tag = tag;

        return this;

    }

    public DownloadUnzipTask setListener(Listener listener) {

        this.listener = listener;

        return this;

    }

    /**
     * prepareDownloadPath runs before the request is built, so the request uses any renamed path.
     */
    public void start() {

        prepareDownloadPath();

        Logger.info("DOWNLOAD_UNZIP_MODULE", "DownloadUnzipTask start, tag = " + tag + ", url = " + url + ", download path = " + downloadPath + ", unzip directory = " + unzipDirectory);

        // The false passed to setPath marks downloadPath as a file path. setForceReDownload makes
        // the library fetch the file again even when a file already sits at that path.
        FileDownloader.getImpl()

                .create(url)

                .setPath(downloadPath, false)

                .setForceReDownload(true)

                .setTag(tag)

                .setListener(new FileDownloadListener() {

                    // pending, progress, paused and warn are left empty; only completed and error
                    // reach the listener.
                    @Override

                    protected void pending(BaseDownloadTask task, int soFarBytes, int totalBytes) {


                    }

                    @Override

                    protected void progress(BaseDownloadTask task, int soFarBytes, int totalBytes) {


                    }

                    @Override

                    protected void completed(BaseDownloadTask task) {

                        // Checks the file the library actually wrote, and unzips only when its
                        // hash matches.
                        boolean md5Result = FileUtil.isFileMd5Match(new File(task.getTargetFilePath()), md5);

                        Logger.info("DOWNLOAD_UNZIP_MODULE", "DownloadUnzipTask download completed, tag = " + task.getTag() + ", md5Result = " + md5Result);

                        if (md5Result) {

                            boolean unzipResult = unzipFile(task.getTargetFilePath(), unzipDirectory);

                            Logger.info("DOWNLOAD_UNZIP_MODULE", "DownloadUnzipTask unzip, tag = " + task.getTag() + ", result = " + unzipResult);

                            if (listener != null) {

                                if (unzipResult) {

                                    listener.onSuccess(DownloadUnzipTask.this);

                                } else {

                                    listener.onError(ERROR_UNZIP, DownloadUnzipTask.this);

                                }

                            }

                        } else {

                            if (listener != null) {

                                listener.onError(ERROR_MD5, DownloadUnzipTask.this);

                            }

                        }

                    }

                    @Override

                    protected void error(BaseDownloadTask task, Throwable throwable) {

                        Logger.wtf("DOWNLOAD_UNZIP_MODULE", "DownloadUnzipTask download error, tag = " + task.getTag());

                        // The partly written file is deleted before ERROR_DOWNLOAD is reported.
                        if (task.getTargetFilePath() != null) {

                            com.tencent.ibg.tcutils.util.FileUtil.deleteFile(task.getTargetFilePath());

                        }

                        if (listener != null) {

                            listener.onError(ERROR_DOWNLOAD, DownloadUnzipTask.this);

                        }

                    }

                    @Override

                    protected void paused(BaseDownloadTask task, int soFarBytes, int totalBytes) {


                    }

                    @Override

                    protected void warn(BaseDownloadTask task) {

                    }

                }).

                start();

    }

    /**
     * downloadPath must contain a dot, or lastIndexOf gives -1 and insert throws. Only the parent
     * directories are created, so exists() is true only when something is already at the path.
     * For example, "a.zip" at millis 12345 becomes "a12345.zip".
     */
    private void prepareDownloadPath() {

        File file = new File(downloadPath);

        File parentDir = file.getParentFile();

        if (parentDir != null) {

            parentDir.mkdirs();

        }

        if (file.exists()) {

            StringBuilder newDownloadPath = new StringBuilder(downloadPath);

            newDownloadPath.insert(downloadPath.lastIndexOf("."), String.valueOf(System.currentTimeMillis()));

            downloadPath = newDownloadPath.toString();

        }

    }

    /**
     * Returns false when the target directory is absent and cannot be created, or when unzip
     * throws IOException; otherwise it returns the result of FileUtil.unzip.
     */
    private boolean unzipFile(String sourceFilePath, String targetDirectory) {

        boolean result = false;

        File sourceFile = new File(sourceFilePath);

        File targetDir = new File(targetDirectory);

        if (!targetDir.exists()) {

            if (!targetDir.mkdirs()) {

                Logger.wtf("DOWNLOAD_UNZIP_MODULE", "unzipFile failed, dir error, sourceFilePath = " + sourceFilePath + ", targetDirectory = " + targetDirectory);

                return false;

            }

        }

        try {

            result = FileUtil.unzip(sourceFile, targetDirectory);

        } catch (IOException e) {

            Logger.wtf("DOWNLOAD_UNZIP_MODULE", "unzipFile exception, sourceFilePath = " + sourceFilePath + ", targetDirectory = " + targetDirectory);

        }

        return result;

    }

    public String getMd5() {
        return md5;
    }

    public String getDownloadPath() {
        return downloadPath;
    }

    public String getUnzipDirectory() {
        return unzipDirectory;
    }

    public String getTag() {
        return tag;
    }

    public int getRetryCount() {
        return retryCount;
    }

    public void setRetryCount(int retryCount) {
        this.retryCount = retryCount;
    }

}
