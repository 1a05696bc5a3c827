/*
 * Decodes a mask video with MediaExtractor and MediaCodec straight into a Surface built on a given
 * SurfaceTexture, rendering the first frame at or after a requested time in ms. Extractors are
 * opened once per path and kept in a map. refreshMask reconfigures the codec when the path
 * changes, wraps the time by the clip duration, resets to the start when time goes backwards, and
 * otherwise decodes forward from where the codec stopped. setSurface rebuilds the codec for a new
 * surface. No state is locked, so all calls must come from one thread.
 */
package com.tencent.xffects.effects.actions.blend.decode;

import android.annotation.TargetApi;
import android.content.res.AssetFileDescriptor;
import android.graphics.SurfaceTexture;
import android.media.MediaCodec;
import android.media.MediaExtractor;
import android.media.MediaFormat;
import android.os.Build;
import android.view.Surface;

import com.tencent.xffects.base.AppContext;
import com.tencent.xffects.base.Logger;

import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

@TargetApi(Build.VERSION_CODES.JELLY_BEAN_MR2)
public class BlendVideoDecoder {

    private static final String threadTag = BlendVideoDecodeThread.class.getSimpleName();
    private static final String TAG = BlendVideoDecoder.class.getSimpleName();

    private int videoWidth;
    private int videoHeight;
    private MediaExtractor extractor;
    private MediaCodec codec;
    private ByteBuffer[] inputBuffers;
    private long durationMs;

    /**
     * Set by setSurface so the next refreshMask seeks the extractor to the requested time before
     * feeding samples.
     */
    private boolean needSeek;
    /**
     * Last wrapped position requested; a smaller new one means a loop or a jump back and forces
     * resetDecoder.
     */
    private long lastRequestTime = -1;

    /**
     * Presentation time in ms of the last frame rendered to the surface, or -1 after a reset.
     */
    private long lastDecodedTime = -1;

    private boolean inputEos = false;
    private MediaCodec.BufferInfo info = new MediaCodec.BufferInfo();
    private String currentPath = "null";
    /**
     * One extractor per path; the extractor field points at the entry for currentPath.
     */
    private HashMap<String, MediaExtractor> extractors = new HashMap<>();
    private HashMap<String, ArrayList<Long>> frameTimesCache = new HashMap<>();

    private Surface surface;

    public BlendVideoDecoder(SurfaceTexture surfaceTexture) {
        if (surfaceTexture != null) {
            surface = new Surface(surfaceTexture);
        }
    }

    /**
     * Only caches the extractor, and refreshMask configures the codec later. On failure nothing is
     * cached, so refreshMask tries to open the path again.
     */
    public void addVideo(String path) {
        if (!extractors.containsKey(path)) {
            MediaExtractor extractor = new MediaExtractor();
            try {
                setDataSource(extractor, path);
                extractors.put(path, extractor);
            } catch (Exception e) {
                extractor.release();
                Logger.logError(TAG, "addVideo error: ", e);
            }
        }
    }

    /**
     * A new surface is made and the codec reconfigured only if stopping the codec and releasing
     * the old surface both succeeded.
     */
    public void setSurface(SurfaceTexture surfaceTexture) {

        boolean failed = false;
        try {
            if (codec != null) {
                codec.stop();
                codec.release();
                codec = null;
            }
        } catch (Exception e) {
            Logger.logError(TAG, "decode stop error: ", e);
            failed = true;
        }

        try {
            if (surface != null) {
                surface.release();
            }
        } catch (Exception e) {
            Logger.logError(TAG, "surface release error: ", e);
            failed = true;
        }

        if (!failed) {
            surface = new Surface(surfaceTexture);
            try {
                if (extractor != null) {
                    configureDecoder();
                }
            } catch (Exception e) {
                Logger.logError(TAG, "prepare error: ", e);
            }
            needSeek = true;
        }

    }

