/*
 * Decodes the first audio track of a media file with MediaExtractor and MediaCodec and hands out
 * one decoded buffer per read. open selects the track, reads the sample rate and channel count,
 * and starts the codec. readDecodedFrame then feeds compressed samples in and drains output until
 * one buffer is ready. The inputEof and outputEof flags carry over between reads, and seekTo
 * clears them. Call open before reading; release frees both objects, and reads after that return
 * null.
 */
package com.tencent.ibg.voov.shortvideo.resource.audio;

import android.media.MediaCodec;
import android.media.MediaExtractor;
import android.media.MediaFormat;

import com.tencent.ibg.voov.shortvideo.log.TLog;

import java.io.IOException;
import java.nio.ByteBuffer;

public class AudioDecoder {

    private static final String TAG = AudioDecoder.class.getSimpleName();

    /**
     * Both stay null until open finds an audio track, and return to null after release;
     * readDecodedFrame returns null while either is null.
     */
    private MediaCodec codec;
    private MediaExtractor extractor;

    /**
     * Set once the end-of-stream buffer has been queued, so no more input slots are requested
     * until seekTo clears it.
     */
    private boolean inputEof;
    /**
     * Set when the decoder emits its end-of-stream buffer; every later read returns null until
     * seekTo clears it.
     */
    private boolean outputEof;
    /**
     * Taken from the track format in open, then replaced if the decoder reports an output format
     * change.
     */
    private int sampleRate = 0;
    int channelCount = 0;
    private long lastTimestampUs = 0L;

    public interface DataCallback {
        void onFrame(byte[] out, long pts);
    }

    /**
     * The codec is stopped before it is released, and both fields are nulled so a second release
     * does nothing.
     */
    public void release() {
        if (codec != null) {
            codec.stop();
            codec.release();
            codec = null;
        }
        if (extractor != null) {
            extractor.release();
            extractor = null;
        }
    }

    /**
     * Clearing both end flags lets decoding resume after a seek that follows end of stream. The
     * flush drops samples queued before the seek so no stale output comes back.
     * SEEK_TO_PREVIOUS_SYNC can land before timeUs, so the first frames may be earlier than asked.
     */
    public void seekTo(long timeUs) {
        if (extractor != null) {
            inputEof = false;
            outputEof = false;
            extractor.seekTo(timeUs, MediaExtractor.SEEK_TO_PREVIOUS_SYNC);
            if (codec != null) {
                codec.flush();
            }
        }
    }

    /**
     * Any failure in setDataSource is rethrown as IOException. If no track has an audio mime type,
     * no codec is built and no exception is thrown, so later reads return null.
     */
    public void open(String path) throws IOException {
        extractor = new MediaExtractor();
        try {
            extractor.setDataSource(path);
        } catch (Exception e) {
            e.printStackTrace();
            throw new IOException(e);
        }

        // Find the first audio track and build the codec from it.
        String mime = null;
        for (int i = 0; i < extractor.getTrackCount(); i++) {
            MediaFormat format = extractor.getTrackFormat(i);
            mime = format.getString(MediaFormat.KEY_MIME);
            if (mime.startsWith("audio/")) {

                extractor.selectTrack(i);
                if (format.containsKey(MediaFormat.KEY_SAMPLE_RATE)) {
                    sampleRate = format.getInteger(MediaFormat.KEY_SAMPLE_RATE);
                }

                if (format.containsKey(MediaFormat.KEY_CHANNEL_COUNT)) {
                    channelCount = format.getInteger(MediaFormat.KEY_CHANNEL_COUNT);
                }
                if (format.containsKey(MediaFormat.KEY_DURATION)) {
                    format.getLong(MediaFormat.KEY_DURATION);
                }
                codec = MediaCodec.createDecoderByType(mime);
                codec.configure(format, null, null, 0);
                break;
            }
        }
        // The codec is only started when an audio track was found and configured.
        if (codec != null) {
            codec.start();
        }
    }

