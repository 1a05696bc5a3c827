/*
 * Decodes an H.264 video track in software and draws each decoded YUV frame. A prepare task on the
 * handler thread opens the track, reads width and height and starts rendering, then starts a
 * separate decode thread. That thread feeds the codec config and then each sample to
 * GiftDecoderHelper, paces output with fpsController, and sends each frame to the handler thread
 * as message 1. The prepared flag is shared by both threads: teardown, which is message 2, keeps
 * re-posting itself until the decode thread clears prepared, and only then releases
 * GiftDecoderHelper.
 */
package com.tencent.qgame.component.supergiftplayer;

import android.content.Context;
import android.media.MediaExtractor;
import android.media.MediaFormat;
import android.os.Build;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;

import com.tencent.qgame.component.supergiftplayer.utils.ByteBufferPool;
import com.tencent.qgame.component.supergiftplayer.utils.GiftDecoderHelper;
import com.tencent.qgame.component.supergiftplayer.utils.Logger;
import com.tencent.qgame.component.supergiftplayer.utils.MediaExtractorUtils;

import java.io.File;
import java.nio.ByteBuffer;

/**
 * 支持软解码，利用手机cpu进行解码
 */
class SoftGiftDecoder extends BaseGiftPlayer implements Handler.Callback{
    private static final String TAG = "SuperGiftPlayer.SoftGiftDecoder";
    private ByteBufferPool bufferPool;

    SoftGiftDecoder(Context context, PlayCallback callback) {
        super(context, callback);
        this.context = context;
        HandlerThread playThread = new HandlerThread("soft_play_thread");
        playThread.start();
        // This object handles the messages, so handleMessage and the prepare task both run on
        // soft_play_thread.
        handler = new Handler(playThread.getLooper(), this);
        //这里可能out of memories
        bufferPool = new ByteBufferPool(20 * 1024 * 1024);
    }

    @Override
    void playFile(File mediaFile) {
        stopped = false;
        prepared = true;

        surfaceTexture = giftView.getSurfaceTexture();
        // With no output surface there is nothing to draw on, so the player fails with codec type
        // 1 and tears down. prepared is cleared first so teardown finishes on its first pass.
        if (surfaceTexture == null){
            Logger.error(TAG, "output ourface = null");
            if (callback != null){
                callback.onFailed(10004, "output ourface = null", 1);
            }
            prepared = false;
            release();

        }else{
            Logger.debug(TAG, "mOutputSurface hash = " + surfaceTexture.hashCode());
            //开始播放
            SoftPrepareTask prepareTask = new SoftPrepareTask(mediaFile);
            handler.post(prepareTask);
        }
    }

    @Override
    public void release() {
        Logger.debug(TAG, "destroy giftPlayer");
        destroying = true;
        started = false;
        fpsController.reset();
        stop();
        // Frames that are still queued are dropped here before the destroy message is sent.
        handler.removeCallbacksAndMessages(null);
        // 2: 销毁渲染资源
        Message.obtain(handler, 2).sendToTarget();
    }

    @Override
    public boolean handleMessage(Message msg) {
        switch (msg.what){
            case 1 : // 上传一帧YUV数据
                if (renderer != null) {
                    // The array came from bufferPool on the decode thread and is returned to the
                    // pool here once uploaded.
                    renderer.uploadYuvFrame((byte[]) msg.obj);
                    bufferPool.recycle((byte[])msg.obj);
                }
                break;

            case 2: // 销毁渲染资源
                if (renderer != null) {
                    renderer.release();
                    renderer = null;
                }

                // 解码线程还未结束时，稍后再释放GiftDecoderHelper
                if (prepared){
                    Logger.info(TAG, "waitting soft decoder to stop");
                    Message.obtain(handler, 2).sendToTarget();
                    break;

                }else{
                    destroying = false;
                    prepared = false;
                    GiftDecoderHelper.release();
                    if (callback != null) {
                        callback.onVideoDestroy();
                    }

                    Logger.info(TAG, "mTexturerRender destroyed");
                }

            case 3 : // 清屏
                if (renderer != null) renderer.clearScreen();
                break;
            default:
                break;
        }
        return false;
    }

    private class SoftPrepareTask implements Runnable{
        private File file;

        SoftPrepareTask(File file) {
            this.file = file;
        }

        @Override
        public void run() {
            MediaExtractor extractor = null;
            try {
                extractor = MediaExtractorUtils.createExtractor(file);
                int trackIndex = MediaExtractorUtils.findVideoTrack(extractor);
                if (trackIndex < 0) {
                    throw new RuntimeException("No video track found in " + file);
                }
                extractor.selectTrack(trackIndex);
                // Width and height are read here and later size the decoded-frame buffer, so they
                // must be set before the decode thread starts.
                MediaFormat format = MediaExtractorUtils.getTrackFormat(extractor, trackIndex);
                width = format.getInteger(MediaFormat.KEY_WIDTH);
                height = format.getInteger(MediaFormat.KEY_HEIGHT);

                Logger.debug(TAG, "Video size is " + width + "x" + height);

                //开始渲染
                startRendering();

                // 开启解码任务
                SoftDecodeTask decodeTask = new SoftDecodeTask(extractor, format);
                new Thread(decodeTask, "soft_video_decoder").start();

            } catch (Throwable e){
                Logger.error(TAG, "playTask run error, throwable=" + e.toString());
                if (callback != null) {
                    callback.onFailed(1001, e.toString(), 1);
                }
                if (extractor != null) extractor.release();
                // prepared is cleared because no decode thread was started, and nothing else would
                // end teardown's waiting loop.
                prepared = false;
                release();
            }
        }
    }

