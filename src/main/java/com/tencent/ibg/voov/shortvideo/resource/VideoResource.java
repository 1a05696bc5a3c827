/*
 * Serves one media file as a timeline clip. getVideoSample maps a timeline time in microseconds
 * onto the source and creates the decoder and renderer lazily on the handler thread. It then steps
 * or seeks the decoder to the last frame not later than that time and draws it into a texture.
 * getAudioSample fills a byte buffer with decoded PCM, keeps bytes that did not fit for the next
 * call, then converts channel count and sample rate. Both paths release their decoders once a
 * request passes the clip's end and build them again on the next in-range request; handler must
 * already be set by initVideoRender before any GL work is posted.
 */
package com.tencent.ibg.voov.shortvideo.resource;

import android.opengl.GLES20;
import android.os.Handler;
import android.os.Looper;

import com.tencent.ibg.voov.shortvideo.AudioProcessor.AudioEditer.audio.BufferUtils;
import com.tencent.ibg.voov.shortvideo.AudioProcessor.AudioEditer.audio.TXChannelResample;
import com.tencent.ibg.voov.shortvideo.AudioProcessor.AudioEditer.audio.TXSkpResample;
import com.tencent.ibg.voov.shortvideo.MediaConfigStore;
import com.tencent.ibg.voov.shortvideo.MediaSdkConfigHelper;
import com.tencent.ibg.voov.shortvideo.effect.TimeSegment;
import com.tencent.ibg.voov.shortvideo.filter.gl.Frame2;
import com.tencent.ibg.voov.shortvideo.filter.util.CropRect;
import com.tencent.ibg.voov.shortvideo.filter.common.RenderTarget;
import com.tencent.ibg.voov.shortvideo.log.TLog;
import com.tencent.ibg.voov.shortvideo.resource.audio.AudioDecoder;
import com.tencent.ibg.voov.shortvideo.resource.video.VideoDecoder;
import com.tencent.ibg.voov.shortvideo.resource.video.VideoHardwareDecoder;
import com.tencent.ibg.voov.shortvideo.resource.video.VideoSoftwareDecoder;
import com.tencent.ibg.voov.shortvideo.util.MediaUtils;

