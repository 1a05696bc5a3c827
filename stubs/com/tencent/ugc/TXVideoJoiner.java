// Stand-in for the video joiner of Tencent's UGC video SDK (com.tencent.ugc), which is not
// published. A plain stand-in: joinVideo copies the parts' tracks in order into the output
// through android.media.MediaExtractor and MediaMuxer (no re-encoding, the first part's track
// formats), and reports progress and completion on the main thread.
package com.tencent.ugc;

import android.content.Context;
import android.media.MediaCodec;
import android.media.MediaExtractor;
import android.media.MediaFormat;
import android.media.MediaMuxer;
import android.os.Handler;
import android.os.Looper;

import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class TXVideoJoiner {
    public interface TXVideoJoinerListener {
        void onJoinProgress(float progress);

        void onJoinComplete(TXVideoEditConstants.TXJoinerResult result);
    }

    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private TXVideoJoinerListener listener;
    private List<String> paths = new ArrayList<>();

    public TXVideoJoiner(Context context) {
    }

    public int setVideoPathList(List<String> paths) {
        this.paths = paths == null ? new ArrayList<String>() : new ArrayList<>(paths);
        return this.paths.isEmpty() ? -1 : 0;
    }

    public void setVideoJoinerListener(TXVideoJoinerListener listener) {
        this.listener = listener;
    }

    /**
     * The resolution is ignored and nothing is re-encoded, so later parts keep their own encoding
     * under the first part's track formats, and their tracks whose MIME type the first part lacks
     * are dropped, while the SDK encodes the joined video at that resolution.
     */
    public void joinVideo(int resolution, final String outputPath) {
        final TXVideoJoinerListener l = listener;
        final List<String> parts = paths;
        new Thread(new Runnable() {
            @Override
            public void run() {
                final TXVideoEditConstants.TXJoinerResult result = new TXVideoEditConstants.TXJoinerResult();
                try {
                    join(parts, outputPath, l);
                    result.retCode = 0;
                } catch (Exception e) {
                    result.retCode = -1;
                    result.descMsg = String.valueOf(e);
                }
                if (l != null) {
                    mainHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            l.onJoinProgress(1f);
                            l.onJoinComplete(result);
                        }
                    });
                }
            }
        }, "TXVideoJoiner-join").start();
    }

    /** Copies each part's tracks, one part after another, into target, shifting their times. */
    private void join(List<String> parts, String target, final TXVideoJoinerListener l) throws Exception {
        if (parts.isEmpty()) {
            throw new IllegalArgumentException("no parts to join");
        }
        MediaMuxer muxer = null;
        Map<String, Integer> outTracks = new HashMap<>();
        ByteBuffer buffer = ByteBuffer.allocate(1 << 20);
        MediaCodec.BufferInfo info = new MediaCodec.BufferInfo();
        long offsetUs = 0;
        try {
            for (int p = 0; p < parts.size(); p++) {
                MediaExtractor extractor = new MediaExtractor();
                try {
                    extractor.setDataSource(parts.get(p));
                    int count = extractor.getTrackCount();
                    if (count == 0) {
                        throw new IllegalArgumentException("no tracks in " + parts.get(p));
                    }
                    if (muxer == null) {
                        muxer = new MediaMuxer(target, MediaMuxer.OutputFormat.MUXER_OUTPUT_MPEG_4);
                        for (int i = 0; i < count; i++) {
                            MediaFormat format = extractor.getTrackFormat(i);
                            outTracks.put(format.getString(MediaFormat.KEY_MIME), muxer.addTrack(format));
                        }
                        muxer.start();
                    }
                    long endUs = offsetUs;
                    for (int i = 0; i < count; i++) {
                        Integer track = outTracks.get(extractor.getTrackFormat(i).getString(MediaFormat.KEY_MIME));
                        if (track == null) {
                            continue;
                        }
                        extractor.selectTrack(i);
                        extractor.seekTo(0, MediaExtractor.SEEK_TO_CLOSEST_SYNC);
                        int size;
                        while ((size = extractor.readSampleData(buffer, 0)) >= 0) {
                            long time = offsetUs + extractor.getSampleTime();
                            info.set(0, size, time, extractor.getSampleFlags());
                            muxer.writeSampleData(track, buffer, info);
                            endUs = Math.max(endUs, time + 1);
                            if (!extractor.advance()) {
                                break;
                            }
                        }
                        extractor.unselectTrack(i);
                    }
                    offsetUs = endUs;
                } finally {
                    extractor.release();
                }
                if (l != null) {
                    final float progress = (p + 1f) / parts.size();
                    mainHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            l.onJoinProgress(progress);
                        }
                    });
                }
            }
            muxer.stop();
        } finally {
            if (muxer != null) {
                muxer.release();
            }
        }
    }

    /**
     * Does nothing here, so a running join still finishes and reports, whereas the SDK stops it.
     */
    public void cancel() {
    }
}
