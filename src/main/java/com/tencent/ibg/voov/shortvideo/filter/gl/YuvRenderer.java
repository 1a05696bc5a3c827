/*
 * Converts a planar YUV frame to RGB on the GPU. drawYuvFrame uploads the Y, U and V planes as
 * three single-channel textures that it keeps between frames, then runs the Frame2 pass. The
 * overridden bindInputTexture ignores the id it is given and binds all three planes to texture
 * units 0 to 2 for the shader. setRotation replaces the texture coordinates, so it takes effect on
 * the next draw.
 */
package com.tencent.ibg.voov.shortvideo.filter.gl;

import android.opengl.GLES20;

import com.tencent.ibg.voov.shortvideo.filter.common.RenderTarget;

import java.nio.ByteBuffer;

/**
 * Draws a YUV 4:2:0 (I420) frame into a texture, turning it by the set rotation.
 */
public class YuvRenderer extends Frame2 {
    /**
     * Each plane is read from its red channel; chroma is centred by subtracting 0.5 and mixed in
     * with the BT.601 full-range weights, and alpha is fixed at 1.
     */
    private static final String FRAGMENT_SHADER =
            "varying lowp vec2 textureCoordinate;\n" +
            "uniform sampler2D yTexture;\n" +
            "uniform sampler2D uTexture;\n" +
            "uniform sampler2D vTexture;\n" +
            "void main()\n" +
            "{\n" +
            "    mediump float y = texture2D(yTexture, textureCoordinate).r;\n" +
            "    mediump float u = texture2D(uTexture, textureCoordinate).r - 0.5;\n" +
            "    mediump float v = texture2D(vTexture, textureCoordinate).r - 0.5;\n" +
            "    gl_FragColor = vec4(y + 1.402 * v, y - 0.344 * u - 0.714 * v, y + 1.772 * u, 1.0);\n" +
            "}";

    /**
     * Uploaded rows start at the top of the picture.
     */
    private static final float[] YUV_COORDS = {0f, 1f, 1f, 1f, 0f, 0f, 1f, 0f};

    private int[] planes;

    public YuvRenderer() {
        super(DEFAULT_VERTEX_SHADER, FRAGMENT_SHADER, false);
        setCoords(RenderTarget.FRAME, YUV_COORDS);
    }

    /**
     * degrees is a multiple of 90; coords is the starting coordinate set (null for the default).
     */
    public void setRotation(int degrees, float[] coords) {
        // degrees becomes quarter turns, so 270 gives 3; integer division cuts a non-multiple of
        // 90 down, so 100 gives 1.
        setCoords(RenderTarget.FRAME, computeCoords(1, 1, coords != null ? coords : YUV_COORDS, null, degrees / 90));
    }

    /**
     * Uploads the three planes of a width x height frame and draws them; returns the texture.
     */
    public int drawYuvFrame(int width, int height, byte[] frame) {
        prepare();
        if (planes == null) {
            planes = new int[3];
            // The three texture names are made once and reused for every frame; release deletes
            // them.
            GLES20.glGenTextures(3, planes, 0);
        }
        int ySize = width * height;
        // I420 layout: a 640x480 frame has plane offsets 0, 307200 and 384000, a 640x480 luma
        // plane and two 320x240 chroma planes; frame must hold at least width*height*3/2 bytes or
        // wrap throws.
        int chroma = ySize / 4;
        int[] offsets = {0, ySize, ySize + chroma};
        // Rows are uploaded tightly packed, so plane widths that are not a multiple of 4 are not
        // read as padded.
        GLES20.glPixelStorei(GLES20.GL_UNPACK_ALIGNMENT, 1);
        for (int i = 0; i < 3; i++) {
            int w = i == 0 ? width : width / 2;
            int h = i == 0 ? height : height / 2;
            GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, planes[i]);
            GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_MIN_FILTER, GLES20.GL_LINEAR);
            GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_MAG_FILTER, GLES20.GL_LINEAR);
            GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_WRAP_S, GLES20.GL_CLAMP_TO_EDGE);
            GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_WRAP_T, GLES20.GL_CLAMP_TO_EDGE);
            // slice yields a buffer holding just this plane's w*h bytes.
            GLES20.glTexImage2D(GLES20.GL_TEXTURE_2D, 0, GLES20.GL_LUMINANCE, w, h, 0, GLES20.GL_LUMINANCE,
                    GLES20.GL_UNSIGNED_BYTE, ByteBuffer.wrap(frame, offsets[i], w * h).slice());
        }
        // bindInputTexture below binds all three planes whatever id it receives.
        return drawTexture(planes[0]);
    }

    @Override
    protected void bindInputTexture(int textureId) {
        String[] names = {"yTexture", "uTexture", "vTexture"};
        for (int i = 0; i < 3; i++) {
            GLES20.glActiveTexture(GLES20.GL_TEXTURE0 + i);
            GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, planes[i]);
            GLES20.glUniform1i(GLES20.glGetUniformLocation(program, names[i]), i);
        }
    }

    @Override
    public void release() {
        if (planes != null) {
            GLES20.glDeleteTextures(3, planes, 0);
            planes = null;
        }
        super.release();
    }
}
