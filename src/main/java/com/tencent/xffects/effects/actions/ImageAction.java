/*
 * Overlays an image that moves across the frame. onInit loads the bitmap into a GL texture bound
 * to a BlendImageFilter. getFilter places the sticker by linear interpolation between the start
 * and end points, and releaseResources frees the shader and the texture.
 */
package com.tencent.xffects.effects.actions;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.opengl.GLES20;
import android.opengl.GLUtils;
import android.text.TextUtils;

import com.tencent.filter.BaseFilter;
import com.tencent.filter.Param;
import com.tencent.xffects.base.AppContext;
import com.tencent.xffects.effects.filters.BlendImageFilter;

import java.io.IOException;
import java.io.InputStream;
import java.util.Map;

/**
 * 显示动画
 */
public class ImageAction extends BaseAction {

    public String path;
    public float startX;
    public float startY;
    public float endX;
    public float endY;
    public float width;
    public float height;

    private BlendImageFilter filter = new BlendImageFilter();
    private int textureId;

    public String blendMode;

    @Override
    protected BaseAction createCopy() {
        // Neither the texture nor the filter is copied, so the copy loads its own image when it is
        // initialized.
        ImageAction store = new ImageAction();

        store.path = path;
        store.startX = startX;
        store.startY = startY;
        store.endX = endX;
        store.endY = endY;
        store.width = width;
        store.height = height;
        store.blendMode = blendMode;

        return store;
    }

    @Override
    protected void onInit(Map<String, Object> params) {
        Bitmap bitmap = null;

        // If there is no path, or decoding fails or runs out of memory, no texture is made and the
        // filter is never applied.
        if (!TextUtils.isEmpty(path)) {
            if (path.startsWith("assets://")) {
                InputStream is = null;
                try {
                    is = AppContext.getContext().getAssets().open(path.substring("assets://".length()));
                    bitmap = BitmapFactory.decodeStream(is);
                } catch (IOException e) {
                    e.printStackTrace();
                } catch (OutOfMemoryError e) {
                    e.printStackTrace();
                } finally {
                    if (is != null) {
                        try {
                            is.close();
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    }
                }
            } else {
                try {
                    bitmap = BitmapFactory.decodeFile(path);
                } catch (OutOfMemoryError e) {
                    e.printStackTrace();
                }
            }

            if (bitmap != null) {
                int[] textures = new int[1];
                GLES20.glGenTextures(textures.length, textures, 0);

                textureId = textures[0];

                uploadBitmap(bitmap);
                // Recycling is possible right after upload because texImage2D has handed the
                // pixels to GL.
                bitmap.recycle();

                // The image is given to the shader as its second input texture, on texture unit 1.
                filter.addParam(new Param.TextureParam("inputImageTexture2", textureId, GLES20.GL_TEXTURE1));
                filter.ApplyGLSLFilter(true, 0.0f, 0.0f);

                // blendMode must hold an integer string here, because Integer.valueOf parses it.
                filter.setBlendMode(Integer.valueOf(blendMode));
            }
        }
    }

    public void uploadBitmap(Bitmap bitmap) {
        // The texture is bound first because texImage2D and glTexParameteri act on the bound
        // texture. Edge clamping stops the image from repeating when it is scaled.
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, textureId);
        GLUtils.texImage2D(GLES20.GL_TEXTURE_2D, 0, bitmap, 0);

        GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D,GLES20.GL_TEXTURE_MAG_FILTER,GLES20.GL_LINEAR);
        GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D,GLES20.GL_TEXTURE_MIN_FILTER,GLES20.GL_LINEAR);
        GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_WRAP_S,GLES20.GL_CLAMP_TO_EDGE);
        GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_WRAP_T,GLES20.GL_CLAMP_TO_EDGE);
    }

    @Override
    public BaseFilter getFilter(int texId, long time) {
        float percent = (float)(time - beginTime) / (endTime - beginTime);
        // Example: startX 0 and endX 0.5 at a percent of 0.25 give a transX of 0.125.
        float transX = startX + (endX - startX) * percent;
        float transY = startY + (endY - startY) * percent;
        filter.setSticker(transX, transY, width, height);

        return filter;
    }

    @Override
    protected void detachFilter() {
        filter.setNextFilter(null, null);
    }

    @Override
    protected void releaseResources() {
        filter.ClearGLSL();
        // A texture name of 0 means no texture was generated, so deletion is skipped.
        if (textureId > 0) {
            int[] textures = new int[] { textureId };
            GLES20.glDeleteTextures(textures.length, textures, 0);
        }
    }
}
