/*
 * Downloads a video by URL with FileDownloader into a freshly generated local path, then passes it
 * through a processing step before reporting. download() runs the watermark step through
 * WatermarkVideoGenerator and records into videoPaths; downloadWithEffect() runs
 * ShortVideoPreProcessor and records into cachePaths. startDownload keeps the task in
 * downloadTasks, its listener hands completion to dispatchResult, and dispatchResult picks
 * applyEffect or applyMediaEdit. When a processing step follows (for download() only if the
 * generator is initialized), progress is split: the download covers 0 to 50 and processing covers
 * 50 to 100.
 */
package com.tencent.livemaster.business.shortvideo.download;

import android.content.Context;

import com.liulishuo.filedownloader.BaseDownloadTask;
import com.liulishuo.filedownloader.FileDownloadListener;
import com.liulishuo.filedownloader.FileDownloader;
import com.tencent.ibg.tcbusiness.log.Logger;
import com.tencent.ibg.tcutils.util.FileUtil;
import com.tencent.ibg.tcutils.util.StringUtil;
import com.tencent.ibg.voov.livecore.base.RequestManager;
import com.tencent.livemaster.business.shortvideo.edit.logic.ShortVideoPreProcessor;
import com.tencent.livemaster.business.shortvideo.util.ShortVideoFileUtil;
import com.tencent.livemaster.business.shortvideo.watermark.WatermarkVideoGenerator;

import java.util.HashMap;
import java.util.Map;

/**
 * Holds at most one download task per URL. If a task stored for the same URL is running, the call
 * returns at once, so the second call's id and callback are never used. Results go into videoPaths
 * for download() and into cachePaths for downloadWithEffect().
 */
public class VideoDownloadManager extends RequestManager implements VideoDownloader {

    /**
     * Keyed by URL, not id. Entries are removed on completion or cancel, while a task that ended
     * in error stays until the URL is requested again.
     */
    private Map<String, BaseDownloadTask> downloadTasks = new HashMap<>();

    // id -> final video path of download()
    private Map<String, String> videoPaths = new HashMap<>();

    // id -> final video path of downloadWithEffect()
    private Map<String, String> cachePaths = new HashMap<>();

    @Override
    public void download(Context context, final String id, String videoUrl, DownloadCallback callback) {
        // Passes processEffect=true, so every completed download from here goes through
        // applyEffect; the generator may still skip and hand back a path.
        startDownload(videoPaths, context, id, videoUrl, true, false, callback);
    }

    @Override
    public void downloadWithEffect(Context context, String id, String videoUrl, DownloadCallback androidAsyncCallback) {
        // Passes processMediaing=true, so every completed download from here goes through
        // applyMediaEdit, and its result lands in cachePaths.
        startDownload(cachePaths, context, id, videoUrl, false, true, androidAsyncCallback);
    }

    private void startDownload(final Map<String, String> videoPaths, final Context context,
                               final String id, final String videoUrl,
                               final boolean processEffect, final boolean processMediaing,
                               final DownloadCallback callback) {
        final String url = videoUrl;

        // Check for an existing task of this url
        if (downloadTasks.containsKey(url)) {
            BaseDownloadTask downloadTask = downloadTasks.get(url);
            // A task that is stored but no longer running falls through and is replaced by the new
            // one below.
            if (downloadTask.isRunning()) {
                return;
            }
        }

        // Each call downloads to a newly generated path; if that path comes back empty, nothing is
        // started and no callback ever fires.
        final String videoPath = ShortVideoFileUtil.generateVoovVideoPath();

        final FileDownloadListener listener = new FileDownloadListener() {
            @Override
            protected void pending(BaseDownloadTask task, int soFarBytes, int totalBytes) {
                if (callback != null) {
                }
            }

            @Override
            protected void progress(BaseDownloadTask task, int soFarBytes, int totalBytes) {
                // Skips reports with no usable total, which also avoids dividing by zero.
                if (totalBytes <= 0) {
                    return;
                }
                float uploadedPercentage = soFarBytes * 100.0f / totalBytes;

                if (callback != null) {

                    // The download is only the first half when a processing step follows
                    if ((WatermarkVideoGenerator.getInstance().isInitialized() && processEffect)
                            || processMediaing) {
                        // Example: 30 of 120 bytes gives 25.0, cast to 25, then halved by integer
                        // division to 12.
                        callback.onProgress((int) (uploadedPercentage) / 2);
                    } else {
                        callback.onProgress((int) uploadedPercentage);
                    }
                }
            }

            @Override
            protected void paused(BaseDownloadTask task, int soFarBytes, int totalBytes) {
                if (callback != null) {
                }
            }

            @Override
            protected void completed(BaseDownloadTask task) {
                if (callback != null) {
                    // The entry is removed before processing starts, so a new request for the same
                    // URL during processing starts a fresh download.
                    downloadTasks.remove(url);

                    dispatchResult(processEffect, processMediaing, callback, videoPath, videoPaths, id, context);
                }
            }

            @Override
            protected void error(BaseDownloadTask task, Throwable e) {
                if (callback != null) {
                    // The task stays in downloadTasks after an error, and no partial file is
                    // deleted here.
                    callback.onFailed();
                }
            }

            @Override
            protected void warn(BaseDownloadTask task) {
                if (callback != null) {
                }
            }
        };

        if (!StringUtil.isEmpty(videoPath)) {
            BaseDownloadTask task = FileDownloader.getImpl().create(url).setPath(videoPath);
            downloadTasks.put(url, task);
            task.setListener(listener).start();
        }
    }

