/*
 * Blends each video frame with a frame of a mask video that is decoded synchronously on the
 * calling thread. onInit creates the textures, the SurfaceTexture and the decoder, loads the
 * video's frame timestamps, and waits up to a second for the first mask frame. Each createFilter
 * call snaps the current time to a listed frame time. When the previous mask frame has been copied
 * into the video-sized input texture, or the last decode failed, it decodes the next one before
 * returning blendFilter.
 */
package com.tencent.xffects.effects.actions.blend;

import android.graphics.SurfaceTexture;
import android.opengl.GLES11Ext;
import android.opengl.GLES20;
import android.os.SystemClock;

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

/*
 * 在调用线程中同步解码遮罩视频
 */
public class BlendAction extends BaseAction implements SurfaceTexture.OnFrameAvailableListener {

    private VideoBlendFilter blendFilter;
    private boolean enabled;
    private BlendVideoDecoder decoder;

    private List<Long> frameTimes;
    /**
     * Cursor into frameTimes used by alignToFrame; -1 makes the next alignment start at index 0.
     */
    private int frameIndex;
    private SurfaceTexture maskTexture;
    private boolean frameAvailable;
    /**
     * Index 0 is the video-sized target that blendFilter reads as inputImageTexture2; index 1 is
     * the OES texture behind maskTexture.
     */
    private final int[] textures = new int[2];

    private boolean firstFrame = true;

    private int blendMode;
    private String maskPath;

    private final SurfaceTextrueFilter textureFilter = new SurfaceTextrueFilter();

    private Frame outputFrame = new Frame();
    private final float[] transformMatrix = new float[16];
    private final Object frameLock = new Object();
    /**
     * Lets prepareDecoder sleep until onFrameAvailable reports the first decoded frame.
     */
    private final Object decodeLock = new Object();
    private long lastTimestamp = -1;
    private boolean frameDecoded = false;
    private HashMap<String, ArrayList<Long>> frameTimesCache = new HashMap<>();



    /**
     * Instances come only from createCopy here, which copies blendMode, maskPath and enabled.
     */
    private BlendAction() {
    }


    @Override
    protected BaseAction createCopy() {
        // GL objects and the decoder are rebuilt for the copy in onInit.
        BlendAction base = new BlendAction();
        base.blendMode = blendMode;
        base.maskPath = maskPath;
        base.enabled = enabled;
        return base;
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
        GLES20.glTexParameterf(GLES11Ext.GL_TEXTURE_EXTERNAL_OES, GLES20.GL_TEXTURE_MIN_FILTER, GLES20.GL_NEAREST);
        GLES20.glTexParameterf(GLES11Ext.GL_TEXTURE_EXTERNAL_OES, GLES20.GL_TEXTURE_MAG_FILTER, GLES20.GL_LINEAR);
        // Frames the decoder renders into this SurfaceTexture become readable through
        // getDecodeTexture after updateTexImage.
        maskTexture = new SurfaceTexture(getDecodeTexture());
        maskTexture.setOnFrameAvailableListener(this);
        prepareDecoder(videoPath);
    }


    private int getInputTexture() {
        return textures[0];
    }

    private int getDecodeTexture() {
        return textures[1];
    }

