/*
 * Decodes the first video track with MediaCodec onto a Surface built on a SurfaceTexture, so each
 * frame lands in an external GL texture. setDataSource creates the texture, Surface and frame
 * listener, then configures and starts the codec with that Surface as output. renderFrame feeds
 * samples and drains output until one buffer is rendered, then blocks until the listener has
 * latched the image and its transform matrix. The decoding thread and the listener share
 * frameAvailable, transformMatrix and frameLock. seekTo flushes the codec and repositions the
 * extractor; release frees the GL, codec and extractor objects.
 */
package com.tencent.ibg.voov.shortvideo.resource.video;

import android.annotation.TargetApi;
import android.graphics.SurfaceTexture;
import android.media.MediaCodec;
import android.media.MediaExtractor;
import android.media.MediaFormat;
import android.os.Build;
import android.view.Surface;

import com.tencent.ibg.voov.shortvideo.filter.ExternalTexture;

import java.nio.ByteBuffer;

@TargetApi(Build.VERSION_CODES.JELLY_BEAN_MR2)
public class VideoHardwareDecoder implements VideoDecoder {

    /**
     * The identity hash in the tag tells instances apart.
     */
    private final String tag = VideoHardwareDecoder.class.getSimpleName() + "@" + Integer.toHexString(hashCode());

    private MediaCodec codec;
    private MediaExtractor extractor;
    private boolean inputEof;
    private boolean outputEof;
    private String sourcePath;
    /**
     * Time of the last output buffer sent to the Surface, returned by getCurrentPts; it stays 0
     * until the first frame.
     */
    private long presentationTimeUs = 0;
    /**
     * Used only below LOLLIPOP, where input slots are reached through this array.
     */
    private ByteBuffer[] inputBuffers;
    /**
     * Reused on every call, so flags from the last dequeue persist until something overwrites or
     * clears them.
     */
    private MediaCodec.BufferInfo bufferInfo = new MediaCodec.BufferInfo();
    private int outputIndex;
    private ExternalTexture externalTexture;
    private SurfaceTexture surfaceTexture;
    private Surface surface;
    /**
     * Guarded by frameLock: the listener sets it and waitForFrame consumes it.
     */
    private boolean frameAvailable;
    private final Object frameLock = new Object();
    /**
     * The listener fills this same array, and getTransformMatrix hands it out directly, so its
     * contents change with each frame.
     */
    private float[] transformMatrix = new float[16];

    @Override
    public long getCurrentPts() {
        return presentationTimeUs;
    }

    @Override
    public void seekTo(long positionUs) {
        if (extractor != null) {
            inputEof = false;
            outputEof = false;
            // decodeFrame tests bufferInfo.flags even when no buffer was dequeued, so a leftover
            // END_OF_STREAM flag would end decoding right after the seek.
            bufferInfo.flags = 0;
            if (codec != null) {
                codec.flush();
            }
            extractor.seekTo(positionUs, MediaExtractor.SEEK_TO_PREVIOUS_SYNC);
        }
    }

    @Override
    public void setDataSource(String path) throws Exception {

        sourcePath = path;

        // The texture must exist before the SurfaceTexture that wraps its id. The Surface must
        // exist before startDecoder, which passes it to configure.
        externalTexture = new ExternalTexture(true);
        externalTexture.create();
        surfaceTexture = new SurfaceTexture(externalTexture.getTextureId());
        surface = new Surface(surfaceTexture);

        // Runs when the codec renders into the Surface. It latches the image into the texture,
        // copies the matrix, and wakes waitForFrame, all under frameLock.
        surfaceTexture.setOnFrameAvailableListener(new SurfaceTexture.OnFrameAvailableListener() {
            @Override
            public void onFrameAvailable(SurfaceTexture surfaceTexture) {
                synchronized (frameLock) {
                    frameAvailable = true;
                    surfaceTexture.updateTexImage();
                    surfaceTexture.getTransformMatrix(transformMatrix);
                    frameLock.notifyAll();
                }
            }
        });

        startDecoder();
    }

    private void startDecoder() throws Exception {
        configureDecoder();
    }

    @Override
    public float[] getTransformMatrix() {
        return transformMatrix;
    }

    @Override
    public int getTextureId() {
        return externalTexture.getTextureId();
    }

    @Override
    public int renderFrame() {
        return decodeFrame();
    }

    @Override
    public void release() {
        if (externalTexture != null) {
            externalTexture.release();
            externalTexture = null;
        }
        if (surfaceTexture != null) {
            surfaceTexture.release();
            surfaceTexture = null;
        }
        if (codec != null) {
            try {
                // A failing stop is logged so that release, and the rest of the cleanup, still
                // run.
                codec.stop();
            } catch (Exception e) {
                e.printStackTrace();
            }
            codec.release();
            codec = null;
        }
        if (extractor != null) {
            extractor.release();
            extractor = null;
        }
        if (surface != null) {
            surface.release();
            surface = null;
        }
    }

