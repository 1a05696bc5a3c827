package com.tencent.ibg.voov.shortvideo.filter.gl;

import android.opengl.GLES20;

/**
 * A pass that draws its input and then lays its own texture (set with setTextureId) over it,
 * blended by the texture's alpha.
 */
public class Texture extends Frame2 {
    private int textureId = -1;
    private int overlayFrameBuffer;

    public void setTextureId(int textureId) {
        this.textureId = textureId;
    }

    @Override
    public int drawTexture(int inputTextureId) {
        int output = super.drawTexture(inputTextureId);
        if (textureId != -1 && output != inputTextureId) {
            if (overlayFrameBuffer == 0) {
                int[] ids = new int[1];
                GLES20.glGenFramebuffers(1, ids, 0);
                overlayFrameBuffer = ids[0];
            }
            // A second frame buffer on the output texture takes the overlay over the input.
            GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, overlayFrameBuffer);
            GLES20.glFramebufferTexture2D(GLES20.GL_FRAMEBUFFER, GLES20.GL_COLOR_ATTACHMENT0,
                    GLES20.GL_TEXTURE_2D, output, 0);
            // Blending is put back as the caller had it, which may have it on for later passes.
            boolean blend = GLES20.glIsEnabled(GLES20.GL_BLEND);
            GLES20.glEnable(GLES20.GL_BLEND);
            GLES20.glBlendFunc(GLES20.GL_SRC_ALPHA, GLES20.GL_ONE_MINUS_SRC_ALPHA);
            drawTo(textureId, overlayFrameBuffer, 0, 0);
            if (!blend) {
                GLES20.glDisable(GLES20.GL_BLEND);
            }
        }
        return output;
    }

    @Override
    public void release() {
        if (overlayFrameBuffer != 0) {
            GLES20.glDeleteFramebuffers(1, new int[]{overlayFrameBuffer}, 0);
            overlayFrameBuffer = 0;
        }
        if (textureId != -1) {
            GLES20.glDeleteTextures(1, new int[]{textureId}, 0);
            textureId = -1;
        }
        super.release();
    }
}
