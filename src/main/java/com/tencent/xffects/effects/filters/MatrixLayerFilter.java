package com.tencent.xffects.effects.filters;

import com.tencent.filter.BaseFilter;
import com.tencent.filter.Param;

/**
 * Sums up to four copies of the input, each scaled about the centre, tinted by its row of four
 * colour factors and weighted by its blend value.
 */
public class MatrixLayerFilter extends BaseFilter {
    private static final String FRAGMENT =
            "precision mediump float;\n" +
                    "varying vec2 textureCoordinate;\n" +
                    "uniform sampler2D inputImageTexture;\n" +
                    "uniform int layers;\n" +
                    "uniform float scales[4];\n" +
                    "uniform float blends[4];\n" +
                    "uniform float factors[16];\n" +
                    "void main() {\n" +
                    "    vec4 sum = vec4(0.0);\n" +
                    "    for (int i = 0; i < 4; i++) {\n" +
                    "        if (i >= layers) break;\n" +
                    "        vec2 uv = (textureCoordinate - 0.5) / scales[i] + 0.5;\n" +
                    "        vec4 f = vec4(factors[i * 4], factors[i * 4 + 1], factors[i * 4 + 2], factors[i * 4 + 3]);\n" +
                    "        sum += texture2D(inputImageTexture, uv) * f * blends[i];\n" +
                    "    }\n" +
                    "    gl_FragColor = vec4(sum.rgb, 1.0);\n" +
                    "}\n";

    public MatrixLayerFilter() {
        super(FRAGMENT);
    }

    /** matrices holds four values per layer, layer i at 4i to 4i+3. */
    public void setLayers(int layers, float[] scales, float[] blends, float[] matrices) {
        addParam(new Param.IntParam("layers", layers));
        addParam(new Param.Float1sParam("scales", scales));
        addParam(new Param.Float1sParam("blends", blends));
        addParam(new Param.Float1sParam("factors", matrices));
    }
}
