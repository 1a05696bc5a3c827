package com.tencent.ibg.voov.shortvideo.filter.gl;

import android.opengl.GLES20;

/**
 * A pass that draws its input moved, scaled and faded: translation is in normalised device units
 * (2 moves by a whole width or height), scale is about the centre.
 */
public class Layer extends Frame2 {
    private static final String FRAGMENT_SHADER =
            "varying lowp vec2 textureCoordinate;\n" +
            "uniform sampler2D inputImageTexture;\n" +
            "uniform lowp float alpha;\n" +
            "void main()\n" +
            "{\n" +
            "     gl_FragColor = texture2D(inputImageTexture, textureCoordinate) * alpha;\n" +
            "}";

    private float alpha = 1f;
    private float translateX, translateY;
    private float scale = 1f;

    public Layer() {
        super(DEFAULT_VERTEX_SHADER, FRAGMENT_SHADER, false);
    }

    public void setAlpha(float alpha) {
        this.alpha = alpha;
    }

    public void setTranslate(float x, float y) {
        translateX = x;
        translateY = y;
    }

    public void setScale(float scale) {
        this.scale = scale;
    }

    @Override
    protected void onDrawArraysPre() {
        GLES20.glUniform1f(GLES20.glGetUniformLocation(program, "alpha"), alpha);
    }

    @Override
    protected float[] getVertexCoords() {
        float[] cube = new float[CUBE.length];
        for (int i = 0; i < cube.length; i += 2) {
            cube[i] = CUBE[i] * scale + translateX;
            cube[i + 1] = CUBE[i + 1] * scale + translateY;
        }
        return cube;
    }
}
