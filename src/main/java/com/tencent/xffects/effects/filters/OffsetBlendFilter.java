/*
 * Blends two copies of the input image, each shifted by its own x/y offset, into one opaque image.
 * The vertex shader passes position and texture coordinate straight through. The fragment shader
 * gives each copy a weight of 0.5 when its shifted coordinate lies inside 0 to 1, and 0 otherwise.
 */
package com.tencent.xffects.effects.filters;

import com.tencent.filter.BaseFilter;
import com.tencent.filter.Param;

import java.util.List;

public class OffsetBlendFilter extends BaseFilter {
    public OffsetBlendFilter() {
        // Copy 1's share of the mix is v1.z / (v1.z + v2.z): 0.5 when both shifted coordinates are
        // inside, 1 when only copy 1 is inside and 0 when only copy 2 is. For example, with
        // xoffsets (0.1, -0.1) at x 0.95, copy 1 lands at 1.05, which is outside, so the pixel is
        // copy 2 sampled at 0.85.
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
                "uniform vec2 xoffsets;\n" +
                "uniform vec2 yoffsets;\n" +
                "uniform int layers;\n" +
                "uniform sampler2D inputImageTexture;\n" +
                "\n" +
                "void main(void) {\n" +
                "    float xoffset1 = xoffsets.x;\n" +
                "    float xoffset2 = xoffsets.y;\n" +
                "    float yoffset1 = yoffsets.x;\n" +
                "    float yoffset2 = yoffsets.y;\n" +
                "    vec3 v1;\n" +
                "    vec3 v2;\n" +
                "    v1.x = textureCoordinate.x + xoffset1;\n" +
                "    v1.y = textureCoordinate.y + yoffset1;\n" +
                "    v2.x = textureCoordinate.x + xoffset2;\n" +
                "    v2.y = textureCoordinate.y + yoffset2;\n" +
                "\n" +
                "    if (v1.x < 0.0 || v1.x > 1.0 || v1.y < 0.0 || v1.y > 1.0) {\n" +
                "        v1.z = 0.0;\n" +
                "    } else {\n" +
                "        v1.z = 0.5;\n" +
                "    }\n" +
                "\n" +
                "    if (v2.x < 0.0 || v2.x > 1.0 || v2.y < 0.0 || v2.y > 1.0) {\n" +
                "        v2.z = 0.0;\n" +
                "    } else {\n" +
                "        v2.z = 0.5;\n" +
                "    }\n" +
                "\n" +
                "    gl_FragColor = vec4(mix(texture2D(inputImageTexture, v2.xy).rgb, texture2D(inputImageTexture, v1.xy).rgb, v1.z / (v1.z + v2.z)), 1.0);\n" +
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
     * With zero offsets both copies read the same texel, so the output is the input's colour with
     * alpha 1.
     */
    private void setDefaultParams() {
        addParam(new Param.IntParam("layers", 2));
        addParam(new Param.Float2fParam("xoffsets", 0f, 0f));
        addParam(new Param.Float2fParam("yoffsets", 0f, 0f));
    }

    /**
     * Both lists need at least two entries; only the first two are read, the first for copy 1 and
     * the second for copy 2.
     */
    public void setLayerParams(int layer, List<Float> xoffsets, List<Float> yoffsets) {
        addParam(new Param.IntParam("layers", layer));
        addParam(new Param.Float2fParam("xoffsets", xoffsets.get(0), xoffsets.get(1)));
        addParam(new Param.Float2fParam("yoffsets", yoffsets.get(0), yoffsets.get(1)));
    }
}