    /**
     * The first decode starts while decodeLock is held, so an onFrameAvailable that fires before
     * wait blocks on the lock until wait releases it, and its notify is not lost. The wait ends on
     * that notify or after 1000 ms, and the time taken is logged.
     */
    private void prepareDecoder(String videoPath) {
        decoder = new BlendVideoDecoder(maskTexture);
        decoder.addVideo(maskPath);

        frameTimes = new ArrayList<>(800);
        ListUtils.loadFrameTimes(videoPath, frameTimes);
        frameIndex = -1;

        synchronized (decodeLock) {
            long t1 = SystemClock.uptimeMillis();
            frameDecoded = decoder.refreshMask(maskPath, alignToFrame(0));
            try {
                decodeLock.wait(1000L);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
            Logger.d(className, "decode first frame cost: " + (SystemClock.uptimeMillis() - t1));
        }
    }

    /**
     * Leaves updateTexImage to updateFrame on the GL thread and only flags the frame, then wakes
     * prepareDecoder.
     */
    @Override
    public void onFrameAvailable(SurfaceTexture surfaceTexture) {
        synchronized (frameLock) {
            frameAvailable = true;
            if (firstFrame) {
                firstFrame = false;
            }
        }
        synchronized (decodeLock) {
            decodeLock.notifyAll();
        }
    }

    /**
     * Snaps a time in ms to the next listed frame time, stepping frameIndex at least once and
     * wrapping. With [0, 33, 66, 100] and frameIndex 0, time 40 steps to 1 (33 < 40), then 2, and
     * returns 66; calling again with 40 steps to 3 and returns 100. A time at or after the last
     * entry comes back unchanged, and an empty list gives 0.
     */
    private long alignToFrame(long time) {
        if (frameTimes.size() <= 0) {
            return 0;
        }
        if (frameTimes.get(frameTimes.size() - 1) > time) {
            frameIndex = (frameIndex + 1) % frameTimes.size();
            while (frameTimes.get(frameIndex) < time) {
                frameIndex = (frameIndex + 1) % frameTimes.size();
            }
            time = frameTimes.get(frameIndex);
        }
        return time;
    }

    @Override
    protected void releaseResources() {
        releaseDecoder();
        blendFilter.ClearGLSL();
        if (maskTexture != null)
            maskTexture.release();
        GLES20.glDeleteTextures(textures.length, textures, 0);
        if (textureFilter != null)
            textureFilter.ClearGLSL();
        outputFrame.clear();
    }

    private void releaseDecoder() {
        if (decoder != null) {
            try {
                decoder.release();
            } catch (Exception e) {
                Logger.e(className, "clear blend mask video decoder error: " + e);
            }
        }
    }

    /**
     * Rewinds only once more than the first two frame times have been used; resetting the cursor
     * makes alignToFrame(0) pick the first entry, which is decoded again.
     */
    private void rewindDecoder() {
        if (frameIndex > 1 && decoder != null) {
            frameIndex = -1;
            frameDecoded = decoder.refreshMask(maskPath, alignToFrame(0));
        }
    }

    /**
     * 0 before a decoder exists, which makes createFilter return null.
     */
    private int getMaskWidth() {
        return decoder != null ? decoder.getWidth() : 0;
    }

    private int getMaskHeight() {
        return decoder != null ? decoder.getHeight() : 0;
    }

    @Override
    protected void onActiveChanged(long time, boolean active, boolean duplicate) {
        if (!active) {
            updateFrame();
            rewindDecoder();
        }
    }

    @Override
    protected BaseFilter createFilter(int step, long currentPts, long startPts, long endPts) {
        // While disabled, only the call at startPts goes on; others drain a pending frame and
        // apply no blend.
        if (!enabled) {
            if (currentPts == startPts) {
            } else {
                updateFrame();
                return null;
            }
        }

        if (lastTimestamp > startPts) {
        }

        lastTimestamp = startPts;
        // Runs on every call that gets this far, so frameIndex advances even when no decode
        // follows.
        long frameTimeMs = alignToFrame(currentPts - beginTime);
        if (decoder == null || getMaskWidth() <= 0 || getMaskHeight() <= 0) {
            return null;
        }

        // Decodes synchronously only after the last frame was copied or the last decode failed;
        // otherwise the texture keeps its current frame.
        if (updateFrame() || !frameDecoded) {
            frameDecoded = decoder.refreshMask(maskPath, frameTimeMs);
        }
        return blendFilter;
    }

    /**
     * Returns true only if a pending mask frame was latched and drawn into the input texture at
     * video size; an exception from updateTexImage reaches the caller.
     */
    private boolean updateFrame() {
        boolean output = false;
        synchronized (frameLock) {
            if (frameAvailable) {
                frameAvailable = false;
                maskTexture.updateTexImage();
                maskTexture.getTransformMatrix(transformMatrix);
                textureFilter.nativeUpdateMatrix(transformMatrix);
                textureFilter.RenderProcess(getDecodeTexture(), getMaskWidth(), getMaskHeight(),
                        videoWidth, videoHeight, getInputTexture(), 0, outputFrame);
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
