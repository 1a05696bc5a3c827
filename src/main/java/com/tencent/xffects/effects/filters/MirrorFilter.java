/*
 * A fragment filter that shows the middle half of the input and mirrors it about the vertical
 * centre line. An output x of 0.5 or less samples 0.25 + x, and a larger x samples 1.25 − x. So x
 * = 0 and x = 1 both read 0.25, and x = 0.5 reads 0.75. Output alpha is forced to 1.
 */
package com.tencent.xffects.effects.filters;

import com.tencent.filter.BaseFilter;

public class MirrorFilter extends BaseFilter {

    public MirrorFilter() {
        super(fragment);
    }

    public void ApplyGLSLFilter() {
        resetParams();
        super.ApplyGLSLFilter();
    }

    public void ApplyGLSLFilter(boolean OESTextureTransformMatrix, float sizeX, float sizeY) {
        resetParams();
        super.ApplyGLSLFilter(OESTextureTransformMatrix, sizeX, sizeY);
    }

    /**
     * Left empty: the shader declares only inputImageTexture, so there is no param to reset.
     */
    private void resetParams() {
    }

    private static final String fragment =
            "precision mediump float;\n" +
                    "varying vec2 textureCoordinate;\n" +
                    "uniform sampler2D inputImageTexture;\n" +
                    "\n" +
                    "void main(void) {\n" +
                    "    float x = textureCoordinate.x;\n" +
                    "    if(x <= 0.5){\n" +
                    "        x = 0.25 + x;\n" +
                    "    }else{\n" +
                    "        x = 1.0 - x + 0.25;\n" +
                    "    }\n" +
                    "    gl_FragColor = texture2D(inputImageTexture, vec2(x, textureCoordinate.y));\n" +
                    "    gl_FragColor.a = 1.0;\n" +
                    "}";
}
