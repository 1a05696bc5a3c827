/*
 * Filter whose fragment shader is read from a raw resource and given a blend mode and a sticker
 * rectangle as uniforms. Before each apply it adds blend mode 0 and a sticker covering 0 to 1 on
 * both axes, then lets BaseFilter run.
 */
package com.tencent.xffects.effects.filters;

import com.tencent.filter.BaseFilter;
import com.tencent.filter.Param;
import com.tencent.xffects.R;
import com.tencent.xffects.util.RawResourceReader;

/**
 * 图片贴纸，颜色混合滤镜
 */

public class BlendImageFilter extends BaseFilter {

    public BlendImageFilter() {
        super(RawResourceReader.readRawResource(R.raw.blend_image_filter_fragment_shader));
    }

    @Override
    public void ApplyGLSLFilter(boolean originNeedUpdate, float originWidth, float originHeight) {
        setDefaultParams();
        super.ApplyGLSLFilter(originNeedUpdate, originWidth, originHeight);
    }

    @Override
    public void ApplyGLSLFilter() {
        setDefaultParams();
        super.ApplyGLSLFilter();
    }

    private void setDefaultParams() {
        setBlendMode(0);
        setSticker(0, 0, 1, 1);
    }

    public void setSticker(float left, float top, float stickerWidth, float stickerHeight) {
        addParam(new Param.FloatParam("left", left));
        // top is flipped into texture space, where v runs the other way; for example, top 0.2
        // becomes 0.8.
        addParam(new Param.FloatParam("top", 1 - top)); //图片纹理坐标
        addParam(new Param.FloatParam("stickerWidth", stickerWidth));
        addParam(new Param.FloatParam("stickerHeight", stickerHeight));
    }

    public void setBlendMode(int blendMode) {
        addParam(new Param.IntParam("blendMode", blendMode));
    }
}
