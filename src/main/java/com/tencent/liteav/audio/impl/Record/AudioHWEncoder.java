package com.tencent.liteav.audio.impl.Record;

import android.media.MediaCodec;
import android.media.MediaFormat;

import com.tencent.ibg.voov.shortvideo.generate.encoder.AudioMediaCodecEncoder;
import com.tencent.ibg.voov.shortvideo.generate.encoder.TXHAudioEncoderParam;
import com.tencent.ibg.voov.shortvideo.generate.encoder.TXIAudioEncoderListener;
import com.tencent.liteav.audio.e;

import java.lang.ref.WeakReference;
import java.nio.ByteBuffer;
import java.util.LinkedList;

/**
 * Encodes recorded PCM frames to AAC with MediaCodec and hands each encoded frame to the record
 * callback. In speed mode a frame's time comes from the samples encoded so far, otherwise from
 * the time it was fed with.
 */
public class AudioHWEncoder {
    private static final int BITRATE = 128 * 1024;

    private AudioMediaCodecEncoder encoder;
    private WeakReference<e> callback;
    private int sampleRate;
    private int channelCount;
    private int bitWidth;
    private boolean speedMode;
    private long lastPtsMs;
    /**
     * Each fed frame as {its start in the encoder's sample time (µs), the time it was fed with}.
     */
    private final LinkedList<long[]> fedFrames = new LinkedList<>();
    private long fedBytes;

    /**
     * type is the TXEAudioDef audio type; AAC is the one encoded.
     */
    public void init(int type, int sampleRate, int channelCount, int bitWidth, WeakReference<e> callback) {
        this.sampleRate = sampleRate;
        this.channelCount = channelCount;
        this.bitWidth = bitWidth;
        this.callback = callback;
        this.fedBytes = 0;
        fedFrames.clear();
        encoder = new AudioMediaCodecEncoder();
        encoder.setListener(new TXIAudioEncoderListener() {
            @Override
            public void onEncodeFormat(MediaFormat format) {
            }

            @Override
            public void onEncodeAAC(ByteBuffer data, MediaCodec.BufferInfo info) {
                e target = AudioHWEncoder.this.callback == null ? null : AudioHWEncoder.this.callback.get();
                if (target == null) {
                    return;
                }
                byte[] bytes = new byte[info.size];
                data.get(bytes);
                long ptsMs = speedMode ? info.presentationTimeUs / 1000 : fedPtsMs(info.presentationTimeUs);
                target.onRecordEncData(bytes, ptsMs, AudioHWEncoder.this.sampleRate, AudioHWEncoder.this.channelCount,
                        AudioHWEncoder.this.bitWidth);
            }

            @Override
            public void onEncodeComplete() {
            }
        });
        TXHAudioEncoderParam param = new TXHAudioEncoderParam();
        param.sampleRate = sampleRate;
        param.channelCount = channelCount;
        param.audioBitrate = BITRATE;
        encoder.start(param);
    }

    public void setSpeedMode(boolean speedMode) {
        this.speedMode = speedMode;
    }

    /**
     * Encodes one PCM frame recorded at ptsMs.
     */
    public void doEncodec(byte[] pcm, long ptsMs) {
        if (encoder == null || pcm == null) {
            return;
        }
        lastPtsMs = ptsMs;
        int bytesPerSecond = sampleRate * channelCount * 2;
        fedFrames.add(new long[]{bytesPerSecond <= 0 ? 0 : fedBytes * 1000000L / bytesPerSecond, ptsMs});
        fedBytes += pcm.length;
        encoder.pushAudioFrameSync(pcm, ptsMs * 1000, false);
    }

    /**
     * The time of the fed frame that an encoded frame starting at sampleTimeUs begins in, plus its
     * offset into that frame. The encoder's own times count samples from 0.
     */
    private long fedPtsMs(long sampleTimeUs) {
        while (fedFrames.size() > 1 && fedFrames.get(1)[0] <= sampleTimeUs) {
            fedFrames.removeFirst();
        }
        long[] frame = fedFrames.peekFirst();
        return frame == null ? lastPtsMs : frame[1] + (sampleTimeUs - frame[0]) / 1000;
    }

    public void unInit() {
        if (encoder != null) {
            encoder.stop();
            encoder = null;
        }
        callback = null;
    }
}
