/*
 * A GLSL filter that mixes each texel of the input texture toward the uniform colour uInputColor,
 * using that colour's own alpha as the mix weight, and then forces output alpha to 1. Both
 * ApplyGLSLFilter overloads first send an all-zero colour, which gives weight 0 and leaves the
 * texture unchanged.
 */
package com.tencent.xffects.effects.filters;

import com.tencent.filter.BaseFilter;
import com.tencent.filter.Param;

/**
 * 为每个像素附加一个颜色
 */
public class ColorMixFilter extends BaseFilter {

    public ColorMixFilter() {
        super(fragment);
    }


    public void ApplyGLSLFilter() {
        setInputColor(0, 0, 0, 0);
        super.ApplyGLSLFilter();
    }

    @Override
    public void ApplyGLSLFilter(boolean OESTextureTransformMatrix, float sizeX, float sizeY) {
        setInputColor(0, 0, 0, 0);
        super.ApplyGLSLFilter(OESTextureTransformMatrix, sizeX, sizeY);
    }

    /**
     * Sent as one vec4 that feeds mix(texel, colour, alpha). For example, red (1, 0, 0) with alpha
     * 0.25 turns a grey texel of 0.4 into 0.4·0.75 + 0.25 = 0.55 red, with 0.3 green and 0.3 blue.
     */
    public void setInputColor(float r, float g, float b, float alpha) {
        addParam(new Param.FloatsParam("uInputColor", new float[]{r, g, b, alpha}));
    }

    private static final String fragment =
            "precision mediump float;\n" +
                    "varying vec2 textureCoordinate;\n" +
                    "uniform sampler2D inputImageTexture;\n" +
                    "uniform vec4 uInputColor;\n" +
                    "\n" +
                    "void main(void) {\n" +
                    "    gl_FragColor = mix(texture2D(inputImageTexture, textureCoordinate), uInputColor, uInputColor.a);\n" +
                    "    gl_FragColor.a = 1.0;\n" +
                    "}";
}
