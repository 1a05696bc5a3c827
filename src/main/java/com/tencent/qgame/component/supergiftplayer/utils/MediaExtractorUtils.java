/*
 * Opens a readable file in a MediaExtractor and picks out its first video track. The expected
 * order is createExtractor, then findVideoTrack, then getTrackFormat with the index it returned.
 * The caller owns the extractor and must release it.
 */
package com.tencent.qgame.component.supergiftplayer.utils;

import android.media.MediaExtractor;
import android.media.MediaFormat;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;

/**
 * Opens a gift video file and finds its video track.
 */
public class MediaExtractorUtils {

    public static MediaExtractor createExtractor(File file) throws IOException {
        // A null or unreadable file fails here, before any extractor exists, so nothing needs
        // releasing.
        if (file == null || !file.canRead()) {
            throw new FileNotFoundException("Unable to read " + file);
        }
        MediaExtractor extractor = new MediaExtractor();
        try {
            extractor.setDataSource(file.getAbsolutePath());
        } catch (IOException e) {
            // The caller never receives this extractor, so it is released here before the
            // exception is rethrown.
            extractor.release();
            throw e;
        }
        return extractor;
    }

    /**
     * Index of the first track whose mime starts with "video/", or -1.
     */
    public static int findVideoTrack(MediaExtractor extractor) {
        for (int i = 0; i < extractor.getTrackCount(); i++) {
            String mime = extractor.getTrackFormat(i).getString(MediaFormat.KEY_MIME);
            if (mime != null && mime.startsWith("video/")) {
                return i;
            }
        }
        // This also covers a file with no tracks; check for -1 before passing the index on.
        return -1;
    }

    public static MediaFormat getTrackFormat(MediaExtractor extractor, int trackIndex) {
        return extractor.getTrackFormat(trackIndex);
    }
}
