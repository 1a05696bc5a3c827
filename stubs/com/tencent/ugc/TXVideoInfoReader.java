// Stand-in for the media info reader of Tencent's UGC video SDK (com.tencent.ugc), which is not
// published: reads duration and size, and samples thumbnails, with
// android.media.MediaMetadataRetriever.
package com.tencent.ugc;

import android.graphics.Bitmap;
import android.media.MediaMetadataRetriever;

public class TXVideoInfoReader {
    public interface OnSampleProgrocess {
        void sampleProcess(int index, Bitmap bitmap);
    }

    private static final TXVideoInfoReader INSTANCE = new TXVideoInfoReader();

    public static TXVideoInfoReader getInstance() {
        return INSTANCE;
    }

    /** The file's info; zeros for what cannot be read. */
    public TXVideoEditConstants.TXVideoInfo getVideoFileInfo(String path) {
        TXVideoEditConstants.TXVideoInfo info = new TXVideoEditConstants.TXVideoInfo();
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        try {
            retriever.setDataSource(path);
            info.duration = parse(retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION));
            info.width = (int) parse(retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH));
            info.height = (int) parse(retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT));
        } catch (Exception ignored) {
        } finally {
            try {
                retriever.release();
            } catch (Exception ignored) {
            }
        }
        return info;
    }

    /**
     * Does nothing in this stub, unlike the SDK, where it stops a running sample; here
     * getSampleImages runs to its end on the caller's thread anyway.
     */
    public void cancel() {
    }

    /** Hands count frames, evenly spaced over the video, to the listener in order. */
    public void getSampleImages(int count, String path, OnSampleProgrocess listener) {
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        try {
            retriever.setDataSource(path);
            long durationUs = parse(retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION)) * 1000;
            for (int i = 0; i < count; i++) {
                Bitmap frame = retriever.getFrameAtTime(durationUs * i / Math.max(count, 1),
                        MediaMetadataRetriever.OPTION_CLOSEST_SYNC);
                if (listener != null) {
                    listener.sampleProcess(i, frame);
                }
            }
        } catch (Exception ignored) {
        } finally {
            try {
                retriever.release();
            } catch (Exception ignored) {
            }
        }
    }

    private static long parse(String value) {
        try {
            return value == null ? 0 : Long.parseLong(value);
        } catch (NumberFormatException e) {
            return 0;
        }
    }
}
