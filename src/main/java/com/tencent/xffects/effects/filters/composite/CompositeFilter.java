/*
 * Grades colour in one pass. Each pixel is first sharpened against the mean of its four
 * neighbours, then optionally mapped through a 512-pixel lookup image laid out as an 8 by 8 grid
 * of tiles, then optionally blended towards a vignette colour by its distance from a centre. The
 * lookup and vignette switches are int uniforms fixed by the constructor. Sharpness, vignette
 * values and the lookup texture are set afterwards through params.
 */
package com.tencent.xffects.effects.filters.composite;

import android.graphics.Bitmap;
import android.opengl.GLES20;

import com.tencent.filter.BaseFilter;
import com.tencent.filter.Param;

/**
 * A colour filter in one pass: the colours go through a lookup image (set with setTexture), then
 * are sharpened and darkened towards the edges by a vignette. Either part can be turned off at
 * construction.
 */
public class CompositeFilter extends BaseFilter {
    /**
     * The neighbour step is one pixel of a 720 by 1280 frame, whatever the input size. Colour is
     * clamped before the lookup because sharpening can leave 0..1. Blue picks two of 64 tiles and
     * their results are mixed by its fraction. Red and green pick a point inside a tile, half a
     * texel in from its edge. Example: blue 0.5 gives 31.5, so tile 31 (column 7, row 3) and tile
     * 32 (column 0, row 4) are mixed half and half. Alpha comes from the unsharpened centre
     * sample.
     */
    private static final String FRAGMENT =
            "precision mediump float;\n" +
                    "varying vec2 textureCoordinate;\n" +
                    "uniform sampler2D inputImageTexture;\n" +
                    "uniform sampler2D inputImageTexture2;\n" +
                    "uniform int useLookup;\n" +
                    "uniform int useVignette;\n" +
                    "uniform float sharpness;\n" +
                    "uniform vec2 vignetteCenter;\n" +
                    "uniform vec3 vignetteColor;\n" +
                    "uniform float vignetteStart;\n" +
                    "uniform float vignetteEnd;\n" +
                    "vec3 lookup(vec3 color) {\n" +
                    "    float blue = color.b * 63.0;\n" +
                    "    vec2 q1 = vec2(mod(floor(blue), 8.0), floor(floor(blue) / 8.0));\n" +
                    "    vec2 q2 = vec2(mod(ceil(blue), 8.0), floor(ceil(blue) / 8.0));\n" +
                    "    vec2 rg = 0.5 / 512.0 + (0.125 - 1.0 / 512.0) * color.rg;\n" +
                    "    return mix(texture2D(inputImageTexture2, q1 * 0.125 + rg).rgb,\n" +
                    "               texture2D(inputImageTexture2, q2 * 0.125 + rg).rgb, fract(blue));\n" +
                    "}\n" +
                    "void main() {\n" +
                    "    vec2 d = vec2(1.0 / 720.0, 1.0 / 1280.0);\n" +
                    "    vec4 c = texture2D(inputImageTexture, textureCoordinate);\n" +
                    "    vec3 blur = (texture2D(inputImageTexture, textureCoordinate + vec2(d.x, 0.0)).rgb\n" +
                    "            + texture2D(inputImageTexture, textureCoordinate - vec2(d.x, 0.0)).rgb\n" +
                    "            + texture2D(inputImageTexture, textureCoordinate + vec2(0.0, d.y)).rgb\n" +
                    "            + texture2D(inputImageTexture, textureCoordinate - vec2(0.0, d.y)).rgb) * 0.25;\n" +
                    "    vec3 color = c.rgb + (c.rgb - blur) * sharpness * 4.0;\n" +
                    "    if (useLookup == 1) color = lookup(clamp(color, 0.0, 1.0));\n" +
                    "    if (useVignette == 1) {\n" +
                    "        float dist = distance(textureCoordinate, vignetteCenter);\n" +
                    "        color = mix(color, vignetteColor, smoothstep(vignetteStart, vignetteEnd, dist));\n" +
                    "    }\n" +
                    "    gl_FragColor = vec4(color, c.a);\n" +
                    "}\n";

    /**
     * Which parts run is fixed here, since no other method sets useLookup or useVignette.
     */
    public CompositeFilter(boolean lookup, boolean vignette) {
        super(FRAGMENT);
        addParam(new Param.IntParam("useLookup", lookup ? 1 : 0));
        addParam(new Param.IntParam("useVignette", vignette ? 1 : 0));
    }

    /**
     * 0 leaves the colour unchanged. Otherwise the colour moves 4 × sharpness times its difference
     * from the neighbour average.
     */
    public void setSharpness(float sharpness) {
        addParam(new Param.FloatParam("sharpness", sharpness));
    }

    public void setVignetteCenter(float x, float y) {
        addParam(new Param.Float2fParam("vignetteCenter", x, y));
    }

    public void setVignetteColor(float r, float g, float b) {
        addParam(new Param.FloatsParam("vignetteColor", new float[]{r, g, b}));
    }

    /**
     * Distance is measured in texture coordinates from vignetteCenter. Below start there is no
     * vignette, beyond end the pixel is fully vignetteColor, and in between smoothstep blends.
     */
    public void setVignetteStart(float start) {
        addParam(new Param.FloatParam("vignetteStart", start));
    }

    public void setVignetteEnd(float end) {
        addParam(new Param.FloatParam("vignetteEnd", end));
    }

    /** The lookup image; a null bitmap leaves the lookup unset. */
    public void setTexture(Bitmap bitmap) {
        if (bitmap != null) {
            addParam(new Param.TextureBitmapParam("inputImageTexture2", bitmap, GLES20.GL_TEXTURE2, true));
        }
    }
}
