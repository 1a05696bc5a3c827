package com.tencent.qgame.component.supergiftplayer;

import android.content.Context;
import android.graphics.SurfaceTexture;
import android.media.MediaCodec;
import android.media.MediaExtractor;
import android.media.MediaFormat;
import android.os.Build;
import android.os.Handler;
import android.os.HandlerThread;
import android.view.Surface;

import com.tencent.qgame.component.supergiftplayer.utils.Logger;
import com.tencent.qgame.component.supergiftplayer.utils.MediaExtractorUtils;

import java.io.File;
import java.io.FileNotFoundException;
import java.nio.ByteBuffer;

/**
 * Hardware path: MediaCodec decodes straight into decoderSurfaceTexture, and RenderTask draws each frame
 * that reaches it. Preparation, drawing and teardown all run on playHandler. Only the decode loop has
 * its own thread.
 */
class HardGiftDecoder extends BaseGiftPlayer implements SurfaceTexture.OnFrameAvailableListener{
    private static final String TAG = "SuperGiftPlayer.HardGiftDecoder";

    private SurfaceTexture decoderSurfaceTexture;
    private RenderTask renderTask;

    private MediaCodec.BufferInfo bufferInfo = new MediaCodec.BufferInfo();
    //硬解码的准备与渲染线程
    private Handler playHandler;
    private boolean hasError = false;
    private boolean frameReady = false;
    /**
     * This is static, so the first decoder whose name is read fixes the value for every later
     * instance. A value of 0 means nothing has been recorded yet.
     */
    private static int sharedCodecType = 0;
    /**
     * Counts onFrameAvailable calls. It is compared with renderedFrames to spot frames the codec
     * released that never reached the texture.
     */
    private int frameAvailableCount;
    private DecodeErrorListener errorListener;
    private final Object textureLock = new Object();
    private Surface decoderSurface;

    /**
     * 安全播放的保障回调
     */
    interface DecodeErrorListener{
        void onDecodeError();
    }

    HardGiftDecoder(Context context, PlayCallback callback) {
        super(context, callback);

        //初始化渲染线程
        HandlerThread playThread = new HandlerThread("hard_play_thread");
        playThread.start();
        playHandler = new Handler(playThread.getLooper());
    }

    /**
     * 1表示软解，2表示OMX.google.h264.decoder，3表示其他硬解，-1表示无法获取
     */
    private int getCodecType(MediaCodec decoder){
        // With no decoder this returns the cached value, which is 0 if none was ever recorded.
        // This method never yields 1; the software path passes 1 itself.
        if (decoder == null){
            return sharedCodecType;
        }

        if (sharedCodecType == 0){
            // getCodecInfo exists only from API 18 (JELLY_BEAN_MR2), so older devices are recorded
            // as -1 without asking.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2){
                try {
                    sharedCodecType = "OMX.google.h264.decoder".equals(decoder.getCodecInfo().getName()) ? 2 : 3;

                } catch (Throwable e) {
                    Logger.error(TAG, "codec.getCodecInfo().getName() fail " + e.toString());
                    sharedCodecType = -1;
                }
            }else{
                sharedCodecType = -1;
            }
        }

