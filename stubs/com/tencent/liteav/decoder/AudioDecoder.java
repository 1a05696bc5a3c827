// Stand-in for Tencent's LiteAV SDK audio decoder (com.tencent.liteav.decoder), not published:
// decodes with android.media.MediaCodec. Input frames carry a codec input buffer to fill; output
// frames carry a copy of the decoded PCM.
package com.tencent.liteav.decoder;

import android.media.MediaCodec;
import android.media.MediaFormat;
import android.util.Log;
import android.view.Surface;

import com.tencent.liteav.data.PlaybackSource;

import java.nio.ByteBuffer;

public class AudioDecoder {
    private static final long TIMEOUT_US = 1000;
    private MediaCodec codec;
    private MediaFormat format;

    public void setFormat(MediaFormat format) {
        this.format = format;
    }

    public void configure(MediaFormat format, Surface surface) {
        try {
            codec = MediaCodec.createDecoderByType(format.getString(MediaFormat.KEY_MIME));
            codec.configure(format, surface, null, 0);
        } catch (Exception e) {
            Log.e("AudioDecoder", "configure failed: " + e);
            codec = null;
        }
    }

    public void start() {
        if (codec != null) {
            codec.start();
        }
    }

    /** A frame holding a free input buffer, or null when none is free yet. */
    public PlaybackSource getInputFrame() {
        if (codec == null) {
            return null;
        }
        int index = codec.dequeueInputBuffer(TIMEOUT_US);
        if (index < 0) {
            return null;
        }
        PlaybackSource frame = new PlaybackSource();
        frame.setBufferIndex(index);
        frame.setBuffer(codec.getInputBuffer(index));
        return frame;
    }

    public void queueInputFrame(PlaybackSource frame) {
        if (codec == null || frame == null || frame.getBufferIndex() < 0) {
            return;
        }
        MediaCodec.BufferInfo info = frame.getBufferInfo();
        if (info == null || frame.isEndOfStream()) {
            codec.queueInputBuffer(frame.getBufferIndex(), 0, 0, 0, MediaCodec.BUFFER_FLAG_END_OF_STREAM);
        } else {
            codec.queueInputBuffer(frame.getBufferIndex(), 0, info.size, info.presentationTimeUs, 0);
        }
    }

    /** The next decoded frame, or null when none is ready. */
    public PlaybackSource getOutputFrame() {
        if (codec == null) {
            return null;
        }
        MediaCodec.BufferInfo info = new MediaCodec.BufferInfo();
        int index = codec.dequeueOutputBuffer(info, TIMEOUT_US);
        if (index < 0) {
            return null;
        }
        ByteBuffer output = codec.getOutputBuffer(index);
        ByteBuffer copy = ByteBuffer.allocateDirect(Math.max(info.size, 0));
        if (output != null && info.size > 0) {
            output.position(info.offset);
            output.limit(info.offset + info.size);
            copy.put(output);
            copy.flip();
        }
        codec.releaseOutputBuffer(index, false);
        PlaybackSource frame = new PlaybackSource();
        frame.setBuffer(copy);
        frame.setBufferSize(info.size);
        frame.setBufferInfo(info);
        return frame;
    }

    public void release() {
        if (codec != null) {
            try {
                codec.stop();
            } catch (Exception ignored) {
            }
            codec.release();
            codec = null;
        }
    }
}
