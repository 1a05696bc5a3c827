/*
 * Decodes the first audio track of a media file to raw PCM on its own thread and hands each
 * decoded chunk to a FrameCallback. start opens a MediaExtractor, reads the track's sample rate
 * and channel count, builds an AAC LC decoder format from them and starts a thread running
 * decodeLoop. That loop feeds compressed samples into the MediaCodec and drains decoded output
 * until end of stream or stop. Once started, the decode thread owns the codec and extractor and
 * releases both when its loop ends; stop only sets a volatile flag that the loop checks once per
 * pass.
 */
package com.tencent.ibg.voov.shortvideo.generate.extractaudio;

import android.media.MediaCodec;
import android.media.MediaCodecInfo;
import android.media.MediaExtractor;
import android.media.MediaFormat;
import android.util.Log;

import com.tencent.ibg.voov.shortvideo.log.TLog;

import java.io.IOException;
import java.nio.ByteBuffer;

public class AudioDecodeThread {

    /**
     * Called on the decode thread; endOfStream is true only for the single last call, which
     * carries an empty array.
     */
    public interface FrameCallback {
        void onFrame(byte[] bytes, long presentationTimeUs, boolean endOfStream);
    }

    private FrameCallback frameCallback;

    private MediaCodec codec;
    private MediaExtractor extractor;

    /**
     * Written by stop on the caller's thread and read on each pass of the decode thread, hence
     * volatile.
     */
    private volatile boolean stopped;
    /**
     * Set from the selected audio track in start; it stays 0 when no audio track is found, and
     * buildAacFormat then returns null.
     */
    private int sampleRate = 0;
    /**
     * seek时间
     */
    private long seekTimeUs;


    /**
     * Builds a decoder format whose csd-0 is a two-byte AAC AudioSpecificConfig packing the
     * profile (5 bits), the sampling frequency index (4 bits) and the channel configuration (4
     * bits). Returns null when samplingFreq is not one of the twelve table rates, and the caller
     * then skips decoding.
     */
    private MediaFormat buildAacFormat(int aacProfile, int samplingFreq, int channelConfig) {
        MediaFormat infoFormat = new MediaFormat();
        infoFormat.setString(MediaFormat.KEY_MIME, MediaFormat.MIMETYPE_AUDIO_AAC);
        infoFormat.setInteger(MediaFormat.KEY_SAMPLE_RATE, samplingFreq);
        infoFormat.setInteger(MediaFormat.KEY_CHANNEL_COUNT, channelConfig);
        final int[] kSamplingFreq = {
                96000, 88200, 64000, 48000,
                44100, 32000, 24000, 22050,
                16000, 12000, 11025, 8000
        };
        int samplingFreqIndex = -1;
        for (int i = 0; i < kSamplingFreq.length; i++) {
            if (kSamplingFreq[i] == samplingFreq) {
                TLog.d("TAG", "kSamplingFreq " + kSamplingFreq[i] + "" + " i : " + i);
                samplingFreqIndex = i;
            }
        }
        if (samplingFreqIndex == -1) {
            return null;
        }

        ByteBuffer byteBuffer = ByteBuffer.allocate(2);
        // Example: AAC LC (2) at 44100 Hz gives index 4, so byte 0 is 2<<3 | 4>>1 = 0x12; with 2
        // channels byte 1 is (4<<7 & 0x80) | 2<<3 = 0x10.
        byteBuffer.put((byte) (aacProfile << 3 | samplingFreqIndex >> 1));
        byteBuffer.position(1);
        byte a = 0;
        a = (byte) (samplingFreqIndex << 7 & 0x80);
        a = (byte) (a | (channelConfig << 3));
        byteBuffer.put(a);
        // flip sets the limit to 2 and the position to 0 so the codec reads both bytes.
        byteBuffer.flip();
        infoFormat.setByteBuffer("csd-0", byteBuffer);
        for (int k = 0; k < byteBuffer.capacity(); k++) {
            TLog.e("TAG", "csd : " + byteBuffer.array()[k]);
        }

        return infoFormat;
    }

