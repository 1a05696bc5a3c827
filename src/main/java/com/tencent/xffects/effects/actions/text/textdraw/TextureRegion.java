/*
 * Converts a pixel rectangle inside a texture into normalized u/v corners; for example, a 32x32
 * cell at (64, 32) in a 512x256 texture gives u1 0.125, v1 0.125, u2 0.1875 and v2 0.25.
 */
package com.tencent.xffects.effects.actions.text.textdraw;

/**
 * Texture Region， 我们采用纹理进行文本绘制，所以通过计算纹理坐标的方式, 得到对应文字ID的贴图
 */
class TextureRegion {
    public float u1, v1;
    public float u2, v2;

    public TextureRegion(float textureWidth, float textureHeight, float u, float v, float width, float height) {
        this.u1 = 1.0f * u / textureWidth;
        this.v1 = 1.0f * v / textureHeight;
        this.u2 = this.u1 + (1.0f * width / textureWidth);
        this.v2 = this.v1 + (1.0f * height / textureHeight);
    }

    @Override
    public String toString() {
        return "TextureRegion{" +
                "u1=" + u1 +
                ", v1=" + v1 +
                ", u2=" + u2 +
                ", v2=" + v2 +
                '}';
    }
}
