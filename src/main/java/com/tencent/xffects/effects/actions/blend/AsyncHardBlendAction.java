/*
 * Blends each video frame with a frame of a mask video that is decoded on one background thread
 * shared by every instance. Decoder work is posted as numbered messages that carry the instance.
 * Creation, first-frame decode, seeks, rewind, release and loading the video's frame timestamps
 * therefore run in posting order on that thread. Decoded frames land in an external texture, and
 * updateFrame on the GL thread copies the newest one into a video-sized texture that blendFilter
 * reads as its second input. onInit blocks until the first mask frame has been requested and the
 * mask size is known.
 */
package com.tencent.xffects.effects.actions.blend;

import android.graphics.SurfaceTexture;
import android.opengl.GLES11Ext;
import android.opengl.GLES20;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;

import com.tencent.filter.BaseFilter;
import com.tencent.filter.Frame;
import com.tencent.filter.Param;
import com.tencent.filter.SurfaceTextrueFilter;
import com.tencent.xffects.effects.actions.BaseAction;
import com.tencent.xffects.effects.actions.blend.decode.BlendVideoDecoder;
import com.tencent.xffects.effects.filters.VideoBlendFilter;
import com.tencent.xffects.base.Logger;
import com.tencent.xffects.util.ListUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CountDownLatch;

/**
 * 所有实例共用同一个解码线程, 并提前读取视频的帧时间戳列表.
 */
public class AsyncHardBlendAction extends BaseAction implements SurfaceTexture.OnFrameAvailableListener {

    /**
     * Handler of the single decode thread, started when the class loads; each instance posts to it
     * with itself as msg.obj, so one instance's messages queue behind another's.
     */
    private static Handler decodeHandler;
    /**
     * Cursor into frameTimes moved by alignToFrame; it is read and reset only inside decode-thread
     * messages, and -1 makes the next alignment start at index 0.
     */
    private int frameIndex;

    static {
        HandlerThread thread = new HandlerThread("AsyncHardBlendAction_DecoderThread");
        thread.start();
        decodeHandler = new Handler(thread.getLooper()) {
            @Override
            public void handleMessage(Message msg) {
                AsyncHardBlendAction action = (AsyncHardBlendAction) msg.obj;
                // 1: 创建解码器 2: 解码首帧 3: 解码指定位置 4: 回到开头 5: 释放解码器 6: 读取帧时间戳
                switch (msg.what) {
                    case 1:
                        // The SurfaceTexture is built on the decode thread around the external
                        // texture that onInit generated and configured on the GL thread.
                        action.maskTexture = new SurfaceTexture(action.getDecodeTexture());
                        action.maskTexture.setOnFrameAvailableListener(action);
                        action.decoder = new BlendVideoDecoder(action.maskTexture);
                        action.decoder.addVideo(action.maskPath);
                        break;
                    case 2:
                        // alignToFrame reads frameTimes, which message 6 fills, so setParams has
                        // to be called before onInit queues this message.
                        action.frameIndex = -1;
                        action.frameDecoded = action.decoder.refreshMask(action.maskPath, action.alignToFrame(0));
                        action.maskWidth = action.decoder.getWidth();
                        action.maskHeight = action.decoder.getHeight();
                        // Frees onInit, which waits on this latch, once maskWidth and maskHeight
                        // are known.
                        action.decoderReady.countDown();
                        break;
                    case 3:
                        // arg1 holds the offset from beginTime in ms, snapped here to the next
                        // listed frame time.
                        boolean decoded = action.decoder.refreshMask(action.maskPath, action.alignToFrame(msg.arg1));
                        synchronized (action.resultLock) {
                            action.frameDecoded = decoded;
                        }
                        break;
                    case 4:
                        // Rewinds only once more than the first two frame times have been used; a
                        // cursor of 0 or 1 is already at the start.
                        if (action.frameIndex > 1) {
                            action.frameIndex = -1;
                            action.frameDecoded = action.decoder.refreshMask(action.maskPath, action.alignToFrame(0));
                        }
                        break;
                    case 5:
                        try {
                            action.decoder.release();
                        } catch (Exception e) {
                            Logger.e("AsyncHardBlendAction", "clear blend mask video decoder error: " + e);
                        }
                        break;
                    case 6:
                        action.frameTimes = new ArrayList<>(800);
                        ListUtils.loadFrameTimes(action.videoPath, action.frameTimes);
                        break;
                }
            }
        };
    }

