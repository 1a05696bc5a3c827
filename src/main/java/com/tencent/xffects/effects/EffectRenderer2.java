/*
 * Renders the editor's video frames through an EffectRenderer pipeline, driven by GLSurfaceView
 * callbacks on the GL thread. onSurfaceCreated builds the pipeline textures and a SurfaceTexture
 * whose frame callback flags a new frame under frameLock and asks the host to render. onDrawFrame
 * then runs queued tasks, latches that frame and its transform matrix into the pipeline, and draws
 * it at the host's playback position. The host's event bus carries messages both ways: video info
 * received from it configures the pipeline, and surface creation and size changes are posted to
 * it.
 */
package com.tencent.xffects.effects;

import android.graphics.SurfaceTexture;
import android.opengl.GLES20;
import android.opengl.GLSurfaceView;

import com.tencent.xffects.base.Logger;
import com.tencent.xffects.base.RenderMessage;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.Queue;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

import io.reactivex.functions.Consumer;

/**
 * Editor渲染类
 */

public class EffectRenderer2 implements SurfaceTexture.OnFrameAvailableListener, GLSurfaceView.Renderer {

    private static final String TAG = EffectRenderer2.class.getSimpleName();

    /**
     * Tasks are guarded by taskLock and drained in FIFO order at the start of each frame.
     */
    private final Queue<Runnable> pendingTasks = new LinkedList<>();
    private final Object frameLock = new Object();
    private final Object taskLock = new Object();

    private SurfaceTexture surfaceTexture;
    private boolean frameAvailable;
    private boolean ready = false;

    private EffectController host;
    private EffectRenderer pipeline;
    private FpsWatcher fpsWatcher;
    private HashMap<String, ArrayList<Long>> timestamps = new HashMap<>();

    public EffectRenderer2(EffectController host) {
        this.host = host;
        pipeline = new EffectRenderer(false);
        pipeline.setController(this.host);
        fpsWatcher = this.host.getFpsWatcher();

        // Only type 4 messages are handled; the pipeline gets the host's file path and duration
        // alongside the reported width and height.
        host.getEventBus().toObservable().subscribe(new Consumer<RenderMessage>() {
            @Override
            public void accept(RenderMessage renderMessage) throws Exception {
                if (renderMessage.type == 4) { //渲染获取到视频信息
                    pipeline.setVideoInfo(EffectRenderer2.this.host.getFilePath(), renderMessage.getWidth(), renderMessage.getHeight(), EffectRenderer2.this.host.getDuration());
                }
            }
        });

    }

    @Override
    public void onDrawFrame(GL10 gl) {
        // Queued tasks run before the frame is latched, so their changes apply to this frame's
        // draw.
        runPendingTasks();
        pipeline.runPendingTasks();

        synchronized (frameLock) {
            // With no new frame and ready unset, nothing is drawn and no FPS sample is recorded.
            if (!frameAvailable && !ready) {
                return;
            }

            // The flag is cleared inside frameLock before latching, so a frame arriving during the
            // draw sets it again and triggers another render instead of being lost.
            if (frameAvailable) {
                frameAvailable = false;
                try {
                    surfaceTexture.updateTexImage();
                } catch (Exception e) {
                    Logger.error(e);
                }
                // The transform matrix is read even if updateTexImage threw, and it is written
                // into the pipeline's own array.
                surfaceTexture.getTransformMatrix(pipeline.getMatrix());
            }
        }
        // Drawing waits until the host knows a nonzero video size, but the frame still counts
        // toward the FPS watcher.
        if (host.getVideoHeight() != 0 && host.getVideoWidth() != 0) {
            pipeline.drawFrame(host.getCurrentPosition());
        }
        fpsWatcher.recordFrame();
    }

    @Override
    public void onSurfaceCreated(GL10 gl, EGLConfig config) {
        Logger.info(TAG, "onSurfaceCreated");
        pipeline.initTextures();
        surfaceTexture = pipeline.createSurfaceTexture(new SurfaceTexture.OnFrameAvailableListener() {
            @Override
            public void onFrameAvailable(SurfaceTexture surfaceTexture) {
                synchronized (frameLock) {
                    frameAvailable = true;
                }
                host.requestRender();
            }
        });
        RenderMessage event = new RenderMessage(1);
        host.getEventBus().post(event);

    }

    @Override
    public void onSurfaceChanged(GL10 gl, int width, int height) {
        Logger.info(TAG, "onSurfaceChanged, width = " + width + ", height = " + height);
        GLES20.glViewport(0, 0, width, height);
        // The aspect ratio uses float division, so 1080 by 1920 gives 0.5625.
        pipeline.setOutputSize(width, height, (float) width / height);
        RenderMessage event = new RenderMessage(2);
        event.setWidth(width);
        event.setHeight(height);
        host.getEventBus().post(event);
    }

    @Override
    public void onFrameAvailable(SurfaceTexture surfaceTexture) {
        synchronized (frameLock) {
            frameAvailable = true;
        }
        host.requestRender();
    }

    public SurfaceTexture getSurfaceTexture() {
        return surfaceTexture;
    }

    private void runPendingTasks() {
        synchronized (taskLock) {
            while (!pendingTasks.isEmpty()) {
                pendingTasks.poll().run();
            }
        }
    }

    public EffectRenderer getPipeline() {
        return pipeline;
    }
}
