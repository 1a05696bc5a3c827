/*
 * Downloads one music file from a URL to a fixed local path through FileDownloader and forwards
 * progress, completion and errors to a single replaceable Listener. start deletes any old file at
 * the path, then builds and starts the request. stop pauses that request, so it needs start to
 * have run first. On completion the file is decoded as MP3 to read its duration. Each callback
 * checks the listener for null, so setting it to null silences the task.
 */
package com.tencent.livemaster.business.shortvideo.music.logic;

import com.liulishuo.filedownloader.BaseDownloadTask;
import com.liulishuo.filedownloader.FileDownloadListener;
import com.liulishuo.filedownloader.FileDownloader;
import com.tencent.ibg.tcbusiness.log.Logger;
import com.tencent.ibg.tcutils.util.FileUtil;
import com.tencent.livemaster.business.shortvideo.localmusic.musiclist.audio.AudioInfo;
import com.tencent.livemaster.business.shortvideo.localmusic.musiclist.audio.decoder.mp3.Mp3Decoder;

import java.io.File;

public class MusicDownloadTask {
    /**
     * The only code onError receives from this class, whatever the underlying throwable was.
     */
    public static int ERROR_DOWNLOAD_FAILED = 1001;
    private String musicId;
    private String url;
    private String filePath;
    /**
     * Created by start; it stays null until then.
     */
    private BaseDownloadTask downloadRequest;
    private long duration;

    private Listener listener;

    public MusicDownloadTask(String musicId, String url, String filePath) {
        this.musicId = musicId;
        this.url = url;
        this.filePath = filePath;
    }

    /**
     * Returns this so calls can be chained; the manager sets null before stopping a task to drop
     * its callbacks.
     */
    public MusicDownloadTask setListener(Listener listener) {
        this.listener = listener;
        return this;
    }

    public void start() {
        // Deleting first means every start fetches the whole file again, even if a complete copy
        // was already on disk.
        deleteExistingFile();

        Logger.info("MUSIC_DOWNLOAD", "MusicDownLoadTask start, musicId = " + musicId + ", url = " + url + ", download path = " + filePath);

        // Passing false to setPath marks filePath as the target file rather than a directory. The
        // musicId is attached as the tag, and FileDownloader retries 3 times before reporting an
        // error.
        downloadRequest = FileDownloader.getImpl()
            .create(url)
            .setPath(filePath, false)
            .setTag((Object) musicId)
            .setAutoRetryTimes(3)
            .setListener(new FileDownloadListener() {
                // pending, paused and warn do nothing, so a pause from stop reaches no listener.
                @Override
                protected void pending(BaseDownloadTask task, int soFarBytes, int totalBytes) {

                }

                @Override
                protected void progress(BaseDownloadTask task, int soFarBytes, int totalBytes) {
                    if (listener != null) {
                        listener.onProgress(MusicDownloadTask.this, soFarBytes, totalBytes);
                    }
                    // If totalBytes is 0, the float division logs NaN or Infinity instead of
                    // throwing.
                    Logger.debug("MUSIC_DOWNLOAD", "MusicDownLoadTask download progress, progress = "
                            + (float) soFarBytes / (float) totalBytes);
                }

                @Override
                protected void completed(BaseDownloadTask task) {
                    Logger.info("MUSIC_DOWNLOAD", "MusicDownLoadTask download completed, musicId = " + musicId
                            + ", download path = " + task.getTargetFilePath());
                    // Duration is read only when the file exists and decodes; otherwise it keeps
                    // its previous value, 0 on a new task.
                    if (new File(filePath).exists()) {
                        AudioInfo info = new Mp3Decoder().decode(new File(filePath));
                        if (info != null) {
                            duration = info.getDuration();
                        }
                    }
                    if (listener != null) {
                        listener.onComplete(MusicDownloadTask.this);
                    }
                }

                @Override
                protected void paused(BaseDownloadTask task, int soFarBytes, int totalBytes) {

                }

                @Override
                protected void warn(BaseDownloadTask task) {

                }

                @Override
                protected void error(BaseDownloadTask task, Throwable e) {
                    Logger.info("MUSIC_DOWNLOAD", "MusicDownLoadTask download error, musicId = " + musicId
                            + "e " + e.getMessage());
                    // Removing the partial target file leaves nothing at the download path after a
                    // failure.
                    if (task.getTargetFilePath() != null)
                        FileUtil.deleteFile(task.getTargetFilePath());
                    if (listener != null) {
                        listener.onError(ERROR_DOWNLOAD_FAILED, MusicDownloadTask.this);
                    }
                }
            });
        downloadRequest.start();
    }

    public void stop() {
        // Only pauses the request; the next start deletes whatever file remains.
        downloadRequest.pause();
    }

    private void deleteExistingFile() {
        if (new File(filePath).exists()) {
            FileUtil.deleteFile(filePath);
        }
    }

    public String getMusicId() {
        return musicId;
    }

    /**
     * onProgress receives the bytes so far, then the total bytes.
     */
    public interface Listener {
        void onComplete(MusicDownloadTask musicDownloadTask);
        void onProgress(MusicDownloadTask musicDownloadTask, int progress, int total);
        void onError(int errorCode, MusicDownloadTask musicDownloadTask);
    }
}