    @Override
    public void cancelDownload(String videoUrl) {
        final BaseDownloadTask downloadTask = downloadTasks.get(videoUrl);

        if (downloadTask != null) {
            // Pauses and then cancels; a URL with no stored task is ignored.
            downloadTask.pause();

            downloadTask.cancel();

            downloadTasks.remove(videoUrl);
        }
    }

    private void dispatchResult(boolean processEffect, boolean processMediaing,
                                DownloadCallback callback, String videoPath,
                                Map<String, String> videoPaths, String id, Context context) {
        // completed only calls this with a non-null callback; with neither flag set, the raw
        // download path is the result.
        if (processEffect || processMediaing || callback == null) {

            if (processEffect) {
                applyEffect(callback, videoPath, videoPaths, id, context);
            } else if (processMediaing) {
                applyMediaEdit(callback, videoPath, videoPaths, id, context);
            }
        } else {
            // onSuccess runs before the map entry is written, so code inside the callback does not
            // yet see the id in the map.
            callback.onSuccess(videoPath);
            // put corresponding video path into a map
            videoPaths.put(id, videoPath);
        }
    }

    private void applyEffect(DownloadCallback callback, String videoPath,
                             Map<String, String> videoPaths, String id, Context context) {
        final DownloadCallback downloadCallback = callback;
        final String videoInput = videoPath;
        // A second fresh path receives the watermark output; the downloaded file stays the input.
        final String videoOutput = ShortVideoFileUtil.generateVoovVideoPath();

        WatermarkVideoGenerator generator = WatermarkVideoGenerator.getInstance();

        generator.generate(context, videoInput, videoOutput, new WatermarkVideoGenerator.GenerateCallback() {

            @Override public void onSuccess(String path) {

                Logger.debug("path " + path +
                        "!videoPath = " + videoInput + "!videoOutput = " + videoOutput);

                if (downloadCallback != null) {
                    // The output is used only when the generator reports exactly that path; any
                    // other path falls back to the downloaded input, which is then kept on disk.
                    if (!StringUtil.isEmpty(videoInput) && path.equals(videoOutput)) {

                        // Keeps the result from being deleted if both generated paths are equal.
                        if (!videoOutput.equals(videoInput)) {
                            FileUtil.deleteFile(videoInput);
                        }

                        downloadCallback.onSuccess(videoOutput);
                        videoPaths.put(id, videoOutput);
                    } else {
                        downloadCallback.onSuccess(videoInput);
                        videoPaths.put(id, videoInput);
                    }
                }
            }

            @Override public void onProgress(int progress) {
                if (downloadCallback != null) {
                    if (WatermarkVideoGenerator.getInstance().isInitialized()) {
                        // Example: processing progress 40 maps to 50 + 20 = 70; with an
                        // uninitialized generator the value passes through unchanged, matching the
                        // undivided download progress.
                        downloadCallback.onProgress(50 + progress / 2);
                    } else {
                        downloadCallback.onProgress(progress);
                    }
                }
            }

            @Override public void onFailed() {
                if (downloadCallback != null) {
                    // A failed step deletes the downloaded file before reporting, so nothing is
                    // recorded under the id.
                    FileUtil.deleteFile(videoInput);
                    downloadCallback.onFailed();
                }
            }

            @Override public void onSkipped(String path) {
                if (downloadCallback != null) {
                    // A skipped step reports the path given by the generator, which is not
                    // necessarily the downloaded one.
                    downloadCallback.onSuccess(path);
                    videoPaths.put(id, path);
                }
            }
        });
    }


    private void applyMediaEdit(DownloadCallback callback, String videoPath,
                                Map<String, String> videoPaths, String id, Context context) {
        final String videoInput = videoPath;
        // Output goes to a record-video path, unlike the watermark step's path.
        final String videoOutput = ShortVideoFileUtil.generateRecordVideoPath();
        final DownloadCallback downloadCallback = callback;

        ShortVideoPreProcessor preProcessor = ShortVideoPreProcessor.getInstance();

        preProcessor.preProcess(context, videoInput, videoOutput, new ShortVideoPreProcessor.PreProcessListener() {
            @Override
            public void onSuccess(String path) {
                if (downloadCallback != null) {
                    if (!StringUtil.isEmpty(videoInput) && path.equals(videoOutput)) {
                        // Unlike applyEffect, the input is deleted without comparing it to the
                        // output.
                        FileUtil.deleteFile(videoInput);

                        downloadCallback.onSuccess(videoOutput);
                        videoPaths.put(id, videoOutput);
                    } else {
                        downloadCallback.onSuccess(videoInput);
                        videoPaths.put(id, videoInput);
                    }
                }
            }

            @Override
            public void onProgress(int progress) {
                if (downloadCallback != null) {
                    // Always offset by 50 here, so 0 maps to 50 and 100 to 100, following the
                    // halved download progress.
                    downloadCallback.onProgress(50 + progress / 2);
                }
            }

            @Override
            public void onError() {
                if (downloadCallback != null) {
                    FileUtil.deleteFile(videoInput);
                    downloadCallback.onFailed();
                }
            }
        });
    }
}
