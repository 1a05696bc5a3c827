// Stand-in for the image-filter SDK's shader constants and read-back (com.tencent.filter.GLSLRender).
package com.tencent.filter;

import android.opengl.GLES20;

import java.nio.ByteBuffer;

public class GLSLRender {

    public static final String VERTEX_SHADER_COMMON =
            "attribute vec4 position;\n"
                    + "attribute vec2 inputTextureCoordinate;\n"
                    + "varying vec2 textureCoordinate;\n"
                    + "void main() {\n"
                    + "    gl_Position = position;\n"
                    + "    textureCoordinate = inputTextureCoordinate;\n"
                    + "}\n";

    /** Pass-through: copies the input texture. */
    public static final String FILTER_SHADER_NONE =
            "precision mediump float;\n"
                    + "varying vec2 textureCoordinate;\n"
                    + "uniform sampler2D inputImageTexture;\n"
                    + "void main() {\n"
                    + "    gl_FragColor = texture2D(inputImageTexture, textureCoordinate);\n"
                    + "}\n";

    /** Reads the bound framebuffer's RGBA pixels into data. */
    public static void nativeToRGBData(byte[] data, int width, int height) {
        ByteBuffer buffer = ByteBuffer.wrap(data);
        GLES20.glReadPixels(0, 0, width, height, GLES20.GL_RGBA, GLES20.GL_UNSIGNED_BYTE, buffer);
    }
}
