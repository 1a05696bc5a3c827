package com.tencent.ibg.voov.shortvideo.filter;

import android.opengl.GLES11Ext;
import android.opengl.GLES20;

/**
 * One GL texture that a decoder's SurfaceTexture writes into: an external (OES) texture when
 * external is true, else a plain 2D texture. create() and release() run on the GL thread.
 */
public class ExternalTexture {
    private final int target;
    private int textureId = -1;

    public ExternalTexture(boolean external) {
        target = external ? GLES11Ext.GL_TEXTURE_EXTERNAL_OES : GLES20.GL_TEXTURE_2D;
    }

    public void create() {
        int[] ids = new int[1];
        GLES20.glGenTextures(1, ids, 0);
        textureId = ids[0];
        GLES20.glBindTexture(target, textureId);
        GLES20.glTexParameteri(target, GLES20.GL_TEXTURE_MIN_FILTER, GLES20.GL_LINEAR);
        GLES20.glTexParameteri(target, GLES20.GL_TEXTURE_MAG_FILTER, GLES20.GL_LINEAR);
        GLES20.glTexParameteri(target, GLES20.GL_TEXTURE_WRAP_S, GLES20.GL_CLAMP_TO_EDGE);
        GLES20.glTexParameteri(target, GLES20.GL_TEXTURE_WRAP_T, GLES20.GL_CLAMP_TO_EDGE);
    }

    public int getTextureId() {
        return textureId;
    }

    public void release() {
        if (textureId != -1) {
            GLES20.glDeleteTextures(1, new int[]{textureId}, 0);
            textureId = -1;
        }
    }
}
