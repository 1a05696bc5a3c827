// Stand-in for the image-filter SDK's render target (com.tencent.filter.Frame): a framebuffer
// with a colour texture, made with Android's GLES20 calls.
package com.tencent.filter;

import android.opengl.GLES20;

public class Frame {
    private int fbo;
    private int texture;
    private boolean ownTexture;
    public int width;
    public int height;

    /**
     * Binds the framebuffer with the given texture as its colour target, giving the texture
     * storage of that size when it is new to the frame; with a texture id of -1 or less the frame
     * makes (and keeps) its own texture.
     */
    public void bindFrame(int textureId, int width, int height, double time) {
        if (fbo == 0) {
            int[] ids = new int[1];
            GLES20.glGenFramebuffers(1, ids, 0);
            fbo = ids[0];
        }
        if (textureId <= 0) {
            if (!ownTexture || this.width != width || this.height != height) {
                deleteOwnTexture();
                int[] ids = new int[1];
                GLES20.glGenTextures(1, ids, 0);
                GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, ids[0]);
                GLES20.glTexImage2D(GLES20.GL_TEXTURE_2D, 0, GLES20.GL_RGBA, width, height, 0,
                        GLES20.GL_RGBA, GLES20.GL_UNSIGNED_BYTE, null);
                GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_MIN_FILTER, GLES20.GL_LINEAR);
                GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_MAG_FILTER, GLES20.GL_LINEAR);
                GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_WRAP_S, GLES20.GL_CLAMP_TO_EDGE);
                GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_WRAP_T, GLES20.GL_CLAMP_TO_EDGE);
                texture = ids[0];
                ownTexture = true;
            }
        } else if (textureId != texture || this.width != width || this.height != height) {
            deleteOwnTexture();
            texture = textureId;
            GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, texture);
            GLES20.glTexImage2D(GLES20.GL_TEXTURE_2D, 0, GLES20.GL_RGBA, width, height, 0,
                    GLES20.GL_RGBA, GLES20.GL_UNSIGNED_BYTE, null);
            GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_MIN_FILTER, GLES20.GL_LINEAR);
            GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_MAG_FILTER, GLES20.GL_LINEAR);
        }
        this.width = width;
        this.height = height;
        GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, fbo);
        GLES20.glFramebufferTexture2D(GLES20.GL_FRAMEBUFFER, GLES20.GL_COLOR_ATTACHMENT0,
                GLES20.GL_TEXTURE_2D, texture, 0);
        GLES20.glViewport(0, 0, width, height);
    }

    public int getTextureId() {
        return texture;
    }

    public int getFBO() {
        return fbo;
    }

    private void deleteOwnTexture() {
        if (ownTexture && texture != 0) {
            GLES20.glDeleteTextures(1, new int[]{texture}, 0);
        }
        ownTexture = false;
        texture = 0;
    }

    public void clear() {
        deleteOwnTexture();
        if (fbo != 0) {
            GLES20.glDeleteFramebuffers(1, new int[]{fbo}, 0);
            fbo = 0;
        }
    }
}
