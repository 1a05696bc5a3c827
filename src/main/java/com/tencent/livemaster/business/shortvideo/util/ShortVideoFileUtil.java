/*
 * Builds file paths for short-video work: per-task temp files and record and generated videos in
 * the area that getFilesFile from StoragePaths resolves, and exported videos under external
 * storage. Each generator makes sure its directory exists and returns null when it cannot be
 * created. It then names the file from the current time in whole seconds plus System.nanoTime.
 * getVideoDuration reads a file's duration from platform metadata and falls back to the TX video
 * info reader.
 */
package com.tencent.livemaster.business.shortvideo.util;

import android.media.MediaMetadataRetriever;
import android.os.Environment;

import com.tencent.ibg.tcbusiness.log.Logger;
import com.tencent.ibg.tcutils.util.StringUtil;
import com.tencent.livemaster.business.base.StoragePaths;
import com.tencent.ugc.TXVideoEditConstants;
import com.tencent.ugc.TXVideoInfoReader;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * 短视频文件相关工具类
 */
public class ShortVideoFileUtil extends StoragePaths {

    /**
     * Returns a path only; the mp4 file itself is not created, but the taskId directory is created
     * along with any missing parents.
     */
    public static String generateVideoPath(String taskId) {
        String path = getTempDirPath(taskId);
        File fileDir = new File(path);
        if (!fileDir.exists()) {
            // mkdirs returns false on failure, and the caller then gets null rather than a path
            // into a missing directory.
            if (!fileDir.mkdirs()) {
                return null;
            }
        }

        // Dividing by 1000 and then appending "000" truncates the time to whole seconds; for
        // example, 12345678 ms becomes "12345" and then 12345000.
        String videoDate = String.valueOf(System.currentTimeMillis() / 1000L);
        // A new formatter is built on each call, so no SimpleDateFormat instance is shared between
        // threads; it formats in the default time zone.
        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyyMMdd_HHmmss");
        Date date = new Date(Long.valueOf(videoDate + "000"));
        String timeTag = dateFormat.format(date);
        // The nanoTime suffix separates names created within the same second, which gives names of
        // the form VOOV_yyyyMMdd_HHmmss_<nanoTime>.mp4.
        final String savedVideoName = String.format("VOOV_%s.mp4", timeTag + "_" + System.nanoTime());
        // Concatenating the File uses its toString, which is the directory path.
        String videoPath = fileDir + File.separator + savedVideoName;
        return videoPath;
    }

    /**
     * Uses the same naming as generateVideoPath, in the same task directory, with a .pcm
     * extension.
     */
    public static String generatePcmPath(String taskId) {
        String path = getTempDirPath(taskId);
        File fileDir = new File(path);
        if (!fileDir.exists()) {
            if (!fileDir.mkdirs()) {
                return null;
            }
        }

        String videoDate = String.valueOf(System.currentTimeMillis() / 1000L);
        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyyMMdd_HHmmss");
        Date date = new Date(Long.valueOf(videoDate + "000"));
        String timeTag = dateFormat.format(date);
        final String savedPcmName = String.format("VOOV_%s.pcm", timeTag + "_" + System.nanoTime());
        String pcmPath = fileDir + File.separator + savedPcmName;
        return pcmPath;
    }

    /**
     * Uses the same naming as generateVideoPath, with a .m4a extension.
     */
    public static String generateM4aPath(String taskId) {
        String path = getTempDirPath(taskId);
        File fileDir = new File(path);
        if (!fileDir.exists()) {
            if (!fileDir.mkdirs()) {
                return null;
            }
        }

        String videoDate = String.valueOf(System.currentTimeMillis() / 1000L);
        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyyMMdd_HHmmss");
        Date date = new Date(Long.valueOf(videoDate + "000"));
        String timeTag = dateFormat.format(date);
        final String savedM4aName = String.format("VOOV_%s.m4a", timeTag + "_" + System.nanoTime());
        String m4aPath = fileDir + File.separator + savedM4aName;
        return m4aPath;
    }

    /**
     * The task directory is SHORT_VIDEO_TEMP/<taskId>, resolved by getFilesFile; every per-task
     * generator builds under this path, so all files for one task share a folder.
     */
    public static String getTempDirPath(String taskId) {
        return getFilesFile("SHORT_VIDEO_TEMP" + File.separator + taskId);
    }