    /**
     * Returns the bytes of the first decoded buffer, and also passes them with the buffer's pts in
     * microseconds to the callback. Returns null before open, at end of stream, or when the thread
     * is interrupted.
     */
    public byte[] readDecodedFrame(DataCallback callback) {
        if (null == codec || null == extractor) {
            return null;
        }

        // These legacy buffer arrays are indexed by the slot numbers the codec hands out. The
        // output array is refetched when the codec reports INFO_OUTPUT_BUFFERS_CHANGED.
        ByteBuffer[] codecInputBuffers = codec.getInputBuffers();
        ByteBuffer[] codecOutputBuffers = codec.getOutputBuffers();

        MediaCodec.BufferInfo info = new MediaCodec.BufferInfo();

        // Holds the time of the last sample queued during this call and is only logged.
        long dataPts = 0;
        // Each pass waits at most 1000 µs for an input slot and 1000 µs for output, so a read
        // loops until one decoded buffer or end of stream appears.
        while (true) {
            if (Thread.interrupted()) {
                break;
            }

            int inputBufIndex = inputEof ? -1 : codec.dequeueInputBuffer(1000);
            // With no free input slot, queueing is skipped and pending output is still drained below.
            if (inputBufIndex >= 0) {

                ByteBuffer dstBuf = codecInputBuffers[inputBufIndex];
                int sampleSize = extractor.readSampleData(dstBuf, 0);
                // A negative size means the selected track is exhausted. One empty buffer flagged
                // END_OF_STREAM is queued, and inputEof stops further input.
                if (sampleSize < 0) {
                    codec.queueInputBuffer(inputBufIndex, 0, 0, 0L, MediaCodec.BUFFER_FLAG_END_OF_STREAM);
                    inputEof = true;
                } else {
                    // The sample time is read before advance so that it belongs to the sample just
                    // copied.
                    codec.queueInputBuffer(inputBufIndex, 0, sampleSize, extractor.getSampleTime(), 0);
                    dataPts = extractor.getSampleTime();
                    extractor.advance();
                }
            }

            int outputBufIndex = codec.dequeueOutputBuffer(info, 1000);
            // This check is reached only after dequeueOutputBuffer returns, so a call made after
            // end of stream still waits up to 1000 µs before returning null.
            if (outputEof) {
                return null;
            }

            // An end-of-stream buffer that still holds data is delivered by the default branch
            // below. An empty one is released, and null is returned.
            if (outputBufIndex >= 0 && (info.flags & MediaCodec.BUFFER_FLAG_END_OF_STREAM) != 0) {
                outputEof = true;
                if (info.size <= 0) {
                    codec.releaseOutputBuffer(outputBufIndex, false);
                    return null;
                }
            }

            switch (outputBufIndex) {
                case MediaCodec.INFO_TRY_AGAIN_LATER:
                    break;
                case MediaCodec.INFO_OUTPUT_FORMAT_CHANGED:
                    MediaFormat format = codec.getOutputFormat();
                    sampleRate = format.getInteger(MediaFormat.KEY_SAMPLE_RATE);
                    break;
                case MediaCodec.INFO_OUTPUT_BUFFERS_CHANGED:
                    codecOutputBuffers = codec.getOutputBuffers();
                    break;
                // Copies info.size bytes from the buffer's position; for example, a 4096-byte
                // output gives a 4096-byte array. clear resets position and limit before the slot
                // goes back to the codec, and false means nothing is rendered.
                default: {
                    ByteBuffer dstBuffer = codecOutputBuffers[outputBufIndex];
                    byte[] data = new byte[info.size];
                    dstBuffer.get(data);
                    dstBuffer.clear();
                    if (callback != null) {
                        callback.onFrame(data, info.presentationTimeUs);
                    }
                    TLog.d(TAG, "dataPts  = " + dataPts);
                    TLog.d(TAG, "info pts  = " + info.presentationTimeUs);
                    codec.releaseOutputBuffer(outputBufIndex, false);
                    return data;
                }
            }
        }
        // Reached only when the thread is interrupted; Thread.interrupted also clears the
        // interrupt flag.
        return null;
    }
}
