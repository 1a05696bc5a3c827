// Stand-in for Tencent's LiteAV SDK encoder callback (com.tencent.liteav.encoder), not published.
package com.tencent.liteav.encoder;

import android.media.MediaCodec;
import android.media.MediaFormat;

import java.nio.ByteBuffer;

public interface EncodeListener {
    void onEncodeFrame(ByteBuffer byteBuffer, MediaCodec.BufferInfo bufferInfo);

    void onEncodeFormat(MediaFormat mediaFormat);

    void onEncodeComplete();
}
