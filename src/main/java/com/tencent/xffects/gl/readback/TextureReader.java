/*
 * Reads a texture's pixels into buffer by attaching it to readbackFrameBuffer, calling
 * GLSLRender.nativeToRGBData, then rebinding the default framebuffer. It needs a current GL
 * context.
 */
package com.tencent.xffects.gl.readback;

import android.opengl.GLES20;

import com.tencent.filter.GLSLRender;

public class TextureReader {
    public static void readTextureRgb(int textureId, int width, int height, byte[] buffer, int readbackFrameBuffer) {
        GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, readbackFrameBuffer);
        GLES20.glFramebufferTexture2D(GLES20.GL_FRAMEBUFFER, GLES20.GL_COLOR_ATTACHMENT0, GLES20.GL_TEXTURE_2D, textureId, 0);

        GLSLRender.nativeToRGBData(buffer, width, height);

        GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, 0);
    }
}