    /**
     * Uses the same naming as generateVideoPath, with a .jpg extension.
     */
    public static String generateJpgPath(String taskId) {
        String path = getTempDirPath(taskId);
        File fileDir = new File(path);
        if (!fileDir.exists()) {
            if (!fileDir.mkdirs()) {
                return null;
            }
        }

        String videoDate = String.valueOf(System.currentTimeMillis() / 1000L);
        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyyMMdd_HHmmss");
        Date date = new Date(Long.valueOf(videoDate + "000"));
        String timeTag = dateFormat.format(date);
        final String savedVideoName = String.format("VOOV_%s.jpg", timeTag + "_" + System.nanoTime());
        String videoPath = fileDir + File.separator + savedVideoName;
        return videoPath;
    }


    /**
     * Writes into SHORT_VIDEO_TEMP itself, with no task subdirectory, and uses the RECORD_Video_
     * prefix.
     */
    @Deprecated
    public static String generateRecordVideoPath() {
        String path = getFilesFile("SHORT_VIDEO_TEMP");
        File fileDir = new File(path);
        if (!fileDir.exists()) {
            if (!fileDir.mkdirs()) {
                return null;
            }
        }

        String videoDate = String.valueOf(System.currentTimeMillis() / 1000L);
        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyyMMdd_HHmmss");
        Date date = new Date(Long.valueOf(videoDate + "000"));
        String timeTag = dateFormat.format(date);
        final String savedVideoName = String.format("RECORD_Video_%s.mp4", timeTag + "_" + System.nanoTime());
        String videoPath = fileDir + File.separator + savedVideoName;
        return videoPath;
    }

    /**
     * Uses the SHORT_VIDEO_GENERATE directory and the Video_ prefix, with no task subdirectory.
     */
    public static String generateGeneratedVideoPath() {
        String path = getFilesFile("SHORT_VIDEO_GENERATE");
        File fileDir = new File(path);
        if (!fileDir.exists()) {
            if (!fileDir.mkdirs()) {
                return null;
            }
        }

        String videoDate = String.valueOf(System.currentTimeMillis() / 1000L);
        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyyMMdd_HHmmss");
        Date date = new Date(Long.valueOf(videoDate + "000"));
        String timeTag = dateFormat.format(date);
        final String savedVideoName = String.format("Video_%s.mp4", timeTag + "_" + System.nanoTime());
        String videoPath = fileDir + File.separator + savedVideoName;
        return videoPath;
    }


    /**
     * Resolves a VOOV folder directly under the external storage root rather than the app files
     * area; if that folder cannot be created, the method returns null.
     */
    public static String generateVoovVideoPath() {
        String path = Environment.getExternalStorageDirectory() + File.separator + "VOOV";

        File fileDir = new File(path);
        if (!fileDir.exists()) {
            if (!fileDir.mkdirs()) {
                return null;
            }
        }

        String videoDate = String.valueOf(System.currentTimeMillis() / 1000L);
        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyyMMdd_HHmmss");
        Date date = new Date(Long.valueOf(videoDate + "000"));
        String timeTag = dateFormat.format(date);
        final String savedVideoName = String.format("VOOV_%s.mp4", timeTag + "_" + System.nanoTime());
        String videoPath = fileDir + File.separator + savedVideoName;
        return videoPath;
    }


    public static int getVideoDuration(String path) {
        // An empty or null path gives 0 without creating a retriever.
        if (StringUtil.isEmpty(path)) {
            return 0;
        }

        int videoDuration = 0;

        MediaMetadataRetriever retriever = new MediaMetadataRetriever();

        try {
            retriever.setDataSource(path);

            String videoTime = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION);
            Logger.debug("ShortVideoFileUtil", "videoTime=" + videoTime);
            // A missing duration key yields null, and Integer.valueOf then throws
            // NumberFormatException; that is caught below as a RuntimeException and turned into 0.
            videoDuration = Integer.valueOf(videoTime);
            // A reported duration of 0 triggers the TXVideoInfoReader lookup, whose duration is
            // narrowed to int.
            if (videoDuration == 0) {
                TXVideoEditConstants.TXVideoInfo info = TXVideoInfoReader.getInstance().getVideoFileInfo(path);
                if (info != null) {
                    videoDuration = (int)info.duration;
                }
            }


        } catch (RuntimeException e) {
            videoDuration = 0;
        } finally {
            try {
                // Runs on every exit, including failures, so the retriever is always released.
                retriever.release();
            } catch (java.io.IOException e) {
                e.printStackTrace();
            }
        }

        return videoDuration;
    }

}
