/*
 * Feeds PCM byte arrays into a MediaCodec AAC encoder and passes encoded frames to the listener
 * during the same call. start configures the codec. Each pushAudioFrameSync splits its bytes
 * across as many input buffers as needed, stamps each one from the running byte count, and polls
 * output without blocking between inputs. An end-of-stream push flags the last input, waits for
 * the end marker, reports completion and makes later pushes return at once. A failed start leaves
 * the codec null, which turns every push into a no-op.
 */
package com.tencent.ibg.voov.shortvideo.generate.encoder;

import android.media.MediaCodec;
import android.media.MediaCodecInfo;
import android.media.MediaFormat;

import com.tencent.ibg.voov.shortvideo.log.TLog;

import java.nio.ByteBuffer;

/**
 * Encodes 16-bit PCM to AAC-LC with MediaCodec on the caller's thread. Output frames are stamped
 * from the number of samples consumed, so the encoded timeline is continuous whatever the input
 * times; codec config buffers are not handed out (the format carries them).
 */
public class AudioMediaCodecEncoder {
    private static final String TAG = "AudioMediaCodecEncoder";
    private static final long TIMEOUT_US = 10000;

    private MediaCodec mCodec;
    private TXIAudioEncoderListener mListener;
    private final MediaCodec.BufferInfo mInfo = new MediaCodec.BufferInfo();
    private int mSampleRate;
    private int mChannelCount;
    /**
     * Total PCM bytes queued since start; the only time source for input buffers.
     */
    private long mQueuedBytes;
    private boolean mEnded;

    public void setListener(TXIAudioEncoderListener listener) {
        mListener = listener;
    }

    public void start(TXHAudioEncoderParam param) {
        mSampleRate = param.sampleRate;
        mChannelCount = param.channelCount;
        mQueuedBytes = 0;
        mEnded = false;
        try {
            MediaFormat format = MediaFormat.createAudioFormat(MediaFormat.MIMETYPE_AUDIO_AAC, param.sampleRate, param.channelCount);
            format.setInteger(MediaFormat.KEY_AAC_PROFILE, MediaCodecInfo.CodecProfileLevel.AACObjectLC);
            format.setInteger(MediaFormat.KEY_BIT_RATE, param.audioBitrate);
            // Input buffers hold up to 64 KiB; larger pushes are split by the loop below.
            format.setInteger(MediaFormat.KEY_MAX_INPUT_SIZE, 64 * 1024);
            mCodec = MediaCodec.createEncoderByType(MediaFormat.MIMETYPE_AUDIO_AAC);
            mCodec.configure(format, null, null, MediaCodec.CONFIGURE_FLAG_ENCODE);
            mCodec.start();
        } catch (Exception e) {
            TLog.e(TAG, "start encoder failed: " + e);
            if (mCodec != null) {
                mCodec.release();
            }
            mCodec = null;
        }
    }

    /**
     * Queues one PCM buffer (its time is not used) and hands out what the codec has ready; with
     * endOfStream it drains the codec and reports completion.
     */
    public synchronized void pushAudioFrameSync(byte[] pcm, long timestampUs, boolean endOfStream) {
        if (mCodec == null || mEnded) {
            return;
        }
        try {
            int offset = 0;
            int length = pcm == null ? 0 : pcm.length;
            // Without endOfStream this starts true, so the loop ends once every byte is queued;
            // with it, the loop runs until a flagged buffer is queued, so a null or empty pcm
            // still queues one empty end buffer.
            boolean endQueued = !endOfStream;
            while (offset < length || !endQueued) {
                int index = mCodec.dequeueInputBuffer(TIMEOUT_US);
                if (index < 0) {
                    // With no free input buffer, taking output first frees space in the codec
                    // before the retry.
                    drain(false);
                    continue;
                }
                ByteBuffer input = mCodec.getInputBuffer(index);
                input.clear();
                // 5000 bytes into 4096-byte buffers go in as 4096 then 904, and only the 904 is
                // flagged when endOfStream.
                int chunk = Math.min(input.remaining(), length - offset);
                if (chunk > 0) {
                    input.put(pcm, offset, chunk);
                }
                offset += chunk;
                boolean last = endOfStream && offset >= length;
                // The time is read before mQueuedBytes grows, so it marks the chunk's first
                // sample.
                mCodec.queueInputBuffer(index, 0, chunk, currentPtsUs(), last ? MediaCodec.BUFFER_FLAG_END_OF_STREAM : 0);
                endQueued |= last;
                mQueuedBytes += chunk;
                drain(false);
            }
            if (endOfStream) {
                if (!mEnded) {
                    // Skipped when an earlier non-blocking drain already met the end marker.
                    drain(true);
                }
                mEnded = true;
                if (mListener != null) {
                    mListener.onEncodeComplete();
                }
            }
        } catch (Exception e) {
            // Errors are only logged, and completion is then not reported.
            TLog.e(TAG, "encode failed: " + e);
        }
    }

    private long currentPtsUs() {
        int bytesPerSecond = mSampleRate * mChannelCount * 2;
        // 44100 Hz mono 16-bit is 88200 bytes per second, so 176400 queued bytes give 2,000,000
        // µs.
        return bytesPerSecond <= 0 ? 0 : mQueuedBytes * 1000000L / bytesPerSecond;
    }

    private void drain(boolean untilEnd) {
        while (true) {
            int index = mCodec.dequeueOutputBuffer(mInfo, TIMEOUT_US);
            if (index == MediaCodec.INFO_TRY_AGAIN_LATER) {
                // While waiting for the end, an empty poll simply polls again.
                if (!untilEnd) {
                    return;
                }
            } else if (index == MediaCodec.INFO_OUTPUT_FORMAT_CHANGED) {
                if (mListener != null) {
                    mListener.onEncodeFormat(mCodec.getOutputFormat());
                }
            } else if (index >= 0) {
                ByteBuffer output = mCodec.getOutputBuffer(index);
                boolean config = (mInfo.flags & MediaCodec.BUFFER_FLAG_CODEC_CONFIG) != 0;
                if (!config && mInfo.size > 0 && mListener != null) {
                    // The listener gets a view of this frame only and must finish with it before
                    // returning, because the buffer goes back to the codec next.
                    output.position(mInfo.offset);
                    output.limit(mInfo.offset + mInfo.size);
                    mListener.onEncodeAAC(output.slice(), mInfo);
                }
                mCodec.releaseOutputBuffer(index, false);
                if ((mInfo.flags & MediaCodec.BUFFER_FLAG_END_OF_STREAM) != 0) {
                    mEnded = true;
                    return;
                }
            }
        }
    }

    public synchronized void stop() {
        if (mCodec != null) {
            try {
                mCodec.stop();
            } catch (Exception e) {
                TLog.e(TAG, "stop encoder failed: " + e);
            }
            mCodec.release();
            mCodec = null;
        }
    }
}
