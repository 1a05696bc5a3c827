/*
 * Maps a music id to an .mp3 path in a VOOV_MUSIC folder and answers questions about that file:
 * whether it exists, deleting it, and reading its duration with Mp3Decoder. The folder sits in the
 * app's external cache directory, or at the external storage root when that directory is null.
 * Resolving a path creates the folder if it is missing, so even an existence check can create it.
 */
package com.tencent.livemaster.business.shortvideo.music.logic;

import android.os.Environment;

import com.tencent.livemaster.business.application.CustomApplication;
import com.tencent.livemaster.business.shortvideo.localmusic.musiclist.audio.AudioInfo;
import com.tencent.livemaster.business.shortvideo.localmusic.musiclist.audio.decoder.mp3.Mp3Decoder;

import java.io.File;

public class MusicFileHelper {

    /**
     * For id abc the result is VOOV_MUSIC/VOOV_abc.mp3 under the chosen directory; a null id gives
     * VOOV_null.mp3 by string concatenation.
     */
    public static String getMusicFilePath(String musicId) {
        String dirPath;
        File appCacheDir = CustomApplication.getInstance().getExternalCacheDir();
        if (appCacheDir != null) {
            dirPath = appCacheDir.getPath() + File.separator + "VOOV_MUSIC";
        } else {
            dirPath = Environment.getExternalStorageDirectory()
                + File.separator + "VOOV_MUSIC";
        }

        // create music folder
        File musicFolder = new File(dirPath);
        if (!musicFolder.exists()) {
            musicFolder.mkdir();
        }
        return dirPath + File.separator + "VOOV_" + musicId + ".mp3";
    }

    // TODO 与getMusicFilePath 同一方法
    public static String getMusicPath(String musicId) {
        String dirPath;
        File appCacheDir = CustomApplication.getInstance().getExternalCacheDir();
        if (appCacheDir != null) {
            dirPath = appCacheDir.getPath() + File.separator + "VOOV_MUSIC";
        } else {
            dirPath = Environment.getExternalStorageDirectory()
                + File.separator + "VOOV_MUSIC";
        }

        // create music folder
        File musicFolder = new File(dirPath);
        if (!musicFolder.exists()) {
            musicFolder.mkdir();
        }
        return dirPath + File.separator + "VOOV_" + musicId + ".mp3";
    }

    public static boolean isMusicFileExists(String musicId) {
        String filePath = getMusicFilePath(musicId);
        File musicFile = new File(filePath);
        return musicFile.exists();
    }


    /**
     * Returns true when there was no file to delete, so false means only that an existing file
     * could not be removed.
     */
    public static boolean deleteMusicFile(String musicId) {
        boolean deleteSuccess = true;

        if (isMusicFileExists(musicId)) {
            String filePath = getMusicFilePath(musicId);
            File music = new File(filePath);
            deleteSuccess = music.delete();
        }

        return deleteSuccess;
    }

    public static long getMusicDuration(String musicId) {

        // The 30-second default also applies when the file exists but the decoder returns null.
        if (isMusicFileExists(musicId)) {
            String filePath = getMusicFilePath(musicId);
            File file = new File(filePath);
            Mp3Decoder mp3Decoder = new Mp3Decoder();
            AudioInfo info = mp3Decoder.decode(file);
            if (info != null) {
                return info.getDuration();
            }
        }

        return 30 * 1000L; // 若音乐不存在默认为30秒
    }


    /**
     * Music taken from a local video gets an id of the form "musicId_" plus the time of extraction.
     */
    public static boolean isLocalMusic(String musicId) {
        return musicId != null && musicId.startsWith("musicId_");
    }

    /**
     * Reads the duration of a local music file from its header; 0 when the file is missing or
     * unreadable.
     */
    public static long getLocalMusicDurationMs(String musicId) {
        // Unlike getMusicDuration, a missing file gives 0 here instead of 30 seconds.
        if (isMusicFileExists(musicId)) {
            AudioInfo info = new Mp3Decoder().decode(new File(getMusicFilePath(musicId)));
            if (info != null) {
                return info.getDuration();
            }
        }
        return 0;
    }
}
