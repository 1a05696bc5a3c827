package com.tencent.liteav.audio.impl.Record.earback;

import java.nio.ByteBuffer;

/**
 * One buffer of 16-bit PCM with its format, for the ear-back renderer. The buffer is array-backed.
 */
public class PcmFrame {
    private final ByteBuffer buffer;
    private final int sampleRate;
    private final int channels;

    public PcmFrame(ByteBuffer buffer, int sampleRate, int channels) {
        this.buffer = buffer;
        this.sampleRate = sampleRate;
        this.channels = channels;
    }

    public ByteBuffer getBuffer() {
        return buffer;
    }

    public int getSampleRate() {
        return sampleRate;
    }

    public int getChannels() {
        return channels;
    }
}