    /**
     * Runs on the decode thread. Each pass offers at most one input sample and takes at most one
     * output buffer, each waiting up to 1 ms, so neither side blocks the other.
     */
    public void decodeLoop() {
        ByteBuffer[] codecInputBuffers = codec.getInputBuffers();
        ByteBuffer[] codecOutputBuffers = codec.getOutputBuffers();

        final long kTimeOutUs = 1000;
        MediaCodec.BufferInfo info = new MediaCodec.BufferInfo();
        boolean inputDone = false;


        while (!stopped) {
            // Once end of stream is queued, no more input is requested; the loop keeps draining
            // output until the codec returns the end-of-stream flag.
            int inputBufIndex = inputDone ? -1 : codec.dequeueInputBuffer(kTimeOutUs);
            if (inputBufIndex >= 0) {
                ByteBuffer dstBuf = codecInputBuffers[inputBufIndex];
                int sampleSize = extractor.readSampleData(dstBuf, 0);
                if (sampleSize < 0) {
                    Log.d("DecodeActivity", "InputBuffer BUFFER_FLAG_END_OF_STREAM");
                    // A negative sampleSize means the extractor has no more samples; an empty
                    // buffer with the end-of-stream flag tells the codec no input follows.
                    codec.queueInputBuffer(inputBufIndex, 0, 0, 0, MediaCodec.BUFFER_FLAG_END_OF_STREAM);
                    inputDone = true;
                } else {
                    long presentationTimeUs = extractor.getSampleTime();
                    codec.queueInputBuffer(inputBufIndex,0, sampleSize,presentationTimeUs, 0);
                    extractor.advance();
                }
            }

            int res = codec.dequeueOutputBuffer(info, kTimeOutUs);
            if (res == MediaCodec.INFO_TRY_AGAIN_LATER) {

            } else if (res < 0) {
                switch (res) {
                    case MediaCodec.INFO_OUTPUT_BUFFERS_CHANGED:
                        // The codec can replace its output buffer array, so later indices must be
                        // looked up in the fresh array.
                        codecOutputBuffers = codec.getOutputBuffers();
                        break;
                    case MediaCodec.INFO_OUTPUT_FORMAT_CHANGED:
                        codec.getOutputFormat();
                        break;

                }
            } else {
                int outputBufIndex = res;
                ByteBuffer buf = codecOutputBuffers[outputBufIndex];
                // Copies exactly info.size bytes so the callback owns its data after the codec
                // buffer is released; clear resets the buffer for reuse.
                byte[] data = new byte[info.size];
                buf.get(data);
                buf.clear();
                if (frameCallback != null) {
                    frameCallback.onFrame(data, info.presentationTimeUs, false);
                }
                codec.releaseOutputBuffer(outputBufIndex, false);
            }
            // info is reused across passes, so this sees the flags of the last output buffer. That
            // buffer's data was already delivered with endOfStream false, and an extra empty frame
            // stamped 23 past its timestamp then marks the end.
            if ((info.flags & MediaCodec.BUFFER_FLAG_END_OF_STREAM) != 0) {
                if (frameCallback != null) {
                    frameCallback.onFrame(new byte[0], info.presentationTimeUs + 23, true);
                }
                break;
            }
        }

        // Reached on end of stream or after stop; the codec and extractor are released here on the
        // decode thread, not by stop.
        codec.stop();
        codec.release();
        codec = null;

        extractor.release();
        extractor = null;
    }

    Runnable decodeTask = new Runnable() {
        @Override
        public void run() {
            decodeLoop();
        }
    };

    /**
     * Selects the first track whose MIME starts with audio/, then configures an AAC LC decoder
     * from that track's rate and channel count instead of from the track format itself. If the
     * rate is unsupported or no decoder is created, the extractor is released and no thread
     * starts, so frameCallback is never called.
     */
    public void start(final String videoFilePath, final FrameCallback frameCallback) {

        this.frameCallback = frameCallback;

        stopped = false;

        extractor = new MediaExtractor();
        try {
            extractor.setDataSource(videoFilePath);
        } catch (IOException e) {
            e.printStackTrace();
        }

        int channelCount = 0;

        for (int i = 0; i < extractor.getTrackCount(); i++) {
            MediaFormat format = extractor.getTrackFormat(i);
            String mime = format.getString(MediaFormat.KEY_MIME);
            if (mime.startsWith("audio/")) {
                extractor.selectTrack(i); // 检测到音频Track之后, 立即选中这个Track, 接下来就可以利用readSampleData和getSampleTime方法获得有效数据了.
                TLog.d("TAG", "format : " + format);
                ByteBuffer byteBuffer = format.getByteBuffer("csd-0");
                for (int k = 0; byteBuffer != null && k < byteBuffer.capacity(); k++) {
                    TLog.e("TAG", "csd : " + byteBuffer.array()[k]);
                }
                this.sampleRate = format.getInteger(MediaFormat.KEY_SAMPLE_RATE);
                channelCount = format.getInteger(MediaFormat.KEY_CHANNEL_COUNT);
                break;
            }
        }

        MediaFormat format = buildAacFormat(MediaCodecInfo.CodecProfileLevel.AACObjectLC, this.sampleRate, channelCount);
        if (format != null) {
            String mime = MediaFormat.MIMETYPE_AUDIO_AAC;
            try {
                codec = MediaCodec.createDecoderByType(mime);
            } catch (IOException e) {
                e.printStackTrace();
            }

            if (codec == null) {
                TLog.e("DecodeActivity", "Can't find video info!");
                extractor.release();
                extractor = null;
                return;
            }
            codec.configure(format, null, null, 0);

            codec.start();

            // Seeks to the nearest sync sample, but only when seekTimeUs is non-zero.
            if (seekTimeUs != 0) {
                extractor.seekTo(seekTimeUs, MediaExtractor.SEEK_TO_CLOSEST_SYNC);
            }

            new Thread(decodeTask).start();
        } else {
            extractor.release();
            extractor = null;
        }
    }

    public void stop() {
        stopped = true;
    }
}
