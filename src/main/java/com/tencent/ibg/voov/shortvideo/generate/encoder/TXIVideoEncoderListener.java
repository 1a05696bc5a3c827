package com.tencent.ibg.voov.shortvideo.generate.encoder;

import android.media.MediaFormat;

import com.tencent.ibg.voov.shortvideo.generate.encoder.structs.TXSNALPacket;

/**
 * Receives a video encoder's output format, each encoded frame with an error code (0 for none),
 * and the end of the stream.
 */
public interface TXIVideoEncoderListener {
    void onEncodeFormat(MediaFormat format);

    void onEncodeNAL(TXSNALPacket packet, int errorCode);

    void onEncodeComplete();
}
