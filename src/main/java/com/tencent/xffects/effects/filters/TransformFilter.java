/*
 * Maps each output pixel back to a source coordinate. The pixel is moved into space relative to
 * anchor plus offset and multiplied by size so the rotation works in pixels. It is then rotated
 * and divided by scale, and finally returned to texture space. The constructor sets every uniform
 * to the identity transform, so callers only need the setters for what they change.
 */
package com.tencent.xffects.effects.filters;

import com.tencent.filter.BaseFilter;
import com.tencent.filter.Param;

/**
 * Scales, rotates (degrees) and moves the input about an anchor point (fractions of the frame);
 * what falls outside the frame is transparent black.
 */
public class TransformFilter extends BaseFilter {
    /**
     * The mapping is inverse, so a scale of 2 samples half the distance from the anchor and the
     * picture looks twice as large. The offset is subtracted before sampling, so a positive offset
     * moves the picture towards higher coordinates. With the default size of 1, 1 the rotation
     * treats the frame as square.
     */
    private static final String FRAGMENT =
            "precision mediump float;\n" +
                    "varying vec2 textureCoordinate;\n" +
                    "uniform sampler2D inputImageTexture;\n" +
                    "uniform vec2 size;\n" +
                    "uniform vec2 anchor;\n" +
                    "uniform vec2 offset;\n" +
                    "uniform float scale;\n" +
                    "uniform float angle;\n" +
                    "void main() {\n" +
                    "    vec2 p = (textureCoordinate - anchor - offset) * size;\n" +
                    "    float c = cos(radians(angle));\n" +
                    "    float s = sin(radians(angle));\n" +
                    "    p = mat2(c, s, -s, c) * p / scale;\n" +
                    "    vec2 uv = p / size + anchor;\n" +
                    "    if (uv.x < 0.0 || uv.x > 1.0 || uv.y < 0.0 || uv.y > 1.0) {\n" +
                    "        gl_FragColor = vec4(0.0);\n" +
                    "    } else {\n" +
                    "        gl_FragColor = texture2D(inputImageTexture, uv);\n" +
                    "    }\n" +
                    "}\n";

    public TransformFilter() {
        super(FRAGMENT);
        setSize(1, 1);
        setAnchor(0.5f, 0.5f);
        setOffset(0, 0);
        setScale(1);
        setRotation(0);
    }

    /**
     * Only the ratio of width to height matters here, for the rotation.
     */
    public void setSize(int width, int height) {
        addParam(new Param.Float2fParam("size", width, height));
    }

    public void setAnchor(float x, float y) {
        addParam(new Param.Float2fParam("anchor", x, y));
    }

    public void setOffset(float x, float y) {
        addParam(new Param.Float2fParam("offset", x, y));
    }

    /**
     * Must be non-zero, because the shader divides by it.
     */
    public void setScale(float scale) {
        addParam(new Param.FloatParam("scale", scale));
    }

    public void setRotation(float degrees) {
        addParam(new Param.FloatParam("angle", degrees));
    }
}
