// Stand-in for the image-filter SDK's external-texture copy filter
// (com.tencent.filter.SurfaceTextrueFilter): draws a SurfaceTexture's OES texture, through its
// transform matrix, into a Frame with Android's GLES20 calls.
package com.tencent.filter;

import android.opengl.GLES20;

public class SurfaceTextrueFilter extends BaseFilter {
    private static final String VERTEX =
            "attribute vec4 position;\n"
                    + "attribute vec2 inputTextureCoordinate;\n"
                    + "uniform mat4 textureTransform;\n"
                    + "varying vec2 textureCoordinate;\n"
                    + "void main() {\n"
                    + "    gl_Position = position;\n"
                    + "    textureCoordinate = (textureTransform * vec4(inputTextureCoordinate, 0.0, 1.0)).xy;\n"
                    + "}\n";
    private static final String FRAGMENT =
            "#extension GL_OES_EGL_image_external : require\n"
                    + "precision mediump float;\n"
                    + "varying vec2 textureCoordinate;\n"
                    + "uniform samplerExternalOES inputImageTexture;\n"
                    + "void main() {\n"
                    + "    gl_FragColor = texture2D(inputImageTexture, textureCoordinate);\n"
                    + "}\n";

    private final float[] matrix = {1, 0, 0, 0, 0, 1, 0, 0, 0, 0, 1, 0, 0, 0, 0, 1};

    public SurfaceTextrueFilter() {
        super(VERTEX, FRAGMENT);
    }

    public void nativeUpdateMatrix(float[] transform) {
        System.arraycopy(transform, 0, matrix, 0, 16);
    }

    @Override
    public void beforeRender(int texture, int width, int height) {
        GLES20.glUniformMatrix4fv(GLES20.glGetUniformLocation(getmProgramIds(), "textureTransform"), 1, false, matrix, 0);
    }

    /** Draws the external texture of the given size into out at the output size. */
    public void RenderProcess(int texture, int width, int height, int outWidth, int outHeight,
                              int outTexture, double time, Frame out) {
        RenderProcess(texture, outWidth, outHeight, outTexture, time, out);
    }
}
