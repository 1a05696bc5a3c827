/*
 * Blends frames of mask videos with the incoming picture, choosing the mask by playback time from
 * an ordered list of MaskSegment time ranges. Segments must be added in time order before onInit.
 * onInit creates two GL textures, a SurfaceTexture that receives decoded frames, the blend filter
 * and the decoder. Each createFilter call picks the segment for pts and asks the decoder for the
 * mask frame nearest the time offset into the action. It then latches any new decoded frame and
 * renders it into textures[0], the blend filter's second input. onFrameAvailable may run on
 * another thread, so frameAvailable and noFrame are shared under frameLock.
 */
package com.tencent.xffects.effects.actions.mask;

import android.graphics.SurfaceTexture;
import android.opengl.GLES11Ext;
import android.opengl.GLES20;
import android.os.SystemClock;

import com.tencent.filter.BaseFilter;
import com.tencent.filter.Frame;
import com.tencent.filter.Param;
import com.tencent.filter.SurfaceTextrueFilter;
import com.tencent.xffects.base.Logger;
import com.tencent.xffects.effects.actions.BaseAction;
import com.tencent.xffects.effects.actions.blend.decode.BlendVideoDecoder;
import com.tencent.xffects.effects.filters.VideoBlendFilter;
import com.tencent.xffects.util.ListUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 将解码出的遮罩视频按时间段与输入纹理混合
 */
public class MaskBlendAction extends BaseAction implements SurfaceTexture.OnFrameAvailableListener {

    /**
     * Kept in increasing, non-overlapping time order by addSegment.
     */
    private final ArrayList<MaskSegment> segments = new ArrayList<>(); //状态集合

    private VideoBlendFilter filter;

    private BlendVideoDecoder decoder;

    private final int[] textures = new int[2]; // textures[0]是渲染后的遮罩纹理，textures[1]绑定解码器的SurfaceTexture
    private boolean noFrame = true; //表示没有渲染视频

    private final SurfaceTextrueFilter surfaceFilter = new SurfaceTextrueFilter();

    private Frame frame = new Frame();//渲染视频的纹理

    private SurfaceTexture surfaceTexture; //渲染视频时的surfaceTexture

    private final float[] matrix = new float[16]; //渲染视频纹理的matrix

    private boolean frameAvailable; //表示当前有新的视频帧到达

    private final Object frameLock = new Object(); //同步onFrameAvailable和渲染线程

    private long lastFrameTime = -1l; //最后一帧的时间
    /**
     * Loaded from the material path in prepareDecoder; nearestFrameTime walks it cyclically using
     * frameIndex.
     */
    private List<Long> frameTimes;  //素材的所有时间

    private int frameIndex; //当前帧

    /**
     * Declared for cached timestamps but not read by the methods here.
     */
    private HashMap<String, ArrayList<Long>> timestampCache = new HashMap<>();

    public MaskBlendAction() {
        beginTime = -1l;
        endTime = -1l;
    }

    /**
     * Rejects a segment that begins before the current endTime, e.g. end 5000 and new begin 4000
     * returns false. The first accepted segment sets beginTime, and every accepted one moves
     * endTime to its end.
     */
    public boolean addSegment(MaskSegment segment) {
        boolean success = true;
        if (segment.beginTime < endTime) { // 保证segment按时间递增添加
            success = false;
        } else {
            if (segments.isEmpty()) {
                beginTime = segment.beginTime;
            }
            segments.add(segment);
            endTime = segment.endTime;
        }
        return success;
    }

    private int getInputTexture() {
        return textures[0]; // 输入
    }

    private int getOutputTexture() {
        return textures[1]; // 输出
    }

    /**
     * Carries over only the segments, copied one by one, and the time range; GL objects, the
     * decoder and frame timing are left at their initial values.
     */
    @Override
    protected BaseAction createCopy() {
        MaskBlendAction copy = new MaskBlendAction();
        for (MaskSegment segment : segments) {
            copy.segments.add((MaskSegment) segment.copy());
        }
        copy.beginTime = beginTime;
        copy.endTime = endTime;
        return copy;
    }

