/*
 * Fades a snapshot of the first frame seen after activation in or out over the live video. When
 * onActiveChanged turns the action on, it marks a capture as pending. The next getFilter then
 * copies the source texture into the action's own texture through passFilter. From then on
 * fadeFilter blends that saved texture over each frame, with an alpha interpolated linearly from
 * startValue to endValue across the action's time range. onInit must run before getFilter, because
 * it allocates the texture and prepares both filters.
 */
package com.tencent.xffects.effects.actions;

import android.opengl.GLES20;

import com.tencent.filter.BaseFilter;
import com.tencent.filter.Frame;
import com.tencent.filter.GLSLRender;
import com.tencent.filter.Param;
import com.tencent.xffects.effects.filters.VideoBlendFilter;

import java.util.Map;

//  透明度渐变效果
public class FadeAction extends BaseAction {
    /**
     * Reads textureId as its second input on texture unit 1, so the captured snapshot is what gets
     * faded.
     */
    private final VideoBlendFilter fadeFilter = new VideoBlendFilter();
    private final BaseFilter passFilter = new BaseFilter(GLSLRender.FILTER_SHADER_NONE);
    private Frame frame = new Frame();
    public float startValue, endValue;
    private int textureId;
    /**
     * Set on activation and cleared after one copy, so only one snapshot is taken per activation
     * rather than one per frame.
     */
    private boolean pending;

    @Override
    protected BaseAction createCopy() {
        FadeAction result = new FadeAction();
        result.startValue = startValue;
        result.endValue = endValue;
        return result;
    }

    @Override
    protected void onInit(Map<String, Object> params) {
        int textures[] = new int[1];
        GLES20.glGenTextures(textures.length, textures, 0);
        this.textureId = textures[0];
        fadeFilter.addParam(new Param.TextureParam("inputImageTexture2", textureId, GLES20.GL_TEXTURE1));
        fadeFilter.setBlendMode(6);
        // Alpha starts at zero so the second texture has no visible weight until getFilter
        // computes a value.
        fadeFilter.setTexture2Alpha(0.0F);
        fadeFilter.ApplyGLSLFilter(false, 0.0F, 0.0F);
        passFilter.ApplyGLSLFilter(false, 0.0F, 0.0F);
    }

    @Override
    protected void onActiveChanged(long currentTime, boolean isActive, boolean mirrored) {
        if (isActive) {
            fadeFilter.setBlendMode(6);
        } else {
            fadeFilter.setBlendMode(0);
        }
        // Deactivation also cancels a capture that has not happened yet.
        pending = isActive;
    }

    @Override
    public BaseFilter getFilter(int srcTexId, long currentTime) {

        if (pending) {
            // Cleared before rendering so the snapshot is taken exactly once, on the first frame
            // after activation.
            pending = false;
            frame.clear();
            // 创建一张纹理
            passFilter.RenderProcess(srcTexId, videoWidth, videoHeight, textureId, 0.0D, frame);
        }

        // 设置alpha混合
        float t = (currentTime - beginTime) / ((float) endTime - beginTime);
        // t is 0 at beginTime and 1 at endTime; e.g. begin 1000, end 3000, current 2000 gives t
        // 0.5, and with startValue 1 and endValue 0 the alpha is 0.5.
        float a = startValue + (endValue - startValue) * t;
        // Clamps to [0,1], so times outside the range, or start/end values beyond that range,
        // cannot push alpha out of bounds.
        a = Math.max(Math.min(a, 1.0f), 0.0f);
        fadeFilter.setTexture2Alpha(a);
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
        // Deletes the single texture generated in onInit.
        GLES20.glDeleteTextures(textures.length, textures, 0);
    }
}
