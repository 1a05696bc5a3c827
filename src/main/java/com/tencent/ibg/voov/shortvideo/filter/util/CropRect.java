package com.tencent.ibg.voov.shortvideo.filter.util;

/**
 * A rectangle in pixels: x and y of its top-left corner, then its size.
 */
public class CropRect {
    public int x;
    public int y;
    public int width;
    public int height;

    public CropRect() {
    }

    public CropRect(int x, int y, int width, int height) {
        this.x = x;
        this.y = y;
        this.width = width;
        this.height = height;
    }
}