        return sharedCodecType;
    }

    void setErrorListener(DecodeErrorListener listener) {
        this.errorListener = listener;
    }

    /**
     * 硬件解码MP4并渲染
     */
    @Override
    void playFile(File mediaFile) {
        stopped = false;
        prepared = true;
        hasError = false;

        surfaceTexture = giftView.getSurfaceTexture();
        Logger.debug(TAG, "mOutputSurface hash = " + surfaceTexture.hashCode());

        //开始播放
        PrepareTask prepareTask = new PrepareTask(mediaFile);
        // Preparation runs on playHandler, the same thread that later draws frames and performs
        // release.
        playHandler.post(prepareTask);
    }

    @Override
    void release() {
        // Set first so that releaseDecoder, if the decode thread reaches it now, skips
        // onVideoComplete and the clear-screen post.
        destroying = true;
        Logger.debug(TAG, "destroy giftPlayer");
        stop();
        started = false;

        //每隔20ms检查一次硬解是否完毕
        playHandler.removeCallbacksAndMessages(null);
        // Pending draws and any PrepareTask not yet run were just dropped. This runnable re-posts
        // itself every 20 ms until releaseDecoder has cleared decoderSurfaceTexture, so the renderer is
        // not released while the codec can still feed it.
        playHandler.post(new Runnable() {
            @Override
            public void run() {
                if (decoderSurfaceTexture != null){
                    Logger.debug(TAG, "waiting decoder to stop");
                    playHandler.postDelayed(this, 20);

                }else{  //解码结束，则销毁渲染Render
                    Logger.debug(TAG, "destroy mTexturerRender");
                    if (renderer != null) {
                        renderer.release();
                        renderer = null;
                    }
                    destroying = false;
                    prepared = false;
                    // No onVideoDestroy follows a failure that set hasError, because that path
                    // already reported onFailed.
                    if (callback  != null && !hasError) callback.onVideoDestroy();
                }
            }
        });
    }


    /**
     * 硬件解码任务，在单独的线程中执行
     */
    private class DecodeTask implements Runnable{
        /**
         * Runs on its own thread because each dequeue call below may block up to 10 ms, which
         * would stall drawing on playHandler.
         */
        private MediaExtractor extractor;
        private MediaCodec decoder;
        private int trackIndex;
        private int renderedFrames;

        DecodeTask(MediaExtractor extractor, int trackIndex, MediaCodec decoder) {
            this.extractor = extractor;
            this.trackIndex = trackIndex;
            this.decoder = decoder;
        }

        /**
         * 硬件解码
         */
        void decodeLoop(MediaExtractor extractor, int trackIndex, MediaCodec decoder, PlayCallback callback) {
            // frameCount counts submitted samples and is used only for logs. loopStartTime is -1
            // until the first input buffer is queued, and 0 once the first output has been logged.
            int frameCount = 0;
            long loopStartTime = -1L;

            // Reset on each run so the drop check uses counts from this playback.
            frameAvailableCount = 0;
            try {
                // We need to strike a balance between providing input and reading output that
                // operate efficiently without delays on the output side.
                //
                // To avoid delays on the output side, we need to keep the codec's input buffers
                // fed.  There can be significant latency between submitting frame N to the decoder
                // and receiving frame N on the output, so we need to stay ahead of the game.

                boolean sawInputEOS = false;
                boolean sawOutputEOS = false;
                ByteBuffer[] decoderInputBuffers = decoder.getInputBuffers();

                // Exits only on output EOS outside loop mode, on a stop request, or through an
                // exception.
                while (!sawOutputEOS) {
                    if (debugEnabled) Logger.debug(TAG, "loop");
                    if (stopped) {
                        Logger.debug(TAG, "Stop requested");
                        //掉帧太多的话，就上报错误
                        if (frameAvailableCount + 5 < renderedFrames) {
                            // Up to five missing frames are tolerated before 1003 is reported. For
                            // example, 100 released buffers with 95 callbacks pass (100 < 100 is
                            // false), but 94 callbacks fail.
                            Logger.error(TAG, "decodeFrame=" + renderedFrames + "_frameAvailable=" + frameAvailableCount);
                            if (HardGiftDecoder.this.callback != null){
                                HardGiftDecoder.this.callback.onFailed(1003, "decodeFrame=" + renderedFrames + "_frameAvailable=" + frameAvailableCount, getCodecType(decoder));
                            }
                        }
                        // releaseDecoder also clears decoderSurfaceTexture, which is what ends release's
                        // 20 ms polling.
                        releaseDecoder(decoder, extractor);
                        return;
                    }

                    // Feed more data to the decoder.
                    if (!sawInputEOS) {
                        // Timeouts are in microseconds, so 10000 is 10 ms.
                        int inputBufIndex = decoder.dequeueInputBuffer(10000);
                        if (inputBufIndex >= 0) {
                            if (loopStartTime == -1L) {
                                loopStartTime = System.nanoTime();
                            }

                            ByteBuffer inputBuf = decoderInputBuffers[inputBufIndex];
                            int chunkSize = extractor.readSampleData(inputBuf, 0);
                            if (chunkSize < 0) {
                                // End of stream -- send empty frame with EOS flag set.
                                decoder.queueInputBuffer(inputBufIndex, 0, 0, 0L,
                                        MediaCodec.BUFFER_FLAG_END_OF_STREAM);
                                sawInputEOS = true;
                                if (debugEnabled) Logger.debug(TAG, "sent input EOS");
                            } else {
                                if (extractor.getSampleTrackIndex() != trackIndex) {
                                    Logger.warn(TAG, "WEIRD: got sample from track " +
                                            extractor.getSampleTrackIndex() + ", expected " + trackIndex);
                                }
                                // Read before advance(), which moves on to the next sample.
                                long presentationTimeUs = extractor.getSampleTime();

                                decoder.queueInputBuffer(inputBufIndex, 0, chunkSize,
                                        presentationTimeUs, 0 /*flags*/);
                                if (debugEnabled){
                                    Logger.debug(TAG, "submitted frame " + frameCount + " to dec, size=" + chunkSize);
                                }
                                frameCount++;
                                // We extracted a frame, let's try something else next.
                                extractor.advance();
                            }
                        } else {
                            if (debugEnabled) Logger.debug(TAG, "input buffer not available");
                        }
                    }

                    if (!sawOutputEOS) {
                        // Same 10 ms timeout as on the input side.
                        int decoderStatus = decoder.dequeueOutputBuffer(bufferInfo, 10000);
                        if (decoderStatus == MediaCodec.INFO_TRY_AGAIN_LATER) {
                            if (debugEnabled) Logger.debug(TAG, "no output from decoder available");
                        } else if (decoderStatus == MediaCodec.INFO_OUTPUT_BUFFERS_CHANGED) {
                            if (debugEnabled) Logger.debug(TAG, "decoder output buffers changed");
                        } else if (decoderStatus == MediaCodec.INFO_OUTPUT_FORMAT_CHANGED) {
                            MediaFormat newFormat = decoder.getOutputFormat();
                            if (debugEnabled) Logger.debug(TAG, "decoder output format changed: " + newFormat);
                        } else if (decoderStatus < 0) {
                            // Any other negative status aborts through the catch below, which
                            // reports 1002.
                            throw new RuntimeException(
                                    "unexpected result from decoder.dequeueOutputBuffer: " + decoderStatus);
                        } else { // decoderStatus >= 0
                            if (loopStartTime != 0L) {
                                // Log the delay from loop start to first-frame-ready.  We don't expect
                                // this to be terribly exact.
                                double delay = (System.nanoTime() - loopStartTime) / 1E06;
                                Logger.debug(TAG, "startup lag " + delay + " ms");
                                loopStartTime = 0L;
                            }

                            if (debugEnabled) {
                                Logger.debug(TAG, "surface decoder given buffer " + decoderStatus + " (size=" + bufferInfo.size + ")");
                            }
                            boolean doLoop = false;
                            if ((bufferInfo.flags & MediaCodec.BUFFER_FLAG_END_OF_STREAM) != 0) {
                                if (debugEnabled) Logger.debug(TAG, "output EOS");
                                if (loopMode) {
                                    doLoop = true;
                                }else{
                                    sawOutputEOS = true;
                                }
                            }

                            // In loop mode sawOutputEOS stays false, so the EOS buffer is still
                            // released with rendering.
                            boolean doRender = !sawOutputEOS;

                            if (doRender && fpsController != null){
                                // Blocks the decode thread until this frame's timestamp is due,
                                // which paces output to the video's timing.
                                fpsController.waitForPresentationTime(bufferInfo.presentationTimeUs);
                            }

                            // As soon as we call releaseOutputBuffer, the buffer will be forwarded
                            // to SurfaceTexture to convert to a texture.  The API doesn't guarantee
                            // that the texture will be available before the call returns, so we
                            // need to wait for the onFrameAvailable callback to fire.
                            decoder.releaseOutputBuffer(decoderStatus, doRender);
                            // onVideoRender receives an index counted from 0 within the current
                            // loop pass.
                            if (doRender && callback != null) callback.onVideoRender(renderedFrames);

                            // Counted even when the buffer is not rendered, so the final EOS
                            // buffer adds one to the drop-check total.
                            renderedFrames ++;
                            if (doLoop) {
                                Logger.debug(TAG, "Reached EOS, looping");
                                // Seek first, then flush. Flush discards queued input and output
                                // so frames from the previous pass are not shown after the jump.
                                // renderedFrames restarts at 0 but frameAvailableCount keeps
                                // counting across passes.
                                extractor.seekTo(0L, MediaExtractor.SEEK_TO_CLOSEST_SYNC);
                                sawInputEOS = false;
                                decoder.flush();  // reset decoder state
                                fpsController.reset();
                                renderedFrames = 0;
                            }

                            if(sawOutputEOS) {
                                //掉帧太多的话，就上报错误
                                if (frameAvailableCount + 5 < renderedFrames) {
                                    Logger.error(TAG, "decodeFrame=" + renderedFrames + "_frameAvailable=" + frameAvailableCount);
                                    if (HardGiftDecoder.this.callback != null){
                                        HardGiftDecoder.this.callback.onFailed(1003, "decodeFrame=" + renderedFrames + "_frameAvailable=" + frameAvailableCount, getCodecType(decoder));
                                    }
                                }

                                // stop() runs before releaseDecoder, which then reports
                                // onVideoComplete unless a release is in progress.
                                stop();
                                releaseDecoder(decoder, extractor);
                            }
                        }
                    }
                }

            } catch (Throwable t) {
                Logger.error(TAG, "doExtract exception = " + t.toString());

                // Set before releaseDecoder so it suppresses onVideoComplete there and
                // onVideoDestroy in release. Only onFailed 1002 and the error listener report this
                // failure.
                hasError = true;
                releaseDecoder(decoder, extractor);
                // Must follow releaseDecoder: with decoderSurfaceTexture already null, release's polling
                // finishes on its first pass.
                release(); //释放doExtract的render诱因

                if (HardGiftDecoder.this.callback != null) {
                    HardGiftDecoder.this.callback.onFailed(1002, t.toString(), getCodecType(decoder));
                }

                if (errorListener != null) {
                    errorListener.onDecodeError();
                }
            }
        }

        @Override
        public void run() {
            decodeLoop(extractor, trackIndex, decoder, callback);
        }
    }

    /**
     * 释放解码器
     */
    private void releaseDecoder(MediaCodec decoder, MediaExtractor extractor) {
        // Called from the decode thread, or on playHandler when preparation fails. decoder and
        // extractor may be null in the latter case.
        Logger.debug(TAG, "releaseDecoder");
        if (decoder != null) {
            decoder.stop();
            decoder.release();
        }

        if (extractor != null) {
            extractor.release();
        }

        if (decoderSurface != null) {
            decoderSurface.release();
            decoderSurface = null;
        }

        if(fpsController != null){
            fpsController.reset();
        }

        synchronized (textureLock) {
            if (decoderSurfaceTexture != null){
                decoderSurfaceTexture.release();
            }

            // Clearing this tells release's polling loop that the codec is gone.
            decoderSurfaceTexture = null;
        }
        // During a release no completion callback or clear-screen is issued, because release
        // handles teardown itself.
        if (!destroying) {
            Logger.debug(TAG, "releaseDecoder reset running");
            prepared = false;
            if (callback != null && !hasError) {
                callback.onVideoComplete();
            }

            playHandler.post(new Runnable() {
                @Override
                public void run() {
                    if (renderer != null) {
                        renderer.clearScreen();
                    }
                }
            });
        }
    }

    /**
     * 当有新的一帧数据时，提交渲染任务到playHandler的线程
     */
    @Override
    public void onFrameAvailable(SurfaceTexture surfaceTexture) {
        // The listener may be invoked off playHandler, so the draw is posted there. Posting the same
        // RenderTask for every frame is fine: frameReady makes extra runs do nothing, and
        // updateTexImage takes only the newest image.
        frameAvailableCount ++;
        frameReady = true;
        if (renderTask == null){
            renderTask = new RenderTask();
        }

        if (debugEnabled) Logger.debug(TAG, "onFrameAvailable frame");
        playHandler.post(renderTask);
    }

    /**
     * 渲染以及准备任务，均在playHandler的线程中处理
     */
    private class RenderTask implements Runnable {
        @Override
        public void run() {
            try{
                //只有在有新帧时才更新纹理并绘制
                synchronized (textureLock) {
                    if (frameReady && decoderSurfaceTexture != null) {
                        // Cleared before updateTexImage so a frame arriving during the draw sets it
                        // again and gets its own pass.
                        frameReady = false;

                        //将surface中最新的图像数据加载到纹理
                        decoderSurfaceTexture.updateTexImage();
                        renderer.drawFrame(false);
                    }
                }

            }catch (Throwable throwable){
                // Draw errors are only logged; decoding continues.
                Logger.error(TAG, "RenderWorder error, throwable =" + throwable.toString());
            }
        }
    }

    /**
     * 解析MP4完成并且开启解码任务，将在playHandler的线程中处理
     */
    private class PrepareTask implements Runnable{
        private File file;
        PrepareTask(File file) {
            this.file = file;
        }

        @Override
        public void run() {
            // Declared outside try so the catch blocks can release whatever was created before the
            // failure.
            MediaCodec decoder = null;
            MediaExtractor extractor = null;
            try {
                extractor = MediaExtractorUtils.createExtractor(file);
                int trackIndex = MediaExtractorUtils.findVideoTrack(extractor);
                if (trackIndex < 0) {
                    throw new RuntimeException("No video track found in " + file);
                }

                extractor.selectTrack(trackIndex);
                MediaFormat format = extractor.getTrackFormat(trackIndex);
                width = format.getInteger(MediaFormat.KEY_WIDTH);
                height = format.getInteger(MediaFormat.KEY_HEIGHT);
                Logger.debug(TAG, "Video size is " + width + "x" + height);

                //开始指派渲染
                startRendering();

                //设置帧可获取监听，由当前解码器实现SurfaceTexture.OnFrameAvailableListener
                decoderSurfaceTexture = new SurfaceTexture(renderer.getRgbTextureId());
                // renderer must already exist here, because the texture wraps its RGB texture id;
                // this is why startRendering runs first.
                decoderSurfaceTexture.setOnFrameAvailableListener(HardGiftDecoder.this);
                // Sizes the texture's buffer to the video size read from the track.
                decoderSurfaceTexture.setDefaultBufferSize(width, height);

                String mime = format.getString(MediaFormat.KEY_MIME);
                Logger.debug(TAG, "Video MIME is " + mime);

                //开始配置硬件解码器，输出到decoderSurfaceTexture
                decoder = MediaCodec.createDecoderByType(mime);
                // The codec writes decoded frames straight into decoderSurfaceTexture, so the decode
                // loop never reads output bytes.
                decoderSurface = new Surface(decoderSurfaceTexture);
                decoder.configure(format, decoderSurface, null, 0);
                decoder.start();

                //在单独的线程中执行解码任务
                DecodeTask decodeTask = new DecodeTask(extractor, trackIndex, decoder);
                // Decoding leaves playHandler here so playHandler stays free for drawing.
                new Thread(decodeTask, "GiftVideoDecoder").start();

            } catch (FileNotFoundException fnfe) {
                Logger.error(TAG, fnfe.toString());
                // This branch does not set hasError, so releaseDecoder and release still send
                // onVideoComplete and onVideoDestroy after onFailed, and the error listener is not
                // called.
                if (callback != null){
                    callback.onFailed(1001, fnfe.toString(), getCodecType(decoder));
                }
                // releaseDecoder runs before release, so release's polling ends at once.
                releaseDecoder(decoder, extractor);
                release();

            } catch (Exception ioe) {
                Logger.error(TAG, ioe.toString());
                if (callback != null){
                    callback.onFailed(1001, ioe.toString(), getCodecType(decoder));
                }
                hasError = true;
                releaseDecoder(decoder, extractor);
                release(); //释放PrepareTask的render诱因

                if (errorListener != null) {
                    errorListener.onDecodeError();
                }
            }
        }
    }
}