    @Override
    protected void onInit(Map<String, Object> contextMap) {
        GLES20.glGenTextures(textures.length, textures, 0);
        // The SurfaceTexture's external OES texture uses nearest filtering for minification and
        // linear for magnification.
        GLES20.glBindTexture(GLES11Ext.GL_TEXTURE_EXTERNAL_OES, getOutputTexture());
        GLES20.glTexParameterf(GLES11Ext.GL_TEXTURE_EXTERNAL_OES, GLES20.GL_TEXTURE_MIN_FILTER, GLES20.GL_NEAREST);
        GLES20.glTexParameterf(GLES11Ext.GL_TEXTURE_EXTERNAL_OES, GLES20.GL_TEXTURE_MAG_FILTER, GLES20.GL_LINEAR);
        surfaceFilter.ApplyGLSLFilter();

        surfaceTexture = new SurfaceTexture(getOutputTexture());
        surfaceTexture.setOnFrameAvailableListener(this);

        filter = new VideoBlendFilter();
        // The blend filter reads the rendered mask from textures[0] on texture unit 1.
        filter.addParam(new Param.TextureParam("inputImageTexture2", getInputTexture(), GLES20.GL_TEXTURE1));
        filter.setBlendMode(0);
        filter.ApplyGLSLFilter(false, 0f, 0f);

        prepareDecoder(videoPath);
    }

    private void prepareDecoder(String picPath) {
        long s = SystemClock.uptimeMillis();
        // Each segment's video is registered with the decoder, and the decoder starts on the first
        // segment at the first frame time after index 0.
        if (!segments.isEmpty()) { //segments为空也没有打开解码器的意义
            decoder = new BlendVideoDecoder(surfaceTexture);
            for (MaskSegment segment : segments) {
                decoder.addVideo(segment.getPath());
            }
            frameTimes = new ArrayList<>(800);
            ListUtils.loadFrameTimes(picPath, frameTimes);
            frameIndex = 0;
            decoder.refreshMask(segments.get(0).getPath(), nearestFrameTime(0));
            Logger.info(className, "createMaskVideoDecoder cost " + (SystemClock.uptimeMillis() - s));
        }
    }

