/*
 * Shows a fixed image texture for the whole action window and ignores both the incoming texture id
 * and the time. The image is decoded and uploaded to GL in onInit, which therefore needs the
 * context given to the constructor.
 */
package com.tencent.ibg.voov.shortvideo.action;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.tencent.ibg.voov.shortvideo.R;
import com.tencent.ibg.voov.shortvideo.filter.gl.Frame2;
import com.tencent.ibg.voov.shortvideo.filter.gl.Texture;
import com.tencent.ibg.voov.shortvideo.filter.util.TextureUtils;

public class GeometricEffect extends Action {
    private final String tag = GeometricEffect.class.getSimpleName() + "@" + Integer.toHexString(hashCode());
    private Context mContext;
    private Texture texture = new Texture();
    /**
     * Stays -1 until onInit uploads the decoded bitmap and stores the id it gets back.
     */
    private int textureId;

    public GeometricEffect(Context context) {
        textureId = -1;
        mContext = context;
    }

    @Override
    public Frame2 evaluateFrame(int id, long time, long beginTime, long endTime) {
        // The same texture object is returned for every frame in range, so the output never
        // changes over time.
        return texture;
    }

    @Override
    protected void onInit() {
        texture.setEnabled(true);
        texture.init();
        Bitmap bitmap = BitmapFactory.decodeResource(mContext.getResources(), R.drawable.save2);
        textureId = TextureUtils.createTexture(bitmap, -1, true);
        texture.setTextureId(textureId);
    }

    @Override
    protected void onRelease() {
        texture.release();
    }
}
