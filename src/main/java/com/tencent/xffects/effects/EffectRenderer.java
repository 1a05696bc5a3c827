/*
 * Holds the GL state for video frames. initTextures creates an external texture and compiles the
 * copy filter, and createSurfaceTexture wraps that texture so a decoder can write into it.
 * drawFrame then copies the latest image through matrix into videoFrame and, unless offscreen,
 * blits it to framebuffer 0 scaled to the output size. Other threads hand work over with post, and
 * runPendingTasks runs it on the thread that owns the GL context; this is how setVideoInfo's size
 * reaches drawFrame. initTextures must run before createSurfaceTexture, because the surface
 * texture is bound to oesTexture.
 */
package com.tencent.xffects.effects;

import android.graphics.SurfaceTexture;
import android.opengl.GLES11Ext;
import android.opengl.GLES20;
import android.opengl.GLES30;

import com.tencent.filter.Frame;
import com.tencent.filter.SurfaceTextrueFilter;
import com.tencent.xffects.effects.actions.lyric.LyricRenderer;

import java.util.LinkedList;
import java.util.Queue;

/**
 * The GL side of the engine: the video decodes into an external texture, each frame is copied
 * through its transform matrix into a frame of the video's size and, unless offscreen, drawn to
 * the output surface. Runs on the GL thread; work for it is queued with post.
 */
public class EffectRenderer {
    private final boolean offscreen;
    private final float[] matrix = new float[16];
    /**
     * Guarded by its own monitor: post fills it from any thread, and runPendingTasks drains it in
     * FIFO order.
     */
    private final Queue<Runnable> pendingTasks = new LinkedList<>();
    private final SurfaceTextrueFilter copyFilter = new SurfaceTextrueFilter();
    private final Frame videoFrame = new Frame();
    private final LyricRenderer lyricRenderer = new LyricRenderer();
    private EffectController controller;
    private int oesTexture;
    private String videoPath;
    private int videoWidth;
    private int videoHeight;
    private long videoDuration;
    private int outputWidth;
    private int outputHeight;

    public EffectRenderer(boolean offscreen) {
        this.offscreen = offscreen;
        android.opengl.Matrix.setIdentityM(matrix, 0);
    }

    public void setController(EffectController controller) {
        this.controller = controller;
    }

    /**
     * The values take effect only when runPendingTasks runs the posted task, so until then
     * drawFrame keeps returning early because width and height are still 0.
     */
    public void setVideoInfo(final String path, final int width, final int height, final long duration) {
        post(new Runnable() {
            @Override
            public void run() {
                videoPath = path;
                videoWidth = width;
                videoHeight = height;
                videoDuration = duration;
            }
        });
    }

    public void post(Runnable task) {
        synchronized (pendingTasks) {
            pendingTasks.add(task);
        }
    }

    public void runPendingTasks() {
        synchronized (pendingTasks) {
            // Monitors are reentrant, so a task that calls post while running adds its new task to
            // this same queue, and this loop then runs it too.
            while (!pendingTasks.isEmpty()) {
                pendingTasks.poll().run();
            }
        }
    }

    /** The external texture's transform, filled from the surface texture before each frame. */
    public float[] getMatrix() {
        return matrix;
    }

    public void initTextures() {
        int[] textures = new int[1];
        GLES20.glGenTextures(1, textures, 0);
        oesTexture = textures[0];
        GLES20.glBindTexture(GLES11Ext.GL_TEXTURE_EXTERNAL_OES, oesTexture);
        GLES20.glTexParameteri(GLES11Ext.GL_TEXTURE_EXTERNAL_OES, GLES20.GL_TEXTURE_MIN_FILTER, GLES20.GL_LINEAR);
        GLES20.glTexParameteri(GLES11Ext.GL_TEXTURE_EXTERNAL_OES, GLES20.GL_TEXTURE_MAG_FILTER, GLES20.GL_LINEAR);
        // Compiles the copy filter's shader, which needs the GL context to be current.
        copyFilter.ApplyGLSLFilter();
    }

    public SurfaceTexture createSurfaceTexture(SurfaceTexture.OnFrameAvailableListener listener) {
        SurfaceTexture surfaceTexture = new SurfaceTexture(oesTexture);
        surfaceTexture.setOnFrameAvailableListener(listener);
        return surfaceTexture;
    }

    public void setOutputSize(int width, int height, float ratio) {
        outputWidth = width;
        outputHeight = height;
    }

    /** Draws the current video frame; the frame's texture holds it afterwards. */
    public void drawFrame(long positionMs) {
        // With no size applied yet, there is nothing to copy or blit.
        if (videoWidth <= 0 || videoHeight <= 0) {
            return;
        }
        // Hands the surface texture's transform to the copy filter so the copy samples the
        // external image through it.
        copyFilter.nativeUpdateMatrix(matrix);
        copyFilter.RenderProcess(oesTexture, videoWidth, videoHeight, -1, 0, videoFrame);
        if (!offscreen) {
            GLES20.glBindFramebuffer(GLES30.GL_READ_FRAMEBUFFER, videoFrame.getFBO());
            GLES20.glBindFramebuffer(GLES30.GL_DRAW_FRAMEBUFFER, 0);
            // Scales the whole video frame onto the output rectangle with linear filtering; for
            // example, 720x1280 into 1080x1920 stretches both axes by 1.5.
            GLES30.glBlitFramebuffer(0, 0, videoWidth, videoHeight, 0, 0, outputWidth, outputHeight,
                    GLES20.GL_COLOR_BUFFER_BIT, GLES20.GL_LINEAR);
            // Leaves framebuffer 0 bound for both reading and drawing.
            GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, 0);
        }
    }

    public LyricRenderer getLyricRenderer() {
        return lyricRenderer;
    }
}
