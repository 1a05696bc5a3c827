/*
 * Draws a logo through a StickerFilter at a fixed place in the lower right of the frame. onInit
 * creates the GL texture and shader, and setBitmap uploads the logo and places it. updateParams
 * places it again when the video size changes. getFilter returns the filter only after a bitmap
 * with a real size has been set.
 */
package com.tencent.xffects.effects.actions;

import android.graphics.Bitmap;
import android.opengl.GLES20;
import android.opengl.GLUtils;

import com.tencent.filter.BaseFilter;
import com.tencent.filter.Param;
import com.tencent.xffects.effects.filters.StickerFilter;

import java.util.Map;

/**
 * 显示logo水印
 */
public class WatermarkAction extends BaseAction {

    private StickerFilter filter = new StickerFilter();
    private StickerFilter secondFilter = null;
    private int textureId;
    private int maskTextureId;
    private int bitmapWidth;
    private int bitmapHeight;

    private float offset = 0;

    public WatermarkAction() {
        super();

        // 强制覆盖原时间
        beginTime = 0;
        // With a window of 0 to Long.MAX_VALUE, the action stays inside its window for any
        // non-negative time. copy() still overwrites these values with the source's times.
        endTime = Long.MAX_VALUE;
    }

    @Override
    protected BaseAction createCopy() {
        return new WatermarkAction();
    }

    @Override
    protected void onInit(Map<String, Object> params) {
        int[] textures = new int[1];
        GLES20.glGenTextures(textures.length, textures, 0);
        textureId = textures[0];
        // The texture name has to exist before setBitmap uploads into it, so onInit must run
        // first.
        filter.addParam(new Param.TextureParam("inputImageTexture2", textureId, GLES20.GL_TEXTURE1));

        filter.ApplyGLSLFilter();
        filter.setMixRate(1f);
    }

    @Override
    public BaseFilter getFilter(int texId, long time) {
        BaseFilter result = null;
        // Until a bitmap is set, or after a null or recycled one, the size is zero and no filter
        // is returned.
        if (bitmapWidth > 0 && bitmapHeight > 0) {
            filter.setNextFilter(secondFilter, null);
            result = filter;
        }

        return result;
    }

    @Override
    protected void detachFilter() {
        // Clears the link on the last filter in the chain: secondFilter when it is present,
        // otherwise the main filter.
        if (secondFilter != null) {
            secondFilter.setNextFilter(null, null);
        } else if (filter != null) {
            filter.setNextFilter(null, null);
        }
    }

    public void setBitmap(Bitmap bitmap) {
        if (bitmap == null || bitmap.isRecycled()) {
            bitmapWidth = bitmapHeight = 0;
            return;
        }

        bitmapWidth = bitmap.getWidth();
        bitmapHeight = bitmap.getHeight();

        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, textureId);
        GLUtils.texImage2D(GLES20.GL_TEXTURE_2D, 0, bitmap, 0);
        GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D,GLES20.GL_TEXTURE_MAG_FILTER,GLES20.GL_LINEAR);
        GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D,GLES20.GL_TEXTURE_MIN_FILTER,GLES20.GL_LINEAR);

        GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_WRAP_S,GLES20.GL_CLAMP_TO_EDGE);
        GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_WRAP_T,GLES20.GL_CLAMP_TO_EDGE);

        updatePosition();
    }

    @Override
    public void updateParams(Map<String, Object> params) {
        super.updateParams(params);

        // Placement needs both the bitmap size and the video size, so it is recomputed only when
        // both are positive.
        if (bitmapWidth > 0 && bitmapHeight > 0) {
            if (videoWidth > 0 && videoHeight > 0) {
                updatePosition();
            }
        }
    }

    // 以750宽的设计稿为基准，水印固定为132x68，放在右下角
    private void updatePosition() {
        // Example with a 1080x1920 video: scale is 1.44, widthPercent is 132/750 = 0.176,
        // heightPercent is 97.92/1920 ≈ 0.051 and bottomPercent is 54.72/1333 ≈ 0.041. The
        // sticker's corner therefore lands at about (0.797, 0.908).
        float bitmapBottomHeight = 38 + offset;
        float scale = videoWidth / 750f;

        float widthPercent = 132f * scale / videoWidth;
        float heightPercent = 68f * scale / videoHeight;

        float rightPercent = 20f / 750;
        float bottomPercent = bitmapBottomHeight * scale / 1333;
        filter.setStickerRect(1 - widthPercent - rightPercent, 1 - heightPercent - bottomPercent, widthPercent, heightPercent);
    }

    @Override
    protected void releaseResources() {
        filter.ClearGLSL();
        int[] textures = new int[] { textureId };
        GLES20.glDeleteTextures(textures.length, textures, 0);
        if (secondFilter != null) {
            secondFilter.ClearGLSL();
            int[] textures2 = new int[] { maskTextureId };
            GLES20.glDeleteTextures(textures2.length, textures2, 0);
        }
    }
}