    private VideoBlendFilter blendFilter;
    private boolean enabled;
    private BlendVideoDecoder decoder;
    private List<Long> frameTimes;

    private SurfaceTexture maskTexture;
    private boolean frameAvailable;
    /**
     * Index 0 is the video-sized texture that outputFrame renders the mask into and blendFilter
     * samples as inputImageTexture2; index 1 is the external OES texture fed through maskTexture.
     */
    private final int[] textures = new int[2];

    private boolean pendingFirst = true;

    private int blendMode;
    private String maskPath;
    private int maskWidth;
    private int maskHeight;

    private final SurfaceTextrueFilter textureFilter = new SurfaceTextrueFilter();

    private Frame outputFrame = new Frame();
    private final float[] transformMatrix = new float[16];
    private final Object frameLock = new Object();
    private final Object resultLock = new Object();
    /**
     * Counted down once by message 2, so a second onInit on the same instance would not wait.
     */
    private final CountDownLatch decoderReady = new CountDownLatch(1);
    private long lastTimestamp = -1;
    private boolean frameDecoded = false;
    private HashMap<String, ArrayList<Long>> frameTimesCache = new HashMap<>();

    private AsyncHardBlendAction() {
    }

    public AsyncHardBlendAction(String blendType, String maskSrc) {
        blendMode = VideoBlendFilter.blendModeFromName(blendType);
        maskPath = maskSrc;
    }

    /**
     * 外部控制开启/关闭绘制
     */
    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    @Override
    protected BaseAction createCopy() {
        // Only configuration is copied; textures, decoder and frame timestamps are made for the
        // copy when its setParams and onInit run.
        AsyncHardBlendAction base = new AsyncHardBlendAction();
        base.blendMode = blendMode;
        base.maskPath = maskPath;
        base.enabled = enabled;
        return base;
    }

    @Override
    public void setParams(Map<String, Object> parameters) {
        super.setParams(parameters);
        // Posting order matters: this must be queued before onInit's messages, which align to the
        // loaded timestamps.
        decodeHandler.obtainMessage(6, -1, -1, this).sendToTarget();
    }

    @Override
    protected void onInit(Map<String, Object> parameters) {
        GLES20.glGenTextures(textures.length, textures, 0);
        outputFrame.bindFrame(getInputTexture(), videoWidth, videoHeight, 0);

        GLES20.glClearColor(0.0f, 0.0f, 0.0f, 0.0f);
        GLES20.glClear(GLES20.GL_COLOR_BUFFER_BIT);

        textureFilter.ApplyGLSLFilter();

        blendFilter = new VideoBlendFilter();
        blendFilter.addParam(new Param.TextureParam("inputImageTexture2", getInputTexture(), GLES20.GL_TEXTURE1));
        blendFilter.setBlendMode(blendMode);
        blendFilter.ApplyGLSLFilter(false, 0, 0);

        GLES20.glBindTexture(GLES11Ext.GL_TEXTURE_EXTERNAL_OES, getDecodeTexture());
        GLES20.glTexParameterf(GLES11Ext.GL_TEXTURE_EXTERNAL_OES, GLES20.GL_TEXTURE_MIN_FILTER,
                GLES20.GL_NEAREST);
        GLES20.glTexParameterf(GLES11Ext.GL_TEXTURE_EXTERNAL_OES, GLES20.GL_TEXTURE_MAG_FILTER,
                GLES20.GL_LINEAR);
        // Message 1 creates the SurfaceTexture and decoder, and message 2 decodes the first frame;
        // both precede any message 3 posted by createFilter.
        decodeHandler.obtainMessage(1, -1, -1, this).sendToTarget();
        decodeHandler.sendMessage(decodeHandler.obtainMessage(2, this));
        try {
            // If interrupted, the mask size can still be 0, and createFilter then returns null
            // until it is set.
            decoderReady.await();
        } catch (InterruptedException e) {
            e.printStackTrace();
        }

    }

    private int getInputTexture() {
        return textures[0];
    }

    private int getDecodeTexture() {
        return textures[1];
    }

    /**
     * Only sets a flag under frameLock, because updateTexImage has to run on the thread that owns
     * the GL context, which updateFrame does.
     */
    @Override
    public void onFrameAvailable(SurfaceTexture surfaceTexture) {
        Logger.d("AsyncHardBlendAction", "receive mask video texture");
        synchronized (frameLock) {
            frameAvailable = true;
            if (pendingFirst) {
                pendingFirst = false;
            }
        }

    }

