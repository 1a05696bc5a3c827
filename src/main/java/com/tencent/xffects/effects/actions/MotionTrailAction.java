/*
 * Produces a motion trail by replaying earlier frames, scaled, rotated and faded, over the live
 * video. While currentTime is below endTime minus the earliest segment start, captureFrame reads
 * each source frame back into a queue of byte arrays. Once currentTime passes beginTime plus that
 * start, updateTrail walks every segment active at the current offset. For each, it advances that
 * segment's counter into the queue, uploads the chosen frame, transforms it and accumulates it
 * into overlayTexture. blendFilter then blends overlayTexture over the live frame at alpha 0.5.
 * The segment with the latest beginTime takes the oldest frame from the queue's head, and every
 * counter shifts down to match.
 */
package com.tencent.xffects.effects.actions;

import android.opengl.GLES20;

import com.tencent.filter.BaseFilter;
import com.tencent.filter.Frame;
import com.tencent.filter.GLSLRender;
import com.tencent.filter.Param;
import com.tencent.xffects.base.Logger;
import com.tencent.xffects.effects.filters.TransformFilter;
import com.tencent.xffects.effects.filters.VideoBlendFilter;
import com.tencent.xffects.gl.readback.TextureReader;
import com.tencent.xffects.model.AnimationParams;
import com.tencent.xffects.util.ListUtils;

import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import javax.microedition.khronos.opengles.GL10;

//  拖尾效果
public class MotionTrailAction extends BaseAction {
    /**
     * Filled through addSegment before onInit; each entry's beginTime and endTime are offsets from
     * this action's beginTime.
     */
    public final List<AnimationParams> segments = new ArrayList<>();

    private static final String TAG = MotionTrailAction.class.getSimpleName();
    /**
     * One index per segment into pixelBuffers; -1 means nothing consumed yet, so the first
     * increment lands on index 0.
     */
    private int[] frameCounters;
    private int[] framebuffers = new int[1];
    /**
     * Captured frames in order, oldest at the head, each videoWidth * videoHeight * 4 bytes.
     */
    private LinkedList<byte[]> pixelBuffers = new LinkedList<>();

    private VideoBlendFilter blendFilter = new VideoBlendFilter();
    /**
     * Receives each uploaded cached frame, and also serves as the target of mixFilter before the
     * result is copied to overlayTexture.
     */
    private int frameTexture;
    private Frame frameA = new Frame();
    private TransformFilter transformFilter = new TransformFilter();// 缩放、旋转
    private Frame frameB = new Frame();
    /**
     * Outputs transparent black everywhere, used to wipe a texture before drawing into it.
     */
    private BaseFilter clearFilter = new BaseFilter(
            "precision mediump float;\n"
                    + "varying vec2 textureCoordinate;\n"
                    + "uniform sampler2D inputImageTexture;\n"
                    + "\n"
                    + "void main(void) {\n"
                    + "    gl_FragColor = vec4(0, 0, 0, 0);\n"
                    + "}");
    /**
     * Holds the current segment's frame after scaling and rotation.
     */
    private int blendTexture;
    private Frame frameC = new Frame();
    /**
     * Interpolates from the base (the accumulated trail) toward the overlay (the new frame) by
     * alpha.
     */
    private BaseFilter mixFilter = new BaseFilter("precision mediump float;\n"
            + "varying highp vec2 textureCoordinate;\n"
            + "\n"
            + "uniform sampler2D inputImageTexture;\n"
            + "uniform sampler2D inputImageTexture2;\n"
            + "\n"
            + "uniform float alpha;\n"
            + "\n"
            + "void main()\n"
            + "{\n"
            + "    vec4 base = texture2D(inputImageTexture, textureCoordinate);\n"
            + "    vec4 overlay = texture2D(inputImageTexture2, textureCoordinate);\n"
            + "    gl_FragColor = mix(base, overlay, alpha);\n"
            + "}\n"
            + "");
    private Frame frameD = new Frame();
    private BaseFilter copyFilter = new BaseFilter(GLSLRender.FILTER_SHADER_NONE);
    private Frame frameE = new Frame();
    /**
     * The accumulated trail, read by blendFilter and as the base of mixFilter.
     */
    private int overlayTexture;
    /**
     * Earliest segment beginTime, found in onInit; MAX_VALUE until then.
     */
    private long startTime = Long.MAX_VALUE;
    /**
     * Index of the segment with the latest beginTime; on ties the first one is kept because the
     * comparison is strict.
     */
    private int lastIndex = -1;

    public void addSegment(AnimationParams m) {
        if (m != null) {
            segments.add(m);
        }
    }

    @Override
    protected BaseAction createCopy() {
        MotionTrailAction result = new MotionTrailAction();
        result.segments.addAll(segments);
        return result;
    }

