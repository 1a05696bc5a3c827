package com.tencent.ibg.voov.shortvideo.generate.encoder;

import android.media.MediaCodec;
import android.media.MediaFormat;

import java.nio.ByteBuffer;

/**
 * Receives an audio encoder's output format, each encoded AAC frame, and the end of the stream.
 */
public interface TXIAudioEncoderListener {
    void onEncodeFormat(MediaFormat format);

    void onEncodeAAC(ByteBuffer data, MediaCodec.BufferInfo info);

    void onEncodeComplete();
}