    //从当前帧往后循环查找第一个不早于time的帧时间
    private long nearestFrameTime(long time) {
        // Returns 0 with no frame times, and returns time unchanged when no frame is later than
        // it. Otherwise the search starts one step past frameIndex and wraps, which always ends
        // because the last entry exceeds time. Example: frameIndex 0, times 0, 40, 80, 120 and
        // time 50: index 1 holds 40, index 2 holds 80, so it returns 80.
        if (frameTimes == null || frameTimes.size() <= 0) {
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
        filter.ClearGLSL();
        if (surfaceTexture != null) {
            surfaceTexture.release();
        }

        GLES20.glDeleteTextures(textures.length, textures, 0);
        if (surfaceFilter != null) {
            surfaceFilter.ClearGLSL();
        }
        frame.clear();
    }

    private void releaseDecoder() {
        if (decoder != null) {
            try {
                decoder.release();
            } catch (Exception e) {
                Logger.error(className, "clear blend mask video decoder error: ", e);
            }
        }
    }

    private void reset() {

    }

    /**
     * Acts only once frameIndex has moved past 1 and a decoder exists; it restarts the frame walk
     * and refreshes the mask for the segment at pts.
     */
    private void seekMask(long pts, boolean accurate) {
        //没有初始化直接返回
        if (frameIndex > 1 && decoder != null) {
            frameIndex = 0;
            MaskSegment segment = findSegment(pts, accurate);
            if (segment != null) {
                decoder.refreshMask(segment.getPath(), nearestFrameTime(0));
            }
        }
    }


    private int getDecoderWidth() {
        return decoder != null ? decoder.getWidth() : 0;
    }

    private int getDecoderHeight() {
        return decoder != null ? decoder.getHeight() : 0;
    }

    @Override
    protected void onActiveChanged(long pts, boolean isActivated, boolean forceUpdate) {
        if (isActivated) {
            seekMask(pts, forceUpdate);
        } else {
            reset();
        }

    }

    @Override
    public void onFrameAvailable(SurfaceTexture st) {
        // Under frameLock so that createFilter on the render thread sees both flags together.
        synchronized (frameLock) {
            frameAvailable = true;
            noFrame = false;
        }

    }

    @Override
    public BaseFilter createFilter(int width, long pts, long minPts, long maxPts) {
        // A time before it has no blend filter.
        if (pts <= 0) {
            return null;
        }

        //这里只需要检测时间变小的情况
        if (lastFrameTime > minPts) {
            boolean noneInverted = true; //是否都不是倒放
            for (MaskSegment segment : segments) {
                noneInverted = noneInverted && !segment.isInverted();
            }
            if (noneInverted) {
                frameIndex = 0;
            }
        }

        lastFrameTime = minPts;

        //获取当前时间离开始时间的偏移 然后在frame数组中找到

        long offsetTime = nearestFrameTime(pts - beginTime);

        if (decoder != null && getDecoderWidth() > 0 && getDecoderHeight() > 0) {
            // When pts differs from minPts, findSegment accepts only inverted segments.
            MaskSegment segment = findSegment(pts, pts != minPts);
            if (segment != null) {
                decoder.refreshMask(segment.getPath(), offsetTime);

                synchronized (frameLock) {
                    // The flag is cleared before latching the frame, and the transform matrix is
                    // updated only when a new frame arrived.
                    if (frameAvailable) {
                        frameAvailable = false;
                        try {
                            surfaceTexture.updateTexImage();
                        } catch (Exception e) {
                            Logger.logException(e);
                        }

                        surfaceTexture.getTransformMatrix(matrix);
                        surfaceFilter.nativeUpdateMatrix(matrix);
                    }
                    // Until the first decoded frame arrives there is nothing to blend.
                    if (noFrame) {
                        return null;
                    }
                }

                surfaceFilter.RenderProcess(
                        getOutputTexture(),
                        getDecoderWidth(),
                        getDecoderHeight(),
                        getInputTexture(),
                        0D, frame);
                // The segment's index selects the blend mode for this frame.
                filter.setBlendMode(segment.getIndex());
            } else {
                return null;// 当前时间没有需要混合的segment，返回空的滤镜
            }
        } else {
            return null;
        }

        return filter;
    }

    /**
     * Bounds are exclusive: for a segment from 1000 to 3000, pts 1000 and 3000 both miss. With
     * forceUpdate set, only inverted segments qualify.
     */
    private MaskSegment findSegment(long pts, boolean forceUpdate) {
        MaskSegment target = null;
        for (MaskSegment segment : segments) { //寻找待混合的segment
            if (pts > segment.beginTime && pts < segment.endTime && (!forceUpdate || forceUpdate && segment.isInverted())) {
                target = segment;
                break;
            }
        }
        return target;
    }

    @Override
    protected void detachFilter() {
        filter.setNextFilter(null, null);
    }

    @Override
    public String toString() {
        // Produces the form {(begin, end)[begin, end]...} followed by two spaces, one bracket per
        // segment.
        StringBuilder builder = new StringBuilder();
        builder.append("{");

        builder.append("(").append(beginTime).append(", ").append(endTime).append(")");

        for (MaskSegment segment : segments) {
            builder.append("[");
            if (segment == null) {
                builder.append("null");
            } else {
                builder.append(segment.beginTime).append(", ").append(segment.endTime);
            }
            builder.append("]");
        }

        builder.append("}  ");
        return builder.toString();
    }
}
