package com.tencent.xffects.effects.actions;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.opengl.GLES20;
import android.opengl.GLUtils;
import android.text.TextUtils;

import com.tencent.filter.BaseFilter;
import com.tencent.filter.Param;
import com.tencent.xffects.base.AppContext;
import com.tencent.xffects.effects.filters.StickerFilter;

import java.io.IOException;
import java.io.InputStream;
import java.util.Map;

import javax.microedition.khronos.opengles.GL10;

//  图片贴纸效果
public class ImageStickerAction extends BaseAction {
    /**
     * Stays 0 when no image was loaded; releaseResources relies on this to skip deletion.
     */
    private int textureId;
    private StickerFilter imageFilter = new StickerFilter();
    public String path;
    public String blendType;
    public float startX, startY;
    public float endX, endY;
    /**
     * Passed unchanged to setStickerRect; only the position is interpolated, so the size stays
     * fixed over time.
     */
    public float width, height;
    public float startAlpha, endAlpha;

    @Override
    protected BaseAction createCopy() {
        ImageStickerAction result = new ImageStickerAction();
        result.path = path;
        result.startX = startX;
        result.startY = startY;
        result.endX = endX;
        result.endY = endY;
        result.width = width;
        result.height = height;
        result.startAlpha = startAlpha;
        result.endAlpha = endAlpha;
        return result;
    }

    @Override
    protected void onInit(Map<String, Object> params) {
        Bitmap image = null;
        if (!TextUtils.isEmpty(path)) {
            // 解析assets目录下的文件
            if (path.startsWith("assets://")) {
                InputStream in = null;
                try {
                    in = AppContext.getContext().getAssets().open(path.substring("assets://".length()));
                    image = BitmapFactory.decodeStream(in);
                } catch (IOException | OutOfMemoryError e) {
                    e.printStackTrace();
                } finally {
                    if (in != null) {
                        try {
                            in.close();
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    }
                }
            } else {// 解析本地文件
                try {
                    // decodeFile returns null for a missing or undecodable file, which also skips
                    // the texture step.
                    image = BitmapFactory.decodeFile(path);
                } catch (OutOfMemoryError e) {
                    e.printStackTrace();
                }
            }
            if (image != null) {
                int textures[] = new int[1];
                GLES20.glGenTextures(textures.length, textures, 0);
                this.textureId = textures[0];

                // 上传图片
                uploadBitmap(image);
                // The pixels now live in the GL texture, so the bitmap's memory can be released
                // right away.
                image.recycle();
                // 初始化imageFilter,并传入需要使用的texture
                imageFilter.addParam(new Param.TextureParam("inputImageTexture2", textureId, GLES20.GL_TEXTURE1));
                imageFilter.ApplyGLSLFilter(true, 0.0F, 0.0F);
            }
        }
    }

    /**
     * Must run on the GL thread after textureId is generated. Linear filtering smooths scaling,
     * and clamp-to-edge stops edge pixels wrapping to the opposite border.
     */
    public void uploadBitmap(Bitmap bitmap) {
        GLES20.glBindTexture(GL10.GL_TEXTURE_2D, textureId);
        GLUtils.texImage2D(GL10.GL_TEXTURE_2D, 0, bitmap, 0);
        GLES20.glTexParameteri(GL10.GL_TEXTURE_2D, GL10.GL_TEXTURE_MAG_FILTER, GL10.GL_LINEAR);
        GLES20.glTexParameteri(GL10.GL_TEXTURE_2D, GL10.GL_TEXTURE_MIN_FILTER, GL10.GL_LINEAR);
        GLES20.glTexParameteri(GL10.GL_TEXTURE_2D, GL10.GL_TEXTURE_WRAP_S, GL10.GL_CLAMP_TO_EDGE);
        GLES20.glTexParameteri(GL10.GL_TEXTURE_2D, GL10.GL_TEXTURE_WRAP_T, GL10.GL_CLAMP_TO_EDGE);
    }

    @Override
    public BaseFilter getFilter(int srcTexId, long currentTime) {
        // t runs from 0 to 1 over the range; e.g. begin 0, end 2000, current 500 gives t 0.25, so
        // startX 0.1 and endX 0.5 put the sticker's x at 0.2. t is not clamped, so times outside
        // the range extrapolate.
        float t = (currentTime - beginTime) / (float) (endTime - beginTime);

        float sx = startX + (endX - startX) * t;
        float sy = startY + (endY - startY) * t;
        imageFilter.setStickerRect(sx, sy, width, height);

        // Uses the same t for opacity; e.g. startAlpha 0 and endAlpha 1 at t 0.25 give a mix rate
        // of 0.25.
        float a = startAlpha + (endAlpha - startAlpha) * t;
        imageFilter.setMixRate(a);

        return imageFilter;
    }

    @Override
    protected void detachFilter() {
        imageFilter.setNextFilter(null, null);
    }

    @Override
    protected void releaseResources() {
        imageFilter.ClearGLSL();
        // Guards the case where onInit produced no texture, since textureId is then still 0.
        if (textureId > 0) {
            int textures[] = new int[]{textureId};
            GLES20.glDeleteTextures(textures.length, textures, 0);
        }
    }
}
