/*
 * Composites a list of textures onto one off-screen canvas texture that it owns. render sorts a
 * copy of the items by zOrder, then reuses a single Frame2 for each one, loading that item's
 * texture coordinates and output size before drawing it into the canvas frame buffer at its
 * destination. ensureCanvas creates the frame buffer and texture on first use and rebuilds them
 * only when the canvas size changes. release frees them, and the next render creates them again.
 * Every call needs a current GL context.
 */
package com.tencent.ibg.voov.shortvideo.filter.gl;

import android.opengl.GLES20;

import com.tencent.ibg.voov.shortvideo.filter.RenderItem;
import com.tencent.ibg.voov.shortvideo.filter.common.RenderTarget;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * Composes render items onto one canvas texture: each item's clip of its texture is drawn into
 * its destination rectangle (top-left origin), lower z-order first.
 */
public class Renderer {
    private int width, height;
    private int canvasWidth, canvasHeight;
    private int mode;
    /**
     * One drawing pass shared by every item, so its coordinates and output size are reset for each
     * item before it draws.
     */
    private final Frame2 item = new Frame2();
    private int[] canvasFrameBuffer;
    private int[] canvasTexture;
    private int canvasTextureWidth, canvasTextureHeight;

    public void setSize(int width, int height) {
        this.width = width;
        this.height = height;
    }

    public void setCanvasSize(int width, int height) {
        canvasWidth = width;
        canvasHeight = height;
    }

    /**
     * The layout mode of the resource being rendered.
     */
    public void setMode(int mode) {
        this.mode = mode;
    }

    /**
     * Returns the canvas texture, or -1 for no items.
     */
    public int render(List<RenderItem> items) {
        // Only null returns -1; an empty list still returns the canvas, cleared to opaque black.
        if (items == null) {
            return -1;
        }
        ensureCanvas();
        GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, canvasFrameBuffer[0]);
        GLES20.glViewport(0, 0, canvasWidth, canvasHeight);
        GLES20.glClearColor(0f, 0f, 0f, 1f);
        GLES20.glClear(GLES20.GL_COLOR_BUFFER_BIT);
        // A copy is sorted so the caller's list keeps its order; Collections.sort is stable, so
        // items with equal zOrder draw in list order, later ones on top.
        List<RenderItem> ordered = new ArrayList<>(items);
        Collections.sort(ordered, new Comparator<RenderItem>() {
            @Override
            public int compare(RenderItem a, RenderItem b) {
                return a.zOrder - b.zOrder;
            }
        });
        for (RenderItem ri : ordered) {
            item.setCoords(RenderTarget.FRAME, item.computeCoords(ri.width, ri.height, null, ri.clipRect, 0));
            item.prepare();
            // Without destRect the item is drawn at the canvas origin at its own pixel size.
            int x = ri.destRect != null ? ri.destRect.x : 0;
            int y = ri.destRect != null ? ri.destRect.y : 0;
            int w = ri.destRect != null ? ri.destRect.width : ri.width;
            int h = ri.destRect != null ? ri.destRect.height : ri.height;
            // GL viewports count y from the bottom, so the top-left y is flipped: on a 720-high
            // canvas, y 100 with h 200 gives 720 - 100 - 200 = 420.
            drawItem(ri.id, x, canvasHeight - y - h, w, h);
        }
        // Leaves the default frame buffer bound, not whichever one the caller had bound.
        GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, 0);
        return canvasTexture[0];
    }

    private void drawItem(int textureId, int x, int y, int w, int h) {
        item.onOutputSizeChanged(w, h);
        item.drawTo(textureId, canvasFrameBuffer[0], x, y);
    }

    private void ensureCanvas() {
        if (canvasFrameBuffer != null) {
            // A canvas of the same size is kept; a new size frees the old pair before making a new
            // one.
            if (canvasTextureWidth == canvasWidth && canvasTextureHeight == canvasHeight) {
                return;
            }
            GLES20.glDeleteFramebuffers(1, canvasFrameBuffer, 0);
            GLES20.glDeleteTextures(1, canvasTexture, 0);
        }
        canvasTextureWidth = canvasWidth;
        canvasTextureHeight = canvasHeight;
        canvasFrameBuffer = new int[1];
        canvasTexture = new int[1];
        GLES20.glGenFramebuffers(1, canvasFrameBuffer, 0);
        GLES20.glGenTextures(1, canvasTexture, 0);
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, canvasTexture[0]);
        // A null pixel pointer only allocates RGBA storage at the canvas size; render clears it
        // before anything is drawn.
        GLES20.glTexImage2D(GLES20.GL_TEXTURE_2D, 0, GLES20.GL_RGBA, canvasWidth, canvasHeight, 0,
                GLES20.GL_RGBA, GLES20.GL_UNSIGNED_BYTE, null);
        GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_MIN_FILTER, GLES20.GL_LINEAR);
        GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_MAG_FILTER, GLES20.GL_LINEAR);
        GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, canvasFrameBuffer[0]);
        GLES20.glFramebufferTexture2D(GLES20.GL_FRAMEBUFFER, GLES20.GL_COLOR_ATTACHMENT0,
                GLES20.GL_TEXTURE_2D, canvasTexture[0], 0);
        GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, 0);
    }

    public void release() {
        item.release();
        if (canvasFrameBuffer != null) {
            GLES20.glDeleteFramebuffers(1, canvasFrameBuffer, 0);
            GLES20.glDeleteTextures(1, canvasTexture, 0);
            canvasFrameBuffer = null;
            canvasTexture = null;
        }
    }
}