    @Override
    protected void onInit(Map<String, Object> params) {
        // Sized from segments here, so every addSegment call must come before onInit.
        frameCounters = new int[segments.size()];
        Arrays.fill(frameCounters, -1);

        long endTime = Long.MIN_VALUE;
        // e.g. segments starting at 0, 100 and 100 give startTime 0 and lastIndex 1.
        for (int i = 0; i < segments.size(); i++) {
            AnimationParams segment = segments.get(i);
            if (segment.beginTime < this.startTime) {
                this.startTime = segment.beginTime;
            }
            if (segment.beginTime > endTime) {
                endTime = segment.beginTime;
                this.lastIndex = i;
            }
        }

        // This framebuffer is used only to read textures back in captureFrame.
        GLES20.glGenFramebuffers(this.framebuffers.length, this.framebuffers, 0);

        int[] textures = new int[3];
        GLES20.glGenTextures(textures.length, textures, 0);
        this.frameTexture = textures[0];
        this.blendTexture = textures[1];
        this.overlayTexture = textures[2];

        blendFilter.addParam(new Param.TextureParam("inputImageTexture2", overlayTexture, GLES20.GL_TEXTURE1));
        blendFilter.setBlendMode(6);
        blendFilter.setTexture2Alpha(0.5f);
        blendFilter.ApplyGLSLFilter(false, 0.0F, 0.0F);
        transformFilter.ApplyGLSLFilter();
        clearFilter.ApplyGLSLFilter();
        mixFilter.addParam(new Param.TextureParam("inputImageTexture2", blendTexture, GLES20.GL_TEXTURE2));
        mixFilter.addParam(new Param.FloatParam("alpha", 0.5f));
        mixFilter.ApplyGLSLFilter();
        copyFilter.ApplyGLSLFilter();
    }

    @Override
    public BaseFilter getFilter(int srcTexId, long currentTime) {
        BaseFilter result = null;
        // Frames are captured only up to endTime minus the earliest segment start.
        if (currentTime < endTime - startTime) {
            captureFrame(srcTexId);
        }
        if (currentTime > beginTime + startTime){
            if (updateTrail(currentTime)) {
                // Re-adds the same texture binding and alpha before each use.
                blendFilter.addParam(new Param.TextureParam("inputImageTexture2", overlayTexture, GLES20.GL_TEXTURE1));
                blendFilter.setTexture2Alpha(0.5f);
                result = blendFilter;
            }
        }
        return result;
    }

    // 截帧操作，并缓存当前画面像素数据
    private void captureFrame(int srcTexId) {
        try {
            // Four bytes per pixel; e.g. 720x1280 gives 3,686,400 bytes per frame. On
            // out-of-memory the frame is only logged and not queued.
            byte[] pixels = new byte[videoWidth * videoHeight * 4];
            TextureReader.readTextureRgb(srcTexId, videoWidth, videoHeight, pixels, framebuffers[0]);
            pixelBuffers.add(pixels);
        } catch (OutOfMemoryError e) {
            Logger.log(TAG, e);
        }
    }

