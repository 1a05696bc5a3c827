// Stand-in for Tencent's LiteAV SDK background-music player (com.tencent.liteav.audio), not
// published. A plain stand-in: it plays nothing; the duration is read with MediaMetadataRetriever.
package com.tencent.liteav.audio;

import android.media.MediaMetadataRetriever;

public class TXCUGCBGMPlayer {
    private static final TXCUGCBGMPlayer INSTANCE = new TXCUGCBGMPlayer();

    public static TXCUGCBGMPlayer getInstance() {
        return INSTANCE;
    }

    /** Duration of the file in ms, or -1 when it cannot be read. */
    public static long getDurationMS(String path) {
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        try {
            retriever.setDataSource(path);
            String duration = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION);
            return duration == null ? -1 : Long.parseLong(duration);
        } catch (Exception e) {
            return -1;
        } finally {
            try {
                retriever.release();
            } catch (Exception ignored) {
            }
        }
    }

    public void startPlay(String path) {
    }

    public void playFromTime(long startTimeMs, long endTimeMs) {
    }

    public void stopPlay() {
    }
}
