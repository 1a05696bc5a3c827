/*
 * Same parameter handling as the arrange variant, but it uses the sticker_filter fragment shader.
 * Both ApplyGLSLFilter overloads first set mixRate 1 and the rectangle (0, 0, 1, 1).
 */
package com.tencent.xffects.effects.filters;

import com.tencent.filter.BaseFilter;
import com.tencent.filter.Param;
import com.tencent.xffects.R;

import static com.tencent.xffects.util.RawResourceReader.readRawResource;

public class StickerFilter extends BaseFilter {

    public StickerFilter() {
        super(readRawResource(R.raw.sticker_filter_fragment_shader));
    }

    public void ApplyGLSLFilter(boolean OESTextureTransformMatrix, float sizeX, float sizeY) {
        applyDefaults();
        super.ApplyGLSLFilter(OESTextureTransformMatrix, sizeX, sizeY);
    }

    public void ApplyGLSLFilter() {
        applyDefaults();
        super.ApplyGLSLFilter();
    }

    private void applyDefaults() {
        setMixRate(1);
        setStickerRect(0, 0, 1, 1);
    }

    /**
     * The y origin is inverted: t = 0.25 is sent as top 0.75. The other three values are sent as
     * given.
     */
    public void setStickerRect(float l, float t, float size_w, float size_h) {
        addParam(new Param.FloatParam("left", l));
        addParam(new Param.FloatParam("top", 1 - t));
        addParam(new Param.FloatParam("stickerWidth", size_w));
        addParam(new Param.FloatParam("stickerHeight", size_h));
    }

    /**
     * Values outside the range 0 to 1 are clamped, so 2 becomes 1. NaN slips past both checks.
     */
    public void setMixRate(float rate) {
        if (rate < 0) {
            rate = 0;
        } else if (rate > 1) {
            rate = 1;
        }
        addParam(new Param.FloatParam("mixRate", rate));
    }
}
