/*
 * A two-input blend filter with vertex and fragment shaders read from raw resources. Besides what
 * BaseFilter binds, it feeds a second texture-coordinate attribute, "inputTextureCoordinate2",
 * from a direct float buffer. Each apply overload looks up that attribute's location after the
 * base apply, and beforeRender binds the buffer at that location before each draw. The blend mode
 * code and texture2Alpha are sent as params, and blendModeFromName maps mode names to those codes.
 */
package com.tencent.xffects.effects.filters;

import android.opengl.GLES20;

import com.tencent.filter.BaseFilter;
import com.tencent.filter.Param;
import com.tencent.xffects.R;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;

import static com.tencent.xffects.util.RawResourceReader.readRawResource;

public class VideoBlendFilter extends BaseFilter {

    public VideoBlendFilter() {
        this(false);
    }

    public VideoBlendFilter(boolean needAlpha) {
        super(readRawResource(R.raw.video_effect_blend_filter_vertex_shader),
                readRawResource(R.raw.video_effect_blend_filter_fragment_shader));

        // needAlpha = true uses v = 1 − v of the default order for each corner, which flips the
        // second texture vertically. position(0) rewinds the buffer after put so reads start at
        // the first vertex.
        if (needAlpha) {
            texCoordBuffer.put(new float[]{
                    0.0f, 1.0f,
                    0.0f, 0.0f,
                    1.0f, 0.0f,
                    1.0f, 1.0f
            }).position(0);
        } else {
            texCoordBuffer.put(new float[]{
                    0.0f, 0.0f,
                    0.0f, 1.0f,
                    1.0f, 1.0f,
                    1.0f, 0.0f
            }).position(0);
        }
    }

    /**
     * The location is read from getmProgramIds only after the base apply has run. beforeRender
     * relies on that value.
     */
    public void ApplyGLSLFilter() {
        super.ApplyGLSLFilter();
        loadAttribLocation();
    }

    @Override
    public void ApplyGLSLFilter(boolean flag, float sizeX, float sizeY) {
        super.ApplyGLSLFilter(flag, sizeX, sizeY);
        loadAttribLocation();
    }

    /**
     * Stays 0 until an apply overload runs. glGetAttribLocation returns -1 if the program has no
     * attribute with that name.
     */
    private int attribLocation;

    // 4 vertices, 2 floats each
    private FloatBuffer texCoordBuffer = ByteBuffer.allocateDirect(32).order(ByteOrder.nativeOrder()).asFloatBuffer();

    private void loadAttribLocation() {
        attribLocation = GLES20.glGetAttribLocation(getmProgramIds(), "inputTextureCoordinate2");
    }

    @Override public void beforeRender(int input, int width, int height) {
        // Rewound because glVertexAttribPointer reads from the buffer's current position.
        texCoordBuffer.position(0);
        GLES20.glVertexAttribPointer(attribLocation, 2, GLES20.GL_FLOAT, false, 0, texCoordBuffer);
        GLES20.glEnableVertexAttribArray(attribLocation);
    }

    public void setBlendMode(int blendmode) {
        addParam(new Param.IntParam("blendmode", blendmode));
    }

    public void setTexture2Alpha(float alpha) {
        addParam(new Param.FloatParam("texture2Alpha", alpha));
    }

    /**
     * Unknown names and null return 0. Null does not throw, because each equals is called on the
     * literal. No name maps to 5 or 6.
     */
    public static int blendModeFromName(String blendMode) {
        if ("alpha_right".equals(blendMode)) {
            return 1;
        }
        if ("screen".equals(blendMode)) {
            return 2;
        }
        if ("overlay".equals(blendMode)) {
            return 3;
        }
        if ("multiply".equals(blendMode)) {
            return 4;
        }
        if ("alpha_self_black".equals(blendMode)) {
            return 7;
        }
        if ("alpha_self".equals(blendMode)) {
            return 11;
        }
        if ("lighten".equals(blendMode)) {
            return 8;
        }
        if ("add".equals(blendMode)) {
            return 9;
        }
        if ("exclusion".equals(blendMode)) {
            return 10;
        }
        return 0;
    }
}