import java.io.IOException;
import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class VideoResource extends MediaResource {
    private final String TAG = "VideoResource";

    private VideoDecoder videoDecoder;

    private AudioDecoder audioDecoder;
    private TXChannelResample channelSample;
    private TXSkpResample skpResampler;

    private Frame2 renderer;

    private int width;

    private int height;

    private int rotation;
    /**
     * Sample times of the video track, sorted so findFrameIndex can binary-search them against
     * microsecond source positions; loaded on the first in-range video request.
     */
    private Long[] frameTimes;

    /**
     * Defaults to 25 until setFps is called.
     */
    private int mFps = 25;

    private String filePath;

    private Handler handler;

    /**
     * Set on the first request that falls inside the clip, cleared once a request lands past the
     * clip's end, which triggers re-initialisation next time.
     */
    private boolean audioInitialized, videoInitialized;

    /**
     * Counters that are only written to the log when the matching decoder is released.
     */
    private int videoFrameReadCount;

    private long audioDataReadCount;

    /**
     * Texture of the last drawn frame, -1 before any frame; handed out again when the requested
     * frame has not changed.
     */
    private int renderTextureId = -1;

    /**
     * Monitor that runOnGlThread waits on until its posted task signals completion.
     */
    private final Object lock = new Object();

    /**
     * Decoded chunk that overflowed the previous audio buffer; mPendingAudioOffset marks its first
     * byte not yet handed out.
     */
    private byte[] mPendingAudio;
    private int mPendingAudioOffset = -1;

    public VideoResource(String filePath) {
        this.filePath = filePath;
    }

    int frameCount = 0;

    /**
     * Captures the calling thread's Looper for runOnGlThread even when no rect layout is set, then
     * builds the renderer for the clip's crop; the non-software path samples an external OES
     * texture through a transform-matrix uniform. Counters are reset for the new decode session.
     */
    @Override
    public void initVideoRender() {
        handler = new Handler(Looper.myLooper());

        if (getRectLayout() == null) {
            return;
        }
        if (MediaSdkConfigHelper.isSoftWareCodecEnable()) {
            renderer = new Frame2();
            renderer.setCoords(RenderTarget.FRAME, renderer.computeCoords(width, height, null, computeViewport(), 0));
        } else {
            renderer = new Frame2("attribute vec4 position;\nattribute vec4 inputTextureCoordinate;\n \nuniform mat4 textureTransform;\nvarying vec2 textureCoordinate;\n \nvoid main()\n{\n    gl_Position = position;\n    textureCoordinate = (textureTransform * inputTextureCoordinate).xy;\n}",
                    "#extension GL_OES_EGL_image_external : require\n\nvarying lowp vec2 textureCoordinate;\n \nuniform samplerExternalOES inputImageTexture;\n \nvoid main()\n{\n     gl_FragColor = texture2D(inputImageTexture, textureCoordinate);\n}",
                    true);
            renderer.setCoords(RenderTarget.FRAME,
                    renderer.computeCoords(width, height, null, computeViewport(), 4));
        }
        if (renderer.isFlipRequired()) {
            renderer.setFlip(true);
        }
        videoFrameReadCount = 0;
        audioDataReadCount = 0;
    }

    @Override
    public void initAudio() {

    }

    /**
     * 返回不晚于给定时间的最后一帧的下标
     */
    private int findFrameIndex(long time) {
        // Example: frameTimes {0, 40000, 80000} and time 50000 gives insertion point 2, so
        // binarySearch returns -3 and -(-3)-2 = 1, the frame at 40000. A time before the first
        // entry yields -1, clamped to 0; 90000 yields index 2. An empty array also gives 0.
        int index = Arrays.binarySearch(frameTimes, Long.valueOf(time));

        if (index < 0) {
            index = -index - 2;

            if (index < 0) {
                index = 0;
            }
        }

        return index;
    }

    /**
     * Draws the decoder texture through the renderer at the rect layout's size on the handler
     * thread and returns the renderer's output texture; if the one-second wait expires first, the
     * previous renderTextureId is returned.
     */
    private int renderFrame(final float[] matrix, final int textureId) {
        final int[] tmpTexture = new int[1];
        tmpTexture[0] = renderTextureId;
        runOnGlThread(new Runnable() {
            @Override
            public void run() {
                renderer.prepare();
                renderer.onOutputSizeChanged(getRectLayout().getRect().width(), getRectLayout().getRect().height());
                renderer.setTransformMatrix(matrix);
                GLES20.glViewport(0, 0, getRectLayout().getRect().width(), getRectLayout().getRect().height());
                tmpTexture[0] = renderer.drawTexture(textureId);
            }
        });

        return tmpTexture[0];
    }

    /**
     * 在handler线程执行并等待其完成，最多等待1秒
     */
    private void runOnGlThread(final Runnable runnable) {
        // Array lets the posted task flip the flag; it is read and written only while holding
        // lock.
        final boolean[] done = {false};
        handler.post(new Runnable() {
            @Override
            public void run() {
                runnable.run();
                synchronized (lock) {
                    done[0] = true;
                    lock.notifyAll();
                }
            }
        });
        synchronized (lock) {
            try {
                // The remaining time is recomputed after every wake-up, so early wake-ups do not
                // extend the total beyond one second. After the deadline the caller continues and
                // the task still runs later. Called from the handler's own thread, the task cannot
                // run until this returns, so the full second elapses first.
                long deadline = System.currentTimeMillis() + 1000;
                while (!done[0]) {
                    long remaining = deadline - System.currentTimeMillis();
                    if (remaining <= 0) {
                        break;
                    }
                    lock.wait(remaining);
                }
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public List<AudioSample> getAudioSample(long requestTimeUs, int requestSize, int
            requestSampleRate, int requestChannel) {
        // Returns null when there is no time layout, sound is off or the file has no audio track.
        if (mTimeLayout == null || !isEnableSound() || !hasAudioTrack()) {
            return null;
        }

        // Compares in milliseconds with both ends inclusive. With start 1000 and duration 2000,
        // 3000000 us is still in range, 3001000 us releases the decoder, and anything before 1000
        // ms returns null without opening it.
        if (requestTimeUs / 1000 >= mTimeLayout.getStartTime() && requestTimeUs / 1000 <= mTimeLayout.getStartTime() + mTimeLayout.getDuration()) {
            if (!audioInitialized) {
                initAudioDecoder();
                audioInitialized = true;
            }
        } else if (requestTimeUs / 1000 > mTimeLayout.getStartTime() + mTimeLayout.getDuration()) {
            releaseAudio();
            audioInitialized = false;
            return null;
        } else {
            return null;
        }

        List<AudioSample> audioSamples = new ArrayList<>();
        // Seconds covered by the request, assuming 16-bit samples. Example: 4096 bytes, 2
        // channels, 44100 Hz gives 2048 / 88200 = 0.02322 s; for a 48000 Hz stereo source fileSize
        // = round(0.02322 * 48000 * 2 * 2) = 4458 bytes.
        float sampleTime = requestSize / requestChannel * 1.0f / (requestSampleRate * 2); //warring: 只支持16位
        int fileSize = Math.round(sampleTime * getAudioSampleRate() * 2 * getAudioChannelCount());
        // Keeps the byte count even so it never splits a 16-bit sample.
        if (fileSize % 2 != 0) {
            fileSize++;
        }
        byte[] buffer = new byte[fileSize];
        byte[] output = null;
        final long[] outTimestamp = {0};

        int offset = 0;
        AudioDecoder.DataCallback callback;

        // Leftover bytes from the previous call are consumed before any new decoding, so audio
        // continues without a gap or repeat.
        if (mPendingAudio != null) {
            if (mPendingAudio.length - mPendingAudioOffset <= fileSize) {
                System.arraycopy(mPendingAudio, mPendingAudioOffset, buffer, offset, mPendingAudio.length - mPendingAudioOffset);
                offset = offset + (mPendingAudio.length - mPendingAudioOffset);

                mPendingAudioOffset = 0;
                mPendingAudio = null;
            } else {
                System.arraycopy(mPendingAudio, mPendingAudioOffset, buffer, offset, fileSize);
                offset = offset + fileSize;

                mPendingAudioOffset += fileSize;
            }
        }

        // Each readDecodedFrame call delivers at most one chunk through the callback. No chunk
        // means nothing is available: the method returns null if nothing was copied, otherwise it
        // stops with a partly filled buffer whose tail stays zero.
        while (offset < buffer.length) {
            final byte[][] tmpBuffer = {null};
            callback = new AudioDecoder.DataCallback() {
                @Override
                public void onFrame(byte[] data, long timeUs) {
                    tmpBuffer[0] = data;
                    outTimestamp[0] = timeUs;
                }
            };
            audioDecoder.readDecodedFrame(callback);
            if (tmpBuffer[0] == null) {
                if (offset == 0) {
                    return null;
                } else {
                    break;
                }
            } else {
                if (tmpBuffer[0].length <= buffer.length - offset) {
                    System.arraycopy(tmpBuffer[0], 0, buffer, offset, tmpBuffer[0].length);
                    offset = offset + tmpBuffer[0].length;
                } else {
                    // Copies only what fits and keeps the whole chunk with the offset, so the next
                    // request starts at its remaining bytes.
                    int copyLen = buffer.length - offset;
                    System.arraycopy(tmpBuffer[0], 0, buffer, offset, copyLen);
                    mPendingAudioOffset = copyLen;
                    mPendingAudio = tmpBuffer[0];
                    break;
                }
            }
        }
        // 声道转换
        output = buffer;
        // Converts only when the counts differ; a null or empty result falls back to the
        // unconverted buffer.
        if (getAudioChannelCount() != requestChannel && requestChannel > 0) {
            output = resampleChannels(buffer, requestChannel);
            if (output == null || output.length <= 0) {
                output = buffer;
            }
        }

        // 采样率转换
        if (requestSampleRate < 44100) {
            requestSampleRate = 44100;
        }
        byte[] channelOutput = output;
        if (getAudioSampleRate() != requestSampleRate && requestSampleRate > 0) {
            output = resampleRate(channelOutput, requestSampleRate);
            if (output == null || output.length <= 0) {
                output = channelOutput;
            }
        }

        // offset is the byte count taken from the decoder before conversion; it is what setSize
        // receives, while the data array may be longer or shorter after resampling.
        audioDataReadCount = audioDataReadCount + offset;

        AudioSample mediaSample = new AudioSample();
        mediaSample.setTimestamp(requestTimeUs);
        mediaSample.setData(output);
        mediaSample.setSize(offset);

        audioSamples.add(mediaSample);

        return audioSamples;
    }

    /**
     * The converter is created once with the source count and the first requested count; later
     * calls reuse it unchanged until releaseAudio clears it.
     */
    private byte[] resampleChannels(byte[] input, int channels) {
        if (channelSample == null) {
            channelSample = new TXChannelResample();
            channelSample.setChannelCount(getAudioChannelCount(), channels);
        }
        ByteBuffer byteBuffer = ByteBuffer.wrap(input);
        short[] buf = BufferUtils.getBuffer(byteBuffer, input.length);
        ByteBuffer outBuffer;
        outBuffer = BufferUtils.wrapBuffer(channelSample.resampleChannel(buf));
        byte[] out = new byte[outBuffer.remaining()];
        outBuffer.get(out, 0, out.length);
        byteBuffer.clear();
        outBuffer.clear();
        return out;
    }

    /**
     * Like resampleChannels, the resampler keeps the target rate of its first call until
     * releaseAudio destroys it.
     */
    private byte[] resampleRate(byte[] input, int rate) {
        if (skpResampler == null) {
            skpResampler = new TXSkpResample();
            skpResampler.init(getAudioSampleRate(), rate);
        }
        ByteBuffer byteBuffer = ByteBuffer.wrap(input);
        short[] buf = BufferUtils.getBuffer(byteBuffer, input.length);
        ByteBuffer outBuffer;
        outBuffer = BufferUtils.wrapBuffer(skpResampler.doResample(buf));
        byte[] out = new byte[outBuffer.remaining()];
        outBuffer.get(out, 0, out.length);
        byteBuffer.clear();
        outBuffer.clear();
        return out;
    }

    @Override
    public int getFps() {
        return mFps;
    }

    @Override
    public void release() {
        releaseVideo();
        releaseAudio();
    }

    public int getWidth() {
        return width;
    }

    public void setWidth(int width) {
        this.width = width;
    }

    public int getHeight() {
        return height;
    }

    @Override
    public void setFps(int fps) {
        mFps = fps;
    }

    public void setHeight(int height) {
        this.height = height;
    }

    public void setRotation(int rotation) {
        this.rotation = rotation;
    }

    /**
     * Picks the decoder with the same flag as initVideoRender so decoder output matches the shader
     * in use. It seeks to the source offset, converted from ms to us, only when that offset is
     * nonzero. Exceptions are only printed.
     */
    private void initVideoDecoder() {
        if (MediaSdkConfigHelper.isSoftWareCodecEnable()) {
            videoDecoder = new VideoSoftwareDecoder();
        } else {
            videoDecoder = new VideoHardwareDecoder();
        }
        try {
            videoDecoder.setDataSource(filePath);
            if (mTimeLayout.getSourceOffset() != 0) {
                videoDecoder.seekTo(mTimeLayout.getSourceOffset() * 1000);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Sorting is required because findFrameIndex relies on Arrays.binarySearch.
     */
    private void loadFrameTimes() {
        List<Long> sampleTimes = new ArrayList<>();
        MediaUtils.extractSampleTimes(filePath, sampleTimes, true);
        frameTimes = new Long[sampleTimes.size()];

        sampleTimes.toArray(frameTimes);

        Arrays.sort(frameTimes);
    }

    /**
     * Source time in microseconds of the last drawn frame, or -1 before the first.
     */
    private long lastFrameTimeStamp = -1L;

    /**
     * Index into frameTimes of the decoder's current frame, or -1 until the first frame after
     * (re)initialisation is decoded.
     */
    private int framePosition = -1;

    private void initAudioDecoder() {
        audioDecoder = new AudioDecoder();
        try {
            audioDecoder.open(filePath);
            // Unlike the video path, seeks even when the source offset is zero.
            audioDecoder.seekTo(mTimeLayout.getSourceOffset() * 1000);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    @Override
    public List<VideoSample> getVideoSample(final long timestamp) {
        if (mTimeLayout == null || mRectLayout == null) {
            return null;
        }
        // Before the clip starts nothing is created.
        if (timestamp / 1000 < mTimeLayout.getStartTime()) {
            return null;
        } else if (timestamp / 1000 > mTimeLayout.getStartTime() + mTimeLayout.getDuration()) {
            // Release runs on the GL thread because the renderer owns GL objects; the position
            // fields are reset so the next in-range request decodes from scratch.
            runOnGlThread(new Runnable() {
                @Override
                public void run() {
                    releaseVideo();
                }
            });
            videoInitialized = false;
            framePosition = -1;
            lastFrameTimeStamp = -1L;
            return null;
        } else {
            // The renderer is built only if missing, then the decoder; frame times load on the
            // calling thread after the posted task.
            if (!videoInitialized) {
                runOnGlThread(new Runnable() {
                    @Override
                    public void run() {
                        if (renderer == null) {
                            initVideoRender();
                        }
                        initVideoDecoder();
                    }
                });
                loadFrameTimes();
                videoInitialized = true;
            }
        }
        // Source position in us. Example: source offset 500 ms, start 1000 ms, timestamp 1200000
        // us gives 500000 + 1200000 - 1000000 = 700000.
        long currentTime = mTimeLayout.getSourceOffset() * 1000 + timestamp - mTimeLayout.getStartTime() * 1000;

        List<VideoSample> videoSamples = new ArrayList<>();

        VideoSample mediaSample = new VideoSample();
        List<TimeSegment> audioEffects = getActiveEffect(timestamp / 1000);
        mediaSample.setAudioSamples(audioEffects);
        long startTime = System.currentTimeMillis();

        mediaSample.setTextureId(renderTextureId);
        mediaSample.setRectLayout(mRectLayout);

        // Same source time as last call: reuses the previous texture without decoding.
        if (currentTime == lastFrameTimeStamp) {
            mediaSample.setTimestamp(timestamp);

            videoSamples.add(mediaSample);
        } else {
            int addCount = findFrameIndex(currentTime);
            int renderIndex = 0;

            try {
                // First decode after initialisation takes whatever frame the decoder yields after
                // its initial seek.
                if (framePosition < 0) {
                    renderIndex = videoDecoder.renderFrame();
                    framePosition = findFrameIndex(videoDecoder.getCurrentPts());
                } else if (framePosition > addCount) {
                    videoDecoder.seekTo(currentTime);

                    renderIndex = videoDecoder.renderFrame();

                    while (videoDecoder.getCurrentPts() < currentTime) {
                        renderIndex = videoDecoder.renderFrame();
                    }

                    framePosition = findFrameIndex(videoDecoder.getCurrentPts());
                } else if (framePosition < addCount) {
                    int loop = addCount - framePosition;

                    while (loop > 0) {
                        renderIndex = videoDecoder.renderFrame();
                        loop--;
                    }

                    framePosition = findFrameIndex(videoDecoder.getCurrentPts());
                } else {
                    // Same frame index: returns the previous texture and leaves lastFrameTimeStamp
                    // unchanged.
                    mediaSample.setTimestamp(timestamp);

                    videoSamples.add(mediaSample);

                    return videoSamples;
                }
            } catch (IllegalStateException e) {
                // Persists config and logs an event before rethrowing the codec error.
                MediaConfigStore.getInstance().save();
                MediaSdkConfigHelper.logEvent("meida_sdk_codec_error", null);
                throw e;
            }

            // Only non-negative decoder output indices count as read frames.
            if (renderIndex >= 0) {
                videoFrameReadCount = videoFrameReadCount + 1;
            }

            if (lastFrameTimeStamp < 0L) {
                TLog.i(TAG, "First frame: mCurrentFramePosition = " + framePosition + " mVideoDecoder.getFrameStampUs() = " + videoDecoder.getCurrentPts() + " outIndex = " + renderIndex);
            }

            lastFrameTimeStamp = currentTime;

            renderTextureId = renderFrame(videoDecoder.getTransformMatrix(), videoDecoder.getTextureId());

            mediaSample.setTextureId(renderTextureId);
            mediaSample.setTimestamp(timestamp);

            videoSamples.add(mediaSample);
        }

        return videoSamples;
    }

    /**
     * 按显示区域的宽高比居中裁剪视频画面
     */
    private CropRect computeViewport() {
        float viewportRatio = getRectLayout().getRect().width() * 1.0f / getRectLayout().getRect().height();
        float videoRatio = width * 1.0f / height;
        CropRect crop;
        boolean needCrop = false;
        if (videoRatio > viewportRatio) {
            needCrop = true;
        }
        crop = new CropRect();
        if (needCrop) {
            crop.width = (int) (height * viewportRatio);
            crop.x = (width - crop.width) / 2;
            crop.y = 0;
            crop.height = height;
        } else {
            crop.x = 0;
            crop.width = width;
            crop.height = (int) (width / viewportRatio);
            crop.y = (height - crop.height) / 2;
        }
        return crop;
    }

    /**
     * Synchronized on the instance, not on lock. Reached through the GL thread from getVideoSample
     * but directly on the caller's thread from release().
     */
    private synchronized void releaseVideo() {
        if (videoDecoder != null) {
            videoDecoder.release();
            videoDecoder = null;
            TLog.i(TAG, filePath + " mVideoFrameReadCount = " + videoFrameReadCount);
        }

        if (renderer != null) {
            renderer.release();
            renderer = null;
        }
    }

    /**
     * Clearing both resamplers lets the next audio session build them again with its own source
     * and target parameters.
     */
    private synchronized void releaseAudio() {
        if (audioDecoder != null) {
            audioDecoder.release();
            audioDecoder = null;
            TLog.i(TAG, filePath + " mAudioDataReadCount = " + audioDataReadCount);
        }
        if (skpResampler != null) {
            skpResampler.destroy();
            skpResampler = null;
        }
        if (channelSample != null) {
            channelSample = null;
        }
    }
}
