package com.tencent.xffects.base;

/**
 * Message on the render event bus: type 1 surface created, 2 surface changed (with its size),
 * 4 video info known (with the video size).
 */
public class RenderMessage {
    public final int type;
    private int width;
    private int height;

    public RenderMessage(int type) {
        this.type = type;
    }

    public int getWidth() {
        return width;
    }

    public void setWidth(int width) {
        this.width = width;
    }

    public int getHeight() {
        return height;
    }

    public void setHeight(int height) {
        this.height = height;
    }
}