    // 将缓存帧按缩放、旋转、透明度叠加成拖尾纹理
    private boolean updateTrail(long currentTime) {
        boolean result = false;
        boolean first = true;
        for (int i = 0; i < segments.size(); i++) {
            AnimationParams segment = segments.get(i);
            long timestamp = currentTime - beginTime;
            // Segment bounds are exclusive at both ends, relative to beginTime.
            if (timestamp > segment.beginTime && timestamp < segment.endTime) {
                long segmentTime = timestamp - segment.beginTime;

                // Advances once per call while the segment is active, so each segment steps
                // through one queued frame per rendered frame.
                this.frameCounters[i] += 1;

                // If the counter has passed the end of the queue, the segment draws nothing this
                // frame but keeps its advanced counter.
                if (ListUtils.hasIndex(this.pixelBuffers, this.frameCounters[i])) {
                    byte[] upperData;

                    if (lastIndex == i) {//最后一个元素
                        // Removing the head shifts every index down by one, so all counters are
                        // decremented to keep pointing at the same frames. The last segment's
                        // counter drops back, so it takes the head again next time.
                        upperData = pixelBuffers.remove(0);
                        for (int j = 0; j < frameCounters.length; j++) {
                            --frameCounters[j];
                        }
                    } else {
                        upperData = pixelBuffers.get(frameCounters[i]);
                    }
                    if (upperData != null) {
                        // 上传缓存帧的像素
                        GLES20.glBindTexture(GL10.GL_TEXTURE_2D, frameTexture);
                        GLES20.glTexImage2D(GL10.GL_TEXTURE_2D, 0, GL10.GL_RGBA, videoWidth, videoHeight, 0,
                                GL10.GL_RGBA, GL10.GL_UNSIGNED_BYTE, ByteBuffer.wrap(upperData));
                        GLES20.glTexParameteri(GL10.GL_TEXTURE_2D, GL10.GL_TEXTURE_MAG_FILTER, GL10.GL_LINEAR);
                        GLES20.glTexParameteri(GL10.GL_TEXTURE_2D, GL10.GL_TEXTURE_MIN_FILTER, GL10.GL_LINEAR);
                        GLES20.glTexParameteri(GL10.GL_TEXTURE_2D, GL10.GL_TEXTURE_WRAP_S, GL10.GL_CLAMP_TO_EDGE);
                        GLES20.glTexParameteri(GL10.GL_TEXTURE_2D, GL10.GL_TEXTURE_WRAP_T, GL10.GL_CLAMP_TO_EDGE);

                        // t is progress within the segment; e.g. a segment from 1000 to 2000 at
                        // timestamp 1500 gives t 0.5, so scaleBegin 1 and scaleEnd 2 give scale
                        // 1.5.
                        float t = (segmentTime / (float) (segment.endTime - segment.beginTime));
                        float scale = segment.scaleBegin + (segment.scaleEnd - segment.scaleBegin) * t;
                        float alpha = segment.alphaBegin + (segment.alphaEnd - segment.alphaBegin) * t;
                        float angle = segment.degreeFrom + (segment.degreeTo - segment.degreeFrom) * t;
                        // Converts degrees to radians and flips the sign; e.g. 90 degrees becomes
                        // about -1.571.
                        angle = - (float) (angle / 180.0f * Math.PI);

                        // 清零纹理
                        frameC.clear();
                        // Wipes blendTexture first, so areas left uncovered by a shrunk or rotated
                        // frame hold no stale pixels.
                        clearFilter.RenderProcess(frameTexture, videoWidth, videoHeight, /*outTexId*/blendTexture, 0.0D, frameC);

                        transformFilter.setSize(videoWidth, videoHeight);
                        transformFilter.setAnchor(0.5F, 0.5F);
                        transformFilter.setScale(scale);
                        transformFilter.setRotation(angle);

                        frameB.clear();
                        // 把 frameTexture 写入 blendTexture
                        //frameTexture ->tranformFilter ->blendTexture
                        transformFilter.RenderProcess(frameTexture, videoWidth, videoHeight, /*outTexId*/blendTexture, 0.0D, frameB);

                        // The first active segment seeds overlayTexture with its transformed
                        // frame; later segments are mixed on top.
                        if (first) {
                            first = false;
                            frameE.clear();
                            //帧呈现 blendTexture ->overlayTexture
                            copyFilter.RenderProcess(blendTexture, videoWidth, videoHeight, /*outTexId*/overlayTexture, 0.0D, frameE);
                        }else{
                            mixFilter.addParam(new Param.TextureParam("inputImageTexture2", blendTexture, GLES20.GL_TEXTURE2));
                            // The weight alpha / (1 + alpha) maps alpha 1 to 0.5 and alpha 0.25 to
                            // 0.2, so a new layer stays below full weight for any positive alpha.
                            mixFilter.addParam(new Param.FloatParam("alpha", alpha / (1.0f + alpha)));

                            // blendTexture+overlayTexture ->frameTexture
                            frameD.clear();
                            //overlayTexture为上次输出
                            mixFilter.RenderProcess(overlayTexture, videoWidth, videoHeight, /*outTexId*/frameTexture, 0.0D, frameD);

                            // The mix read overlayTexture and wrote frameTexture; this copy puts
                            // the result back into overlayTexture for the next segment and for
                            // blendFilter.
                            frameE.clear();
                            //帧呈现 frameTexture ->overlayTexture
                            copyFilter.RenderProcess(frameTexture, videoWidth, videoHeight, /*outTexId*/overlayTexture, 0.0D, frameE);
                        }

                        // True once any segment drew a frame; otherwise getFilter returns null.
                        result = true;
                    }
                }
            }
        }
        return result;
    }


    @Override
    protected void detachFilter() {
        blendFilter.setNextFilter(null, null);
    }

    @Override
    protected void onActiveChanged(long currentTime, boolean isActive, boolean seeking) {
        Logger.log(TAG, isActive + ", remained frames: " + pixelBuffers.size());
        // Any activity change drops every cached frame and resets all counters, so a trail never
        // mixes frames captured before the change.
        pixelBuffers.clear();
        Arrays.fill(frameCounters, -1);
    }

    @Override
    protected void releaseResources() {
        pixelBuffers.clear();
        blendFilter.ClearGLSL();
        frameA.clear();
        transformFilter.ClearGLSL();
        frameB.clear();
        clearFilter.ClearGLSL();
        frameC.clear();
        mixFilter.ClearGLSL();
        frameD.clear();
        copyFilter.ClearGLSL();
        frameE.clear();

        int textures[] = new int[]{frameTexture, blendTexture, overlayTexture};
        GLES20.glDeleteTextures(textures.length, textures, 0);
        GLES20.glDeleteFramebuffers(this.framebuffers.length, this.framebuffers, 0);
    }
}