    // 解码到指定位置(毫秒)的帧, 成功时返回 true
    public boolean refreshMask(String path, long position) {
        if (surface == null) {
            throw new RuntimeException("You haven't set surfaceTexture?!");
        }

        // currentPath changes only after the extractor opens and the codec is configured, so a
        // failed switch returns false and is retried on the next call.
        if (!path.equals(currentPath)) {
            if (codec != null) {
                codec.stop();
                codec.release();
                codec = null;
            }
            try {
                if (!extractors.containsKey(path)) {
                    MediaExtractor extractor = new MediaExtractor();
                    try {
                        setDataSource(extractor, path);
                    } catch (Exception openError) {
                        extractor.release();
                        throw openError;
                    }
                    extractors.put(path, extractor);
                }
                extractor = extractors.get(path);
                configureDecoder();
            } catch (Exception e) {
                Logger.logError(TAG, "prepare in refreshMask error: ", e);
                return false;
            }
            currentPath = path;
            // The new path starts from time 0 with fresh timing state.
            resetDecoder();
        }

        boolean result = false;
        // Loops the clip: with durationMs 3000, a position of 3500 becomes 500.
        position = position % durationMs;
        // After a request at 2900, a wrapped 100 (from 3100) is smaller, so the codec is flushed
        // and the extractor returns to 0 before decoding forward to 100.
        if (position < lastRequestTime) {
            Logger.e(TAG, "refreshDecoder: " + " enter next loop && need reset decoder");
            resetDecoder();
        }

        if (needSeek) {
            // Seeks to the sync frame at or before the position, since decoding has to begin on a
            // key frame.
            extractor.seekTo(position, MediaExtractor.SEEK_TO_PREVIOUS_SYNC);
            needSeek = false;
        }
        lastRequestTime = position;

        // A position earlier than the frame already on the surface is not decoded and reports
        // false.
        if (position >= lastDecodedTime) {
            try {
                result = decodeUntil(position) == 0;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return result;
    }

    /**
     * Feeds samples and drains output until a frame at or after target (ms) is rendered, returning
     * 0, while earlier frames are released unrendered. Output flagged end of stream also returns
     * 0. Each dequeue waits up to 10 ms, and the counter is not reset within a call, so the
     * eleventh INFO_TRY_AGAIN_LATER returns -1. An interrupt ends the loop with 0 and clears the
     * interrupted flag.
     */
    private int decodeUntil(long target) {
        int counter = 0;
        while (!Thread.interrupted()) {

            if (!inputEos) {
                int timeOutUs = 10000;
                int index = codec.dequeueInputBuffer(timeOutUs);

                if (index >= 0) {
                    ByteBuffer inputBuffer = inputBuffers[index];
                    int readSize = extractor.readSampleData(inputBuffer, 0);
                    if (readSize < 0) {
                        Logger.i(TAG, "extractor read sample to EOS");
                        // The empty END_OF_STREAM buffer lets the codec flush its remaining
                        // frames; inputEos stops input until a reset or reconfigure.
                        codec.queueInputBuffer(index, 0, 0, 0, MediaCodec.BUFFER_FLAG_END_OF_STREAM);
                        inputEos = true;
                    } else {
                        codec.queueInputBuffer(index, 0, readSize, extractor.getSampleTime(), 0);
                        extractor.advance();
                    }
                }
            }

            int outIndex = codec.dequeueOutputBuffer(info, 10000L);
	        if (outIndex >= 0 && (info.flags & MediaCodec.BUFFER_FLAG_END_OF_STREAM) != 0) {
				return 0;
			}
            switch (outIndex) {
                case MediaCodec.INFO_OUTPUT_BUFFERS_CHANGED:
                    continue;
                case MediaCodec.INFO_OUTPUT_FORMAT_CHANGED:
                    continue;
                case MediaCodec.INFO_TRY_AGAIN_LATER:
                    counter++;

                    if (counter > 10) {
                        Logger.e(TAG, "dequeueOutputBuffer timed out! eos = " + inputEos);
                        return -1;
                    }
                    break;
                default:
                    // presentationTimeUs is in microseconds; dividing by 1000 compares it with
                    // target in ms.
                    long ppts = info.presentationTimeUs / 1000;
                    if (ppts >= target) {
                        // Rendering sends the buffer to the surface, which fires the
                        // SurfaceTexture's frame-available callback.
                        codec.releaseOutputBuffer(outIndex, true);
                        lastDecodedTime = ppts;
                        return 0;
                    }
                    codec.releaseOutputBuffer(outIndex, false);
            }
        }
        return 0;
    }

    private void setDataSource(MediaExtractor extractor, String path) throws Exception {
        if (path.startsWith("assets://")) {
            path = path.substring("assets://".length());
            AssetFileDescriptor fd = AppContext.getContext().getAssets().openFd(path);
            try {
                extractor.setDataSource(fd.getFileDescriptor(), fd.getStartOffset(), fd.getLength());
            } finally {
                fd.close();
            }
        } else {
            extractor.setDataSource(path);
        }
    }


    /**
     * Uses the first track whose MIME type starts with "video/", records its size and its duration
     * in ms, and configures a decoder that outputs to surface. Without a video track codec is left
     * unset and only an error is logged.
     */
    private void configureDecoder() throws Exception {
        for (int index = 0; index < extractor.getTrackCount(); ++index) {

            MediaFormat format = extractor.getTrackFormat(index);
            String mime = format.getString(MediaFormat.KEY_MIME);

            if (mime.startsWith("video/")) {
                extractor.selectTrack(index);
                Logger.i(TAG, "extractor video track selected");

                videoWidth = format.getInteger(MediaFormat.KEY_WIDTH);
                videoHeight = format.getInteger(MediaFormat.KEY_HEIGHT);
                durationMs = format.getLong(MediaFormat.KEY_DURATION) / 1000;
                Logger.i(TAG, "width = " + videoWidth + ", height = " + videoHeight + ", mDuration = " + durationMs);

                codec = MediaCodec.createDecoderByType(mime);

                format.setInteger(MediaFormat.KEY_MAX_INPUT_SIZE, 0);

                codec.configure(format, surface, null, 0);
                break;
            }
        }

        if (codec == null) {
            Logger.e(TAG, "Can't find video info!");
        } else {
            codec.start();
            inputBuffers = codec.getInputBuffers();
            inputEos = false;
        }
    }

    /**
     * Flushing drops queued buffers, the extractor goes back to 0 and the timing fields to -1, so
     * the next request decodes from the clip's start.
     */
    private void resetDecoder() {
        if (codec != null) {
            try {
                codec.flush();
            } catch (Exception e) {
                Logger.logError(TAG, "decoder flush error", e);
            }
        }
        if (extractor != null) {
            extractor.seekTo(0, MediaExtractor.SEEK_TO_PREVIOUS_SYNC);
        }
        inputEos = false;
        lastDecodedTime = -1;
        lastRequestTime = -1;
    }

    public int getWidth() {
        return videoWidth;
    }

    public int getHeight() {
        return videoHeight;
    }

    /**
     * The extractor field points into the map, so it is released here too.
     */
    public void release() {
        if (surface != null) {
            surface.release();
            surface = null;
        }
        if (extractors != null) {
            for (Map.Entry<String, MediaExtractor> entry : extractors.entrySet()) {
                MediaExtractor value = entry.getValue();
                if (value != null) {
                    value.release();
                }
            }
            extractors = null;
        }
        if (codec != null) {
            codec.stop();
            codec.release();
            Logger.v(TAG, "taa decoder stop and release");
            codec = null;
        }
    }
}
