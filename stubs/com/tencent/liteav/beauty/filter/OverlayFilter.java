// Stand-in for Tencent's LiteAV SDK overlay filter (com.tencent.liteav.beauty.filter), not
// published. A plain stand-in: it keeps the overlay slots and draws nothing.
package com.tencent.liteav.beauty.filter;

import com.tencent.liteav.basic.opengl.GLFilter;

public class OverlayFilter extends GLFilter {
    protected boolean blendEnabled;
    protected int blendFactor;
    protected Overlay[] overlays;

    public OverlayFilter(String vertexShaderSource, String fragmentShaderSource) {
    }

    public void setOverlay(int imageWidth, int imageHeight, float x, float y, float width, int index) {
        if (overlays != null && index >= 0 && index < overlays.length && overlays[index] != null) {
            Overlay overlay = overlays[index];
            overlay.x = x;
            overlay.y = y;
            overlay.width = width;
            overlay.height = imageWidth > 0 ? width * imageHeight / imageWidth : 0;
        }
    }

    public static class Overlay {
        public int[] textureIds;
        public float x;
        public float y;
        public float width;
        public float height;
    }
}
