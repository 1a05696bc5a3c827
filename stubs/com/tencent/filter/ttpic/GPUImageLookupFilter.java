// Stand-in for the image-filter SDK's colour lookup filter
// (com.tencent.filter.ttpic.GPUImageLookupFilter): maps colours through a 512x512 lookup image
// given as inputImageTexture2.
package com.tencent.filter.ttpic;

import com.tencent.filter.BaseFilter;

public class GPUImageLookupFilter extends BaseFilter {
    private static final String FRAGMENT =
            "precision mediump float;\n"
                    + "varying vec2 textureCoordinate;\n"
                    + "uniform sampler2D inputImageTexture;\n"
                    + "uniform sampler2D inputImageTexture2;\n"
                    + "void main() {\n"
                    + "    vec4 color = texture2D(inputImageTexture, textureCoordinate);\n"
                    + "    float blue = color.b * 63.0;\n"
                    + "    vec2 q1 = vec2(mod(floor(blue), 8.0), floor(floor(blue) / 8.0));\n"
                    + "    vec2 q2 = vec2(mod(ceil(blue), 8.0), floor(ceil(blue) / 8.0));\n"
                    + "    vec2 rg = 0.5 / 512.0 + (0.125 - 1.0 / 512.0) * color.rg;\n"
                    + "    vec4 c1 = texture2D(inputImageTexture2, q1 * 0.125 + rg);\n"
                    + "    vec4 c2 = texture2D(inputImageTexture2, q2 * 0.125 + rg);\n"
                    + "    gl_FragColor = vec4(mix(c1, c2, fract(blue)).rgb, color.a);\n"
                    + "}\n";

    public GPUImageLookupFilter() {
        super(FRAGMENT);
    }
}
