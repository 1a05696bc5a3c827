/*
 * Connects the TextureView's surface callbacks to the gift player. A ready flag records whether a
 * live surface exists, and up to three optional listeners hear when the surface arrives, changes
 * size and is destroyed. On arrival the size listener is called before the available listener, so
 * the player learns the view size before it starts drawing.
 */
package com.tencent.qgame.component.supergiftplayer;

import android.content.Context;
import android.graphics.SurfaceTexture;
import android.util.AttributeSet;
import android.view.TextureView;

/**
 * Transparent TextureView that a gift player draws into. It reports the surface's arrival, size
 * and end to the listeners the player sets.
 */
public class GiftView extends TextureView implements TextureView.SurfaceTextureListener {

    public interface SizeChangedListener {
        void onSizeChanged(int width, int height);
    }

    public interface TextureAvailableListener {
        void onTextureAvailable(SurfaceTexture surface, int width, int height);
    }

    public interface TextureDestroyListener {
        void onSurfaceTextureDestroyed(SurfaceTexture surface);
    }

    /**
     * Volatile so isReady on a player thread sees the value written on the UI thread; writes also
     * happen inside this view's monitor.
     */
    private volatile boolean ready;
    private SizeChangedListener sizeChangedListener;
    private TextureAvailableListener textureAvailableListener;
    private TextureDestroyListener textureDestroyListener;

    public GiftView(Context context) {
        this(context, null);
    }

    public GiftView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Without this the view would paint an opaque background, hiding whatever lies behind the
        // gift's transparent pixels.
        setOpaque(false);
        setSurfaceTextureListener(this);
    }

    public boolean isReady() {
        return ready;
    }

    public void setSizeChangedListener(SizeChangedListener listener) {
        sizeChangedListener = listener;
    }

    public void setTextureAvailableListener(TextureAvailableListener listener) {
        textureAvailableListener = listener;
    }

    public void setTextureDestroyListener(TextureDestroyListener listener) {
        textureDestroyListener = listener;
    }

    @Override
    public void onSurfaceTextureAvailable(SurfaceTexture surface, int width, int height) {
        TextureAvailableListener availableListener;
        // The listener is copied into a local inside the lock and called after it, so the callback
        // runs without holding this view's monitor.
        synchronized (this) {
            ready = true;
            availableListener = textureAvailableListener;
        }
        if (sizeChangedListener != null) {
            sizeChangedListener.onSizeChanged(width, height);
        }
        if (availableListener != null) {
            availableListener.onTextureAvailable(surface, width, height);
        }
    }

    @Override
    public void onSurfaceTextureSizeChanged(SurfaceTexture surface, int width, int height) {
        if (sizeChangedListener != null) {
            sizeChangedListener.onSizeChanged(width, height);
        }
    }

    @Override
    public boolean onSurfaceTextureDestroyed(SurfaceTexture surface) {
        synchronized (this) {
            ready = false;
        }
        if (textureDestroyListener != null) {
            textureDestroyListener.onSurfaceTextureDestroyed(surface);
        }
        // Returning true lets TextureView release the SurfaceTexture itself after this call, so
        // the destroy listener must stop drawing into it before returning.
        return true;
    }

    @Override
    public void onSurfaceTextureUpdated(SurfaceTexture surface) {
    }
}
