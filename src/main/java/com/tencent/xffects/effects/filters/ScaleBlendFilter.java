/*
 * Mixes two zoomed copies of the input, each scaled about the image centre, using weights from the
 * alphas uniform; output alpha is 1. The vertex shader passes position and texture coordinate
 * straight through.
 */
package com.tencent.xffects.effects.filters;

import com.tencent.filter.BaseFilter;
import com.tencent.filter.Param;

import java.util.List;

/**
 * 通过设置缩放与透明度参数，对输入图像按两种缩放比例进行叠加
 */
public class ScaleBlendFilter extends BaseFilter {
    public ScaleBlendFilter() {
        // Each copy samples (t - 0.5) / scale + 0.5, so scale 2 magnifies the centre and t 0.9
        // maps to 0.7. Copy 1 gets weight alpha1 / (alpha1 + alpha2); for example, alphas (1, 3)
        // give 25% copy 1 and 75% copy 2.
        super("precision mediump float;\n" +
                "attribute vec4 position;\n" +
                "attribute vec2 inputTextureCoordinate;\n" +
                "varying vec2 textureCoordinate;\n" +
                "\n" +
                "void main(){\n" +
                "    gl_Position = position;\n" +
                "    textureCoordinate = inputTextureCoordinate;\n" +
                "}", "precision mediump float;\n" +
                "varying vec2 textureCoordinate;\n" +
                "uniform vec2 scales;\n" +
                "uniform vec2 alphas;\n" +
                "uniform int layers;\n" +
                "uniform sampler2D inputImageTexture;\n" +
                "\n" +
                "void main(void) {\n" +
                "    float scale1 = scales.x;\n" +
                "    float scale2 = scales.y;\n" +
                "    float alpha1 = alphas.x;\n" +
                "    float alpha2 = alphas.y;\n" +
                "    vec2 v1;\n" +
                "    vec2 v2;\n" +
                "    v1.x = (textureCoordinate.x - 0.5) / scale1 + 0.5;\n" +
                "    v1.y = (textureCoordinate.y - 0.5) / scale1 + 0.5;\n" +
                "    v2.x = (textureCoordinate.x - 0.5) / scale2 + 0.5;\n" +
                "    v2.y = (textureCoordinate.y - 0.5) / scale2 + 0.5;\n" +
                "\n" +
                "    gl_FragColor = vec4(mix(texture2D(inputImageTexture, v2).rgb, texture2D(inputImageTexture, v1).rgb, alpha1 / (alpha1 + alpha2)), 1.0);\n" +
                "}");
    }

    @Override
    public void ApplyGLSLFilter() {
        setDefaultParams();
        super.ApplyGLSLFilter();
    }

    @Override
    public void ApplyGLSLFilter(boolean originNeedUpdate, float originWidth, float originHeight) {
        setDefaultParams();
        super.ApplyGLSLFilter(originNeedUpdate, originWidth, originHeight);
    }

    /**
     * Scales of 1 with alphas (0, 1) give copy 1 a weight of 0, so only the unscaled copy 2 shows
     * and the input passes through unchanged.
     */
    private void setDefaultParams() {
        addParam(new Param.IntParam("layers", 2));
        addParam(new Param.Float2fParam("scales", 1f, 1f));
        addParam(new Param.Float2fParam("alphas", 0f, 1f));
    }

    /**
     * Both lists need at least two entries; index 0 sets copy 1 and index 1 sets copy 2.
     */
    public void setParams(int layer, List<Float> scales, List<Float> alphas){
        addParam(new Param.IntParam("layers", layer));
        addParam(new Param.Float2fParam("scales", scales.get(0), scales.get(1)));
        addParam(new Param.Float2fParam("alphas", alphas.get(0), alphas.get(1)));
    }
}
