/*
 * Connects a video player to a GL surface view through an EffectRenderer2 and an event bus.
 * setSurfaceView creates the renderer and installs it. A type-1 message on the bus then opens the
 * player into a Surface over the renderer's SurfaceTexture. When the player reports that it is
 * prepared, the video size is cached, passed to the view, and posted as a type-4 message; only
 * after that does the outside state listener hear of it. setSurfaceView must run before any type-1
 * message is posted, because openPlayer reads the renderer directly.
 */
package com.tencent.xffects.effects;

import android.content.Context;
import android.graphics.Bitmap;
import android.opengl.GLSurfaceView;
import android.view.Surface;

import com.tencent.xffects.base.Logger;
import com.tencent.xffects.base.RenderMessage;
import com.tencent.xffects.model.sticker.DynamicSticker;

import java.io.IOException;
import java.util.ArrayList;

import io.reactivex.Observable;
import io.reactivex.functions.Consumer;
import io.reactivex.subjects.PublishSubject;

/**
 * The effects engine behind an XEngineView: plays the video file into the GL view's surface
 * texture, where EffectRenderer2 draws each frame through the effects pipeline. Render events go
 * over its event bus.
 */
public class EffectController {
    private static final String TAG = EffectController.class.getSimpleName();

    /** Render events, delivered to subscribers of toObservable. */
    public static class EventBus {
        /**
         * A PublishSubject gives each subscriber only the messages posted after it subscribed,
         * with no replay. onNext runs subscribers synchronously on the posting thread.
         */
        private final PublishSubject<RenderMessage> subject = PublishSubject.create();

        public void post(RenderMessage message) {
            subject.onNext(message);
        }

        public Observable<RenderMessage> toObservable() {
            return subject;
        }
    }

    private final EventBus eventBus = new EventBus();
    private final FpsWatcher fpsWatcher = new FpsWatcher();
    private final VideoPlayer player = new VideoPlayer();
    private final ArrayList<DynamicSticker> stickers = new ArrayList<>();
    private XGLSurfaceView surfaceView;
    private EffectRenderer2 renderer;
    private String filePath;
    private VideoPlayer.PlayerStateListener stateListener;
    private String tag;
    private FastRenderer.FastRenderCallback fastRenderCallback;
    private Bitmap waterMarkerBitmap;
    private Bitmap bigWaterMarkerBitmap;
    private int videoWidth;
    private int videoHeight;

    public EffectController(Context context) {
        // Subscribing in the constructor means the surface-created message cannot arrive before a
        // subscriber exists. Each type-1 message tries to open the player again.
        eventBus.toObservable().subscribe(new Consumer<RenderMessage>() {
            @Override
            public void accept(RenderMessage message) {
                if (message.type == 1) {
                    openPlayer();
                }
            }
        });
        player.setPlayerStateListener(new VideoPlayer.PlayerStateListener() {
            @Override
            public void onPrepared(VideoPlayer p) {
                // The controller's own handling runs first, so an outside listener that reads
                // getVideoWidth or getVideoHeight already sees the new size.
                onVideoPrepared();
                if (stateListener != null) {
                    stateListener.onPrepared(p);
                }
            }

            @Override
            public void onCompletion(VideoPlayer p) {
                if (stateListener != null) {
                    stateListener.onCompletion(p);
                }
            }
        });
    }

    /**
     * Each call creates a new renderer, so getRenderer then returns the pipeline of the latest
     * one.
     */
    public void setSurfaceView(XGLSurfaceView view) {
        surfaceView = view;
        renderer = new EffectRenderer2(this);
        // GLSurfaceView requires the client version to be set before setRenderer and the render
        // mode to be set after it; reordering these calls throws.
        view.setEGLContextClientVersion(2);
        view.setRenderer(renderer);
        // Frames are drawn only when requested, for example through requestRender below.
        view.setRenderMode(GLSurfaceView.RENDERMODE_WHEN_DIRTY);
    }

    private void openPlayer() {
        // If either the file path or the texture is missing, nothing happens, and the next type-1
        // message tries again.
        if (filePath == null || renderer.getSurfaceTexture() == null) {
            return;
        }
        try {
            // Decoded frames land in the renderer's SurfaceTexture, where the pipeline reads them
            // as a GL texture.
            player.open(filePath, new Surface(renderer.getSurfaceTexture()));
        } catch (IOException e) {
            // A failure here is only logged: the player stays unopened and no listener is called.
            Logger.error(TAG, "open player failed", e);
        }
    }

    public void setPlayerStateListener(VideoPlayer.PlayerStateListener listener) {
        stateListener = listener;
    }

    /** The player knows the video now: its size goes to the view and, as message 4, the pipeline. */
    private void onVideoPrepared() {
        // These fields stay 0 until the first prepare, and after that they hold the last prepared
        // size.
        videoWidth = player.getVideoWidth();
        videoHeight = player.getVideoHeight();
        if (surfaceView != null) {
            surfaceView.setVideoSize(videoWidth, videoHeight);
        }
        // This message goes over the same bus, so the constructor's subscriber also receives it
        // and ignores it, since only type 1 opens the player.
        RenderMessage message = new RenderMessage(4);
        message.setWidth(videoWidth);
        message.setHeight(videoHeight);
        eventBus.post(message);
    }

    public EventBus getEventBus() {
        return eventBus;
    }

    public FpsWatcher getFpsWatcher() {
        return fpsWatcher;
    }

    public void setDowngradeListener(FpsWatcher.DowngradeListener listener) {
        fpsWatcher.setDowngradeListener(listener);
    }

    public VideoPlayer getPlayer() {
        return player;
    }

    /** The pipeline; null until the surface view is set. */
    public EffectRenderer getRenderer() {
        // Returns the pipeline held inside EffectRenderer2, not the GLSurfaceView renderer itself.
        return renderer == null ? null : renderer.getPipeline();
    }

    public void requestRender() {
        // Before setSurfaceView has run this does nothing, and the same holds for setFitParent.
        if (surfaceView != null) {
            surfaceView.requestRender();
        }
    }

    public void setTag(String tag) {
        this.tag = tag;
    }

    public void setFastRenderCallback(FastRenderer.FastRenderCallback callback) {
        fastRenderCallback = callback;
    }

    public void setFitParent(boolean fitParent) {
        if (surfaceView != null) {
            surfaceView.setFitParent(fitParent);
        }
    }

    public String getFilePath() {
        return filePath;
    }

    public long getCurrentPosition() {
        return player.getCurrentPosition();
    }

    /**
     * Returns the same value as getCurrentPosition, just as getTotalDuration matches getDuration.
     */
    public long getPlaybackPosition() {
        return player.getCurrentPosition();
    }

    public long getDuration() {
        return player.getDuration();
    }

    public long getTotalDuration() {
        return player.getDuration();
    }

    public int getVideoWidth() {
        return videoWidth;
    }

    public int getVideoHeight() {
        return videoHeight;
    }

    public void setVolume(float volume) {
        player.setVolume(volume);
    }

    public void setWaterMarkerBitmap(Bitmap bitmap) {
        waterMarkerBitmap = bitmap;
    }

    public void setBigWaterMarkerBitmap(Bitmap bitmap) {
        bigWaterMarkerBitmap = bitmap;
    }

    public void addSticker(DynamicSticker sticker) {
        stickers.add(sticker);
    }

    /**
     * This is the live list rather than a copy, so changes made by callers show up here.
     */
    public ArrayList<DynamicSticker> getStickers() {
        return stickers;
    }
}
