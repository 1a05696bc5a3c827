package com.tencent.liteav.generate;

import android.media.MediaCodec;
import android.media.MediaFormat;

import com.tencent.ibg.voov.shortvideo.generate.encoder.AudioMediaCodecEncoder;
import com.tencent.ibg.voov.shortvideo.generate.encoder.TXHAudioEncoderParam;
import com.tencent.ibg.voov.shortvideo.generate.encoder.TXIAudioEncoderListener;
import com.tencent.liteav.data.PlaybackSource;
import com.tencent.liteav.encoder.AudioEncoderParam;
import com.tencent.liteav.encoder.EncodeListener;

import java.nio.ByteBuffer;

/**
 * Re-encodes decoded PCM frames to AAC for the generator, reporting to an EncodeListener. A frame
 * flagged end-of-stream ends the encoding.
 */
public class AudioEncoder {
    private final AudioMediaCodecEncoder encoder = new AudioMediaCodecEncoder();
    private EncodeListener listener;

    public void setListener(EncodeListener listener) {
        this.listener = listener;
    }

    public void start(AudioEncoderParam param) {
        encoder.setListener(new TXIAudioEncoderListener() {
            @Override
            public void onEncodeFormat(MediaFormat format) {
                if (listener != null) {
                    listener.onEncodeFormat(format);
                }
            }

            @Override
            public void onEncodeAAC(ByteBuffer data, MediaCodec.BufferInfo info) {
                if (listener != null) {
                    listener.onEncodeFrame(data, info);
                }
            }

            @Override
            public void onEncodeComplete() {
                if (listener != null) {
                    listener.onEncodeComplete();
                }
            }
        });
        TXHAudioEncoderParam encoderParam = new TXHAudioEncoderParam();
        encoderParam.channelCount = param.channelCount;
        encoderParam.sampleRate = param.sampleRate;
        encoderParam.audioBitrate = param.audioBitrate;
        encoder.start(encoderParam);
    }

    /**
     * Encodes the frame's bytes from its buffer position to its limit.
     */
    public void encodeFrame(PlaybackSource frame) {
        ByteBuffer buffer = frame.getBuffer();
        byte[] pcm = new byte[buffer == null ? 0 : buffer.remaining()];
        if (buffer != null) {
            buffer.duplicate().get(pcm);
        }
        MediaCodec.BufferInfo info = frame.getBufferInfo();
        encoder.pushAudioFrameSync(pcm, info == null ? 0 : info.presentationTimeUs, frame.isEndOfStream());
    }

    public void release() {
        encoder.stop();
    }
}
