package com.tencent.ibg.voov.shortvideo.resource;

import android.graphics.Color;
import android.graphics.Rect;

/**
 * Where a resource is drawn on the output canvas, in pixels, with the canvas background colour
 * and the layout mode handed to the renderer.
 */
public class RectLayout {
    private Rect rect = new Rect();
    private int color = Color.BLACK;
    private int layouts;

    public Rect getRect() {
        return rect;
    }

    public void setRect(Rect rect) {
        this.rect = rect;
    }

    public void setColor(int color) {
        this.color = color;
    }

    public int getLayouts() {
        return layouts;
    }
}