    /**
     * Returns the index of the rendered output buffer, which is not a texture id. It returns -100
     * on end of stream, before setup, or when the thread is interrupted.
     */
    private int decodeFrame() {

        if (extractor != null && codec != null) {
            for (; ; ) {
                if (Thread.interrupted()) {
                    break;
                }

                if (!inputEof) {
                    // Waits up to 10000 µs for a free input slot; with none, this pass only tries
                    // to drain output.
                    int inputBufferIndex = codec.dequeueInputBuffer(10000);
                    if (inputBufferIndex >= 0) {
                        ByteBuffer inputBuffer = null;
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                            inputBuffer = codec.getInputBuffer(inputBufferIndex);
                        } else {
                            inputBuffer = inputBuffers[inputBufferIndex];
                        }

                        int sampleSize = extractor.readSampleData(inputBuffer, 0);
                        // This local shadows the field; the field is updated only from the decoded
                        // output's bufferInfo.
                        long presentationTimeUs = extractor.getSampleTime();
                        // A size of zero is also treated as end of input.
                        if (sampleSize <= 0) {
                            codec.queueInputBuffer(inputBufferIndex, 0, 0, 0, MediaCodec.BUFFER_FLAG_END_OF_STREAM);
                            inputEof = true;
                        } else {
                            codec.queueInputBuffer(inputBufferIndex, 0, sampleSize, presentationTimeUs, 0);
                            extractor.advance();
                        }
                    }
                }

                // Cleared before dequeuing so that only a frame delivered for this pass ends the
                // wait in waitForFrame.
                frameAvailable = false;

                outputIndex = codec.dequeueOutputBuffer(bufferInfo, 10000);
                if (outputEof) {
                    return -100;
                }

                // Once the end-of-stream flag is seen, -100 is returned without rendering that
                // buffer, and outputEof makes later passes return -100 too.
                if ((bufferInfo.flags & MediaCodec.BUFFER_FLAG_END_OF_STREAM) != 0) {
                    outputEof = true;
                    return -100;
                }

                switch (outputIndex) {
                    case MediaCodec.INFO_OUTPUT_FORMAT_CHANGED:

                        break;

                    // Only the input array is refreshed, because output goes to the Surface and is
                    // never read as bytes.
                    case MediaCodec.INFO_OUTPUT_BUFFERS_CHANGED:
                        inputBuffers = codec.getInputBuffers();
                        break;

                    case MediaCodec.INFO_TRY_AGAIN_LATER:
                        break;

                    default:
                        // Passing true renders the buffer to the Surface, which makes the listener
                        // fire; the pts is recorded before waiting for it.
                        codec.releaseOutputBuffer(outputIndex, true);
                        presentationTimeUs = bufferInfo.presentationTimeUs;
                        waitForFrame();
                        return outputIndex;
                }
            }
        }

        return -100;
    }

    /**
     * Waits up to 2500 ms per attempt and gives up after one timeout without a frame. Either way
     * the flag is reset to false. An interrupt is rethrown as RuntimeException.
     */
    private void waitForFrame() {
        synchronized (frameLock) {
            while (!frameAvailable) {
                try {
                    frameLock.wait(2500);
                    if (!frameAvailable) {
                        break;
                    }
                } catch (InterruptedException e) {
                    throw new RuntimeException(e);
                }
            }
            frameAvailable = false;
        }
    }

    /**
     * Selects the first track whose mime starts with "video/". If none matches, codec stays null
     * and the start call fails, so setDataSource throws.
     */
    private void configureDecoder() throws Exception {
        try {
            extractor = new MediaExtractor();
            extractor.setDataSource(sourcePath);

            String mime = null;
            for (int i = 0; i < extractor.getTrackCount(); i++) {
                MediaFormat format = extractor.getTrackFormat(i);
                mime = format.getString(MediaFormat.KEY_MIME);

                if (mime.startsWith("video/")) {
                    extractor.selectTrack(i);
                    codec = MediaCodec.createDecoderByType(mime);
                    format.setInteger(MediaFormat.KEY_MAX_INPUT_SIZE, 0);
                    codec.configure(format, surface, null, 0);
                    break;
                }
            }

            codec.start();

            // Cached for the pre-LOLLIPOP path in decodeFrame.
            inputBuffers = codec.getInputBuffers();
        } catch (Exception e) {
            throw e;
        }
    }
}
