package com.tencent.livemaster.business.shortvideo.edit.logic.opengl;

import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.opengl.GLES20;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;

/**
 * GL helpers of the edit screen.
 */
public class OpenGlUtils {

    /**
     * Reads a 2D texture back into a bitmap through a temporary framebuffer. Must run on the GL
     * thread that owns the texture. GL rows start at the bottom, so the image is flipped.
     */
    public static Bitmap textureToBitmap(int textureId, int width, int height) {
        if (width <= 0 || height <= 0) {
            return null;
        }
        int[] frameBuffer = new int[1];
        int[] oldFrameBuffer = new int[1];
        GLES20.glGetIntegerv(GLES20.GL_FRAMEBUFFER_BINDING, oldFrameBuffer, 0);
        GLES20.glGenFramebuffers(1, frameBuffer, 0);
        GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, frameBuffer[0]);
        GLES20.glFramebufferTexture2D(GLES20.GL_FRAMEBUFFER, GLES20.GL_COLOR_ATTACHMENT0,
                GLES20.GL_TEXTURE_2D, textureId, 0);
        ByteBuffer buffer = ByteBuffer.allocateDirect(width * height * 4).order(ByteOrder.nativeOrder());
        GLES20.glReadPixels(0, 0, width, height, GLES20.GL_RGBA, GLES20.GL_UNSIGNED_BYTE, buffer);
        GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, oldFrameBuffer[0]);
        GLES20.glDeleteFramebuffers(1, frameBuffer, 0);
        buffer.rewind();
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        bitmap.copyPixelsFromBuffer(buffer);
        Matrix flip = new Matrix();
        flip.preScale(1, -1);
        Bitmap flipped = Bitmap.createBitmap(bitmap, 0, 0, width, height, flip, false);
        if (flipped != bitmap) {
            bitmap.recycle();
        }
        return flipped;
    }
}
