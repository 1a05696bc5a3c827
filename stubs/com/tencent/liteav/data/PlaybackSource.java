// Stand-in for Tencent's LiteAV SDK media frame (com.tencent.liteav.data), not published: one
// encoded or decoded sample with its buffer, MediaCodec buffer info and time bases.
package com.tencent.liteav.data;

import android.media.MediaCodec;

import java.nio.ByteBuffer;

public class PlaybackSource {
    private ByteBuffer buffer;
    private MediaCodec.BufferInfo bufferInfo;
    private int bufferIndex = -1;
    private long timeBase;
    private long alternateTimeBase;

    public ByteBuffer getBuffer() {
        return buffer;
    }

    public void setBuffer(ByteBuffer buffer) {
        this.buffer = buffer;
    }

    public void setBufferSize(int bufferSize) {
    }

    public MediaCodec.BufferInfo getBufferInfo() {
        return bufferInfo;
    }

    public void setBufferInfo(MediaCodec.BufferInfo bufferInfo) {
        this.bufferInfo = bufferInfo;
    }

    public int getBufferIndex() {
        return bufferIndex;
    }

    public void setBufferIndex(int bufferIndex) {
        this.bufferIndex = bufferIndex;
    }

    public boolean isEndOfStream() {
        return bufferInfo != null && (bufferInfo.flags & MediaCodec.BUFFER_FLAG_END_OF_STREAM) != 0;
    }

    public long getTimeBase() {
        return timeBase;
    }

    public long getAlternateTimeBase() {
        return alternateTimeBase;
    }
}
