/*
 * Reads a media file's duration, video size, bitrate, frame rate and audio track format.
 * MediaMetadataRetriever supplies the metadata values and MediaExtractor the per-track formats.
 * setDataSource must be called before any getter, and release frees both readers.
 */
package com.tencent.util;

import android.media.MediaExtractor;
import android.media.MediaFormat;
import android.media.MediaMetadataRetriever;

import java.io.IOException;

/**
 * 获取文件属性包装类
 */

public class MediaInfo2 {

    private MediaMetadataRetriever mRetriever;
    private MediaExtractor mExtractor;

    public MediaInfo2() {
        mRetriever = new MediaMetadataRetriever();
        mExtractor = new MediaExtractor();
    }

    /**
     * Both readers are opened on the same path, the retriever first.
     */
    public void setDataSource(String file) throws IOException {
        mRetriever.setDataSource(file);
        mExtractor.setDataSource(file);
    }

    public void release() {
        mExtractor.release();
        try {
            mRetriever.release();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    public long getDuration() {
        // extractMetadata returns a string, or null when the key is absent, in which case parsing
        // throws NumberFormatException; the duration is in milliseconds.
        return Long.parseLong(mRetriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION));
    }

    public int getHeight() {
        return Integer.parseInt(mRetriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT));
    }

    public int getWidth() {
        return Integer.parseInt(mRetriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH));
    }

    public long getBitrate() {
        // The value is parsed as an int and then widened to long.
        return Integer.parseInt(mRetriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_BITRATE));
    }

    public int getFrameRate() {
        int ntrack = mExtractor.getTrackCount();
        // 24 is returned when no video track declares a frame rate; with several video tracks, the
        // last one that declares it wins.
        int fps = 24;
        for (int i = 0; i < ntrack; i++) {
            MediaFormat format = mExtractor.getTrackFormat(i);
            String mime = format.getString(MediaFormat.KEY_MIME);
            if (mime.startsWith("video/")) {
                if (format.containsKey(MediaFormat.KEY_FRAME_RATE))
                    fps = format.getInteger(MediaFormat.KEY_FRAME_RATE);
            }
        }
        return fps;
    }

    public MediaFormat getAudioFormat() {
        MediaFormat audioFormat = null;
        int ntrack = mExtractor.getTrackCount();
        for (int i = 0; i < ntrack; i++) {
            MediaFormat format = mExtractor.getTrackFormat(i);
            String mime = format.getString(MediaFormat.KEY_MIME);
            // Matches any mime starting with "audio"; the last such track's format is returned, or
            // null if there is none.
            if (mime.startsWith("audio")) {
                audioFormat = format;
            }
        }
        return audioFormat;
    }
}