    private class SoftDecodeTask implements Runnable{
        private MediaExtractor extractor;
        private MediaFormat format;

        private ByteBuffer inputBuffer, frameBuffer;
        SoftDecodeTask(MediaExtractor extractor, MediaFormat format) {
            this.format = format;
            this.extractor = extractor;
        }

        /**
         * Joins the csd-0 and csd-1 config bytes into one direct buffer and decodes it once with a
         * 1-byte output, so the decoder is set up before the first sample. With 20 and 8 bytes,
         * the buffer's limit is 28 and all 28 bytes are passed. Missing config aborts the decode
         * thread into its error path.
         */
        private void feedSpsPps(){
            // Build buffer with SPS/PPS
            ByteBuffer sps = format.getByteBuffer("csd-0");
            ByteBuffer pps = format.getByteBuffer("csd-1");
            if (sps == null || pps == null) {
                Logger.error(TAG, "Can't extract SPS/PPS data!");
                throw new RuntimeException("sps pps is null");
            }

            ByteBuffer spsp = ByteBuffer.allocateDirect(sps.remaining() + pps.remaining());
            spsp.put(sps);
            spsp.put(pps);

            // Send those config bytes right away
            //  decodeFrame(src, frameSize, buffer, bufferSize)
            GiftDecoderHelper.decodeFrame(spsp, spsp.limit(), ByteBuffer.allocateDirect(1), 1);
        }

        @Override
        public void run() {
            try{
                feedSpsPps();

                int totalRead = 0;
                boolean endOfStream = false;
                while (!endOfStream){
                    if (stopped){
                        Logger.info(TAG, "stop requested");
                        fpsController.reset();
                        // On stop, message 3 clears the screen and completion is reported.
                        // Clearing prepared lets a pending destroy message finish.
                        Message.obtain(handler, 3).sendToTarget();
                        if (callback != null) callback.onVideoComplete();
                        prepared = false;
                        break;
                    }

                    if (inputBuffer == null){
                        // The input buffer is allocated once and reused for every sample. Its
                        // capacity is 1 MB plus 4 bytes.
                        inputBuffer = ByteBuffer.allocateDirect(1024 * 1024 + 4);
                    }else{
                        inputBuffer.clear();
                    }

                    int size = extractor.readSampleData(inputBuffer, 0);
                    if (size < 0) {
                        // In loop mode, seeking to 0 and resetting fpsController restart both
                        // reading and pacing. totalRead restarts the frame numbers passed to
                        // onVideoRender.
                        if (loopMode) {
                            Logger.info(TAG, "next recycle play");
                            extractor.seekTo(0L, MediaExtractor.SEEK_TO_CLOSEST_SYNC);
                            totalRead = 0;

                        }else{
                            prepared = false;
                            endOfStream = true;
                            Logger.info(TAG, "reach the end");
                            if (callback != null) callback.onVideoComplete();
                        }

                        fpsController.reset();
                        continue;

                    }else if (size >= 1024 * 1024){
                        Logger.error(TAG, "Compressed frame size exceeds 1MB(The limit of libopenh264)!");
                    }

                    // Output buffer for the decoded frame (width * height * 1.5 bytes).
                    if (frameBuffer == null){
                        // For a 640x480 video this is 307200 × 1.5 = 460800 bytes. The +0.5 rounds
                        // odd products up before the int cast.
                        frameBuffer = ByteBuffer.allocateDirect((int)(width * height * 1.5f + 0.5f));
                    }else{
                        frameBuffer.clear();
                    }

                    // Only below Lollipop is the limit set to the sample size here. On later
                    // releases the limit left by readSampleData is passed to decodeFrame as is.
                    if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) inputBuffer.limit(size);

                    int result = GiftDecoderHelper.decodeFrame(inputBuffer, inputBuffer.limit(), frameBuffer, frameBuffer.limit());
                    // The sample time is read before advance, so it belongs to the sample just
                    // decoded. Waiting on it paces frames to their presentation times.
                    long timeUS = extractor.getSampleTime();
                    fpsController.waitForPresentationTime(timeUS);
                    // Update extractor notion of where we are.
                    extractor.advance();
                    totalRead++;

                    // result为0表示解码成功
                    if (result == 0) {
                        if (debugEnabled) Logger.info(TAG, "success decode NO." + totalRead + " frame");

                        // The frame is copied into a pooled array because frameBuffer is reused
                        // for the next frame. From here the array belongs to the handler thread.
                        byte[] frameBufferBytes = bufferPool.obtain(frameBuffer.capacity());
                        frameBuffer.get(frameBufferBytes, 0, frameBufferBytes.length);
                        //通知处理的队列
                        if (callback != null) callback.onVideoRender(totalRead);
                        Message.obtain(handler, 1, frameBufferBytes).sendToTarget();

                    } else {
                        Logger.error(TAG, "Decode NO." + totalRead + " frame failed: 0x" + Integer.toHexString(result));
                    }
                }

            }catch (Throwable throwable){
                Logger.error(TAG, "decodeTask run error, throwable=" + throwable.toString());
                if (callback != null){
                    // Decode failures report code 10004 and then tear down. prepared is cleared
                    // first so the destroy message can finish.
                    callback.onFailed(10004, throwable.toString(), 1);
                }

                prepared = false;
                release();
            }finally {
                // The extractor is released on every exit path: end of stream, stop or error.
                extractor.release();
            }
        }
    }
}
