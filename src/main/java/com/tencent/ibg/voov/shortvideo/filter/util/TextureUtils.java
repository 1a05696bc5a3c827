package com.tencent.ibg.voov.shortvideo.filter.util;

import android.graphics.Bitmap;
import android.opengl.GLES20;
import android.opengl.GLUtils;

/**
 * Uploads bitmaps into GL textures on the current GL context.
 */
public class TextureUtils {

    /**
     * Uploads bitmap into textureId, or into a new texture when textureId is -1, and returns the
     * texture id (-1 for a missing bitmap). recycle frees the bitmap after the upload.
     */
    public static int createTexture(Bitmap bitmap, int textureId, boolean recycle) {
        if (bitmap == null) {
            return -1;
        }
        if (textureId == -1) {
            int[] ids = new int[1];
            GLES20.glGenTextures(1, ids, 0);
            textureId = ids[0];
        }
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, textureId);
        GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_MIN_FILTER, GLES20.GL_LINEAR);
        GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_MAG_FILTER, GLES20.GL_LINEAR);
        GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_WRAP_S, GLES20.GL_CLAMP_TO_EDGE);
        GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_WRAP_T, GLES20.GL_CLAMP_TO_EDGE);
        GLUtils.texImage2D(GLES20.GL_TEXTURE_2D, 0, bitmap, 0);
        if (recycle) {
            bitmap.recycle();
        }
        return textureId;
    }
}
