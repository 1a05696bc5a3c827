/*
 * Abstract base that holds the state shared by the gift players: the target view, the callback,
 * the surface texture, the renderer, frame-rate control and the play flags. Subclasses supply
 * playFile and release. startRendering builds a renderer bound to surfaceTexture on first use and
 * reuses it on later calls, refreshing its split orientation. Size changes from the view reach the
 * renderer only once that renderer exists.
 */
package com.tencent.qgame.component.supergiftplayer;

import android.content.Context;
import android.graphics.SurfaceTexture;
import android.os.Handler;

import com.tencent.qgame.component.supergiftplayer.utils.FpsController;

import java.io.File;

abstract class BaseGiftPlayer implements GiftView.SizeChangedListener {
    static boolean debugEnabled = false;

    TexturerRender  renderer;

    PlayCallback    callback;
    GiftView        giftView;
    Handler         handler;
    SurfaceTexture  surfaceTexture;
    protected Context context;
    FpsController   fpsController;

    int             width;
    int             height;

    /**
     * These flags are volatile so that writes such as stop() are seen by other threads without
     * taking a lock.
     */
    volatile boolean stopped;
    volatile boolean prepared = false;
    volatile boolean destroying = false;
    boolean         loopMode;
    boolean         started = false;

    /**
     * Defaults to 1 until setSplitOrientation is called; the value is read only when
     * startRendering runs.
     */
    int        splitOrientation = 1;

    BaseGiftPlayer(Context context, PlayCallback callback) {
        this.context = context;
        this.callback = callback;
        fpsController = new FpsController();
    }

    void startRendering() {
        synchronized (this) {
            // A renderer is built when rendering has not started or no renderer exists. The lock
            // keeps two concurrent callers from each building one.
            if (!started || renderer == null) {
                started = true;
                renderer = new TexturerRender(context, splitOrientation);
                renderer.attachSurface(surfaceTexture);
            } else {
                renderer.setSplitOrien(splitOrientation);
            }
        }
        // This runs on every call, outside the lock, with whatever width and height hold at that
        // moment.
        renderer.setVideoSize(width, height);
    }

    void setSplitOrientation(int splitOrientation) {
        this.splitOrientation = splitOrientation;
    }

    @Override
    public void onSizeChanged(int w, int h) {
        // View sizes reported before the first startRendering are dropped here, not queued.
        if (renderer != null) {
            renderer.setViewSize(w, h);
        }
    }

    void setGiftView(GiftView giftView) {
        this.giftView = giftView;
        this.giftView.setSizeChangedListener(this);
    }

    abstract void playFile(File file);

    void setLoopMode(boolean loop) {
        loopMode = loop;
    }

    void stop() {
        stopped = true;
    }

    void setFps(int fps) {
        fpsController.setFps(fps);
    }

    boolean isPrepared() {
        return prepared;
    }

    boolean isDestroying() {
        return destroying;
    }

    abstract void release();
}