    /**
     * Snaps a time in ms to the next listed frame time, stepping frameIndex at least once and
     * wrapping at the end. With frameTimes [0, 33, 66, 100] and frameIndex -1, time 0 gives index
     * 0 and returns 0; a later time 40 steps to 1 (33 < 40), then 2, and returns 66. A time at or
     * past the last entry, such as 150, is returned unchanged without moving frameIndex. An empty
     * list gives 0.
     */
    private long alignToFrame(long time) {
        if (frameTimes.size() <= 0) {
            return 0;
        }
        if (frameTimes.get(frameTimes.size() - 1) > time) {
            frameIndex = (frameIndex + 1) % frameTimes.size();
            // With ascending times this loop ends, since the last entry is known to exceed time.
            while (frameTimes.get(frameIndex) < time) {
                frameIndex = (frameIndex + 1) % frameTimes.size();
            }
            time = frameTimes.get(frameIndex);
        }
        return time;
    }

    @Override
    protected void releaseResources() {
        // Decoder release is only queued on the decode thread and not awaited; the GL objects
        // below are freed at once on this thread.
        clearDecoder();
        blendFilter.ClearGLSL();
        if (maskTexture != null)
            maskTexture.release();
        GLES20.glDeleteTextures(textures.length, textures, 0);
        if (textureFilter != null)
            textureFilter.ClearGLSL();
        outputFrame.clear();
    }

    private void clearDecoder() {
        if (decodeHandler != null) {
            decodeHandler.sendMessage(decodeHandler.obtainMessage(5, this));
        }
    }

    private void rewindDecoder() {

        if (decodeHandler != null) {
            decodeHandler.sendMessage(decodeHandler.obtainMessage(4, this));
        }
    }

    @Override
    protected void onActiveChanged(long time, boolean active, boolean duplicate) {
        // On deactivation a pending frame is latched so the SurfaceTexture can accept more, then
        // the decoder is sent back to the first frame.
        if (!active) {
            updateFrame();
            rewindDecoder();
        }
    }

    @Override
    protected BaseFilter createFilter(int step, long currentPts, long startPts, long endPts) {
        // While disabled, only the call at startPts goes on; other calls drain a pending frame and
        // apply no blend.
        if (!enabled) {
            if (currentPts == startPts) {
            } else {
                updateFrame();
                return null;
            }
        }

        // A mask size of 0 means message 2 has not yet run.
        if (decodeHandler == null || maskWidth <= 0 || maskHeight <= 0) {
            return null;
        }

        // A fresh frame was just copied, so the next one is requested; otherwise a request is
        // repeated only after a failed decode. arg1 is an int, hence the cast.
        if (updateFrame()) {
            decodeHandler.obtainMessage(3, (int) (currentPts - beginTime), -1, this).sendToTarget();
        } else {
            boolean decoded;
            synchronized (resultLock) {
                decoded = frameDecoded;
            }
            if (!decoded) {
                decodeHandler.obtainMessage(3, (int) (currentPts - beginTime), -1, this).sendToTarget();
            }
        }

        // The blend uses whatever frame was last copied into the input texture, so the mask can
        // trail the video by the frame still being decoded.
        return blendFilter;
    }

    /**
     * Returns true only when a new mask frame was latched and drawn into the input texture, scaled
     * from mask size to video size with the SurfaceTexture's transform.
     */
    private boolean updateFrame() {
        boolean output = false;
        synchronized (frameLock) {
            if (frameAvailable) {
                frameAvailable = false;
                try {
                    // A failed latch is logged and drawing continues with whatever the texture
                    // holds.
                    maskTexture.updateTexImage();
                } catch (Exception e) {
                    Logger.logException(e);
                }
                maskTexture.getTransformMatrix(transformMatrix);
                textureFilter.nativeUpdateMatrix(transformMatrix);
                textureFilter.RenderProcess(getDecodeTexture(), maskWidth, maskHeight, videoWidth, videoHeight,
                        getInputTexture(), 0, outputFrame);
                output = true;
            }
        }
        return output;
    }

    @Override
    protected void detachFilter() {
        blendFilter.setNextFilter(null, null);
    }
}
