/*
 * Blurs the frame with an inline 5x5 Gaussian-weighted kernel. texel is set once in onInit from
 * the video size, and radius is set on each frame from the progress through the span.
 */
package com.tencent.xffects.effects.actions;

import com.tencent.filter.BaseFilter;
import com.tencent.filter.Param;

import java.util.Map;

// Blurs the frame (the "gaussian_blur" element); the blur radius in pixels goes from the begin to
// the end value of the config.
public class MosaicAction extends BaseAction {
    /**
     * Weights exp(-(x²+y²)/4) over offsets -2..2 are divided by their sum; each step is
     * texel*radius/2, so the outermost taps sit radius pixels from the centre.
     */
    private static final String FRAGMENT =
            "precision mediump float;\n" +
                    "varying vec2 textureCoordinate;\n" +
                    "uniform sampler2D inputImageTexture;\n" +
                    "uniform vec2 texel;\n" +
                    "uniform float radius;\n" +
                    "void main() {\n" +
                    "    vec4 sum = vec4(0.0);\n" +
                    "    float weight = 0.0;\n" +
                    "    for (int x = -2; x <= 2; x++) {\n" +
                    "        for (int y = -2; y <= 2; y++) {\n" +
                    "            float w = exp(-float(x * x + y * y) / 4.0);\n" +
                    "            sum += texture2D(inputImageTexture, textureCoordinate + vec2(float(x), float(y)) * texel * radius / 2.0) * w;\n" +
                    "            weight += w;\n" +
                    "        }\n" +
                    "    }\n" +
                    "    gl_FragColor = sum / weight;\n" +
                    "}\n";
    private final BaseFilter filter = new BaseFilter(FRAGMENT);

    @Override
    protected BaseAction createCopy() {
        return new MosaicAction();
    }

    @Override
    protected void onInit(Map<String, Object> params) {
        // One pixel in texture coordinates, with max(1, …) keeping the divisor nonzero when the
        // size is unknown; a 1080-pixel width gives about 0.000926.
        filter.addParam(new Param.Float2fParam("texel", 1f / Math.max(1, videoWidth), 1f / Math.max(1, videoHeight)));
        filter.ApplyGLSLFilter();
    }

    @Override
    public BaseFilter getFilter(int texId, long time) {
        // A zero-length span uses the end value.
        float t = endTime > beginTime ? (float) (time - beginTime) / (endTime - beginTime) : 1;
        // opacity and scale serve as the begin and end radius: 0 to 8 at halfway gives 4.
        filter.addParam(new Param.FloatParam("radius", opacity + (scale - opacity) * t));
        return filter;
    }

    @Override
    protected void detachFilter() {
        filter.setNextFilter(null, null);
    }

    @Override
    protected void releaseResources() {
        filter.ClearGLSL();
    }
}
