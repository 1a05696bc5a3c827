/*
 * Adds up to four copies of the input texture, each zoomed about the centre (0.5, 0.5) by
 * scales[i] and weighted by alphaRatios[i]. The sum's alpha is then forced to 1. Both
 * ApplyGLSLFilter overloads first register one layer with scale 1 and weight 1, which reproduces
 * the input.
 */
package com.tencent.xffects.effects.filters;

import com.tencent.filter.BaseFilter;
import com.tencent.filter.Param;

public class MultiLayerScaleFilter extends BaseFilter {

    public MultiLayerScaleFilter() {
        super(vertex, fragment);
    }

    public void ApplyGLSLFilter() {
        applyDefaults();
        super.ApplyGLSLFilter();
    }

    public void ApplyGLSLFilter(boolean OESTextureTransformMatrix, float sizeX, float sizeY) {
        applyDefaults();
        super.ApplyGLSLFilter(OESTextureTransformMatrix, sizeX, sizeY);
    }

    /**
     * The shader declares scales and alphaRatios as float[4]. Its loop stops after four iterations
     * whatever layers is, and reads index i only while i < layers. Weights are not normalised: two
     * layers at 0.6 each sum to 1.2 and brighten the image.
     */
    public void setLayers(int layers, float[] scales, float[] alphaRatios) {
        addParam(new Param.IntParam("layers", layers));
        addParam(new Param.Float1sParam("scales", scales));
        addParam(new Param.Float1sParam("alphaRatios", alphaRatios));
    }

    /**
     * Layer 0 assigns gl_FragColor and each later layer adds to it. Each layer contributes rgb
     * with alpha 0, so the sum has alpha 0 until the final line sets it. A scale of 1.25 maps
     * coordinate 0.9 to 0.4 / 1.25 + 0.5 = 0.82, which zooms in. A scale below 1 samples outside
     * the range 0 to 1.
     */
    private static final String fragment =
            "precision mediump float;\n" +
                    "varying vec2 textureCoordinate;\n" +
                    "uniform float scales[4];\n" +
                    "uniform float alphaRatios[4];\n" +
                    "uniform int layers;\n" +
                    "uniform sampler2D inputImageTexture;\n" +
                    "\n" +
                    "// mat3 matScale = mat3(1.0, 0.0, 0.0, \n" +
                    "//                      0.0, 1.0, 0.0, \n" +
                    "//                      0.5, 0.5, 0.0);\n" +
                    "\n" +
                    "// mat3 matScaleDeputy = mat3(-1.0, 0.0, 0.0,\n" +
                    "//                            0.0, -1.0, 0.0,\n" +
                    "//                            0.5, 0.5, 1.0);\n" +
                    "\n" +
                    "void main(void) {\n" +
                    "    // vec4 alphaRatios = vec4(0.25, 0.25, 0.25, 0.25);\n" +
                    "    // vec4 scales = vec4(1.0, 1.1, 1.2, 1.3);\n" +
                    "    // int layers = 4;\n" +
                    "    for (int i = 0; i < 4; i++) {\n" +
                    "        // matScale[0][0] = -scales[i];\n" +
                    "        // matScale[1][1] = -scales[i];\n" +
                    "        if(i >= layers){\n" +
                    "            break;\n" +
                    "        }\n" +
                    "        vec2 v;\n" +
                    "        v.x = (textureCoordinate.x - 0.5) / scales[i] + 0.5;\n" +
                    "        v.y = (textureCoordinate.y - 0.5) / scales[i] + 0.5;\n" +
                    "        // vec2 v = (matScale * matScaleDeputy * vec3(textureCoordinate, 1.0)).xy;\n" +
                    "        vec4 color = vec4(texture2D(inputImageTexture, v).rgb, 0.0);\n" +
                    "        if(i == 0) {\n" +
                    "           gl_FragColor = color * alphaRatios[0];\n" +
                    "        } else {\n" +
                    "           gl_FragColor += color * alphaRatios[i];\n" +
                    "        }\n" +
                    "    }\n" +
                    "    gl_FragColor.a = 1.0;\n" +
                    "    // gl_FragColor = texture2D(inputImageTexture, textureCoordinate);\n" +
                    "}";

    /**
     * Passes position and texture coordinate through unchanged, so the zoom is done entirely in
     * the fragment shader.
     */
    private static final String vertex =
            "precision mediump float;\n" +
                    "attribute vec4 position;\n" +
                    "attribute vec2 inputTextureCoordinate;\n" +
                    "varying vec2 textureCoordinate;\n" +
                    "\n" +
                    "void main(){\n" +
                    "    gl_Position = position;\n" +
                    "    textureCoordinate = inputTextureCoordinate;\n" +
                    "}";

    private void applyDefaults() {
        addParam(new Param.IntParam("layers", 1));
        addParam(new Param.Float1sParam("scales", new float[]{1.0f, 0, 0, 0}));
        addParam(new Param.Float1sParam("alphaRatios", new float[]{1.0f, 0, 0, 0}));
    }
}
