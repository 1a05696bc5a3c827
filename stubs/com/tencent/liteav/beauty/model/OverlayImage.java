// Stand-in for Tencent's LiteAV SDK overlay picture (com.tencent.liteav.beauty.model), not published.
package com.tencent.liteav.beauty.model;

public class OverlayImage {
    public int textureId;
    public int imageWidth;
    public int imageHeight;
    public float normalizedX;
    public float normalizedY;
    public float normalizedWidth;
}
