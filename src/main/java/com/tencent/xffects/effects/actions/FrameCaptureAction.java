/*
 * Freezes a keyframe over the video. On activation, the next source frame is copied into a private
 * texture. Each later frame goes through fadeFilter, which blends that captured texture with the
 * live input using blend mode 5. Deactivation switches the blend mode to 0 and cancels any pending
 * capture. Unlike the fade action, the texture alpha is not set here, so the blend strength is
 * whatever the filter holds by default.
 */
package com.tencent.xffects.effects.actions;

import android.opengl.GLES20;

import com.tencent.filter.BaseFilter;
import com.tencent.filter.Frame;
import com.tencent.filter.GLSLRender;
import com.tencent.filter.Param;
import com.tencent.xffects.effects.filters.VideoBlendFilter;

import java.util.Map;

// 插入关键帧 过渡的效果
public class FrameCaptureAction extends BaseAction {
    private final VideoBlendFilter fadeFilter = new VideoBlendFilter();
    private final BaseFilter passFilter = new BaseFilter(GLSLRender.FILTER_SHADER_NONE);
    private Frame frame = new Frame();
    /**
     * Generated in onInit and owned by this action; it receives the captured frame and is deleted
     * in releaseResources.
     */
    private int textureId;
    private boolean pending;

    @Override
    protected BaseAction createCopy() {
        // No fields need copying; textures and filter parameters are created per instance in
        // onInit.
        return new FrameCaptureAction();
    }

    @Override
    protected void onInit(Map<String, Object> params) {
        int textures[] = new int[1];
        GLES20.glGenTextures(textures.length, textures, 0);
        this.textureId = textures[0];
        fadeFilter.addParam(new Param.TextureParam("inputImageTexture2", textureId, GLES20.GL_TEXTURE1));
        fadeFilter.setBlendMode(5);
        fadeFilter.ApplyGLSLFilter(false, 0.0F, 0.0F);
        passFilter.ApplyGLSLFilter(false, 0.0F, 0.0F);
    }

    @Override
    protected void onActiveChanged(long currentTime, boolean isActive, boolean mirrored) {
        if (isActive) {
            fadeFilter.setBlendMode(5);
        } else {
            fadeFilter.setBlendMode(0);
        }
        // A capture is pending only while active, so a frame is grabbed once on each switch to
        // active.
        pending = isActive;
    }

    @Override
    public BaseFilter getFilter(int srcTexId, long currentTime) {

        if (pending) {
            // Reset before rendering so the keyframe is captured once and then held for the rest
            // of the active period.
            pending = false;
            frame.clear();
            // 创建一张纹理
            passFilter.RenderProcess(srcTexId, videoWidth, videoHeight, textureId, 0.0D, frame);
        }

        // Returned even on frames before any capture, in which case the second texture holds
        // whatever it held before.
        return fadeFilter;
    }

    @Override
    protected void detachFilter() {
        fadeFilter.setNextFilter(null, null);
    }

    @Override
    protected void releaseResources() {
        fadeFilter.ClearGLSL();
        passFilter.ClearGLSL();
        frame.clear();

        int textures[] = new int[]{textureId};
        GLES20.glDeleteTextures(textures.length, textures, 0);
    }
}
