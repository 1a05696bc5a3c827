// Stand-in for the image-filter SDK's shader filter (com.tencent.filter.BaseFilter): compiles its
// vertex and fragment shaders, sets its params and draws a full-frame quad into a Frame with
// Android's GLES20 calls; filters link into a chain through their next filter.
package com.tencent.filter;

import android.opengl.GLES20;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class BaseFilter {
    private static final float[] POSITIONS = {-1f, -1f, -1f, 1f, 1f, 1f, 1f, -1f};
    private static final float[] TEX_COORDS = {0f, 0f, 0f, 1f, 1f, 1f, 1f, 0f};

    protected final String vertexShader;
    protected final String fragmentShader;
    private int programId;
    private final Map<String, Param> params = new LinkedHashMap<>();
    private BaseFilter mNextFilter;
    private final Frame innerFrame = new Frame();
    private final FloatBuffer positionBuffer = floatBuffer(POSITIONS);
    private final FloatBuffer texCoordBuffer = floatBuffer(TEX_COORDS);

    public BaseFilter(String fragmentShader) {
        this(GLSLRender.VERTEX_SHADER_COMMON, fragmentShader);
    }

    public BaseFilter(String vertexShader, String fragmentShader) {
        this.vertexShader = vertexShader;
        this.fragmentShader = fragmentShader;
    }

    private static FloatBuffer floatBuffer(float[] data) {
        FloatBuffer buffer = ByteBuffer.allocateDirect(data.length * 4).order(ByteOrder.nativeOrder()).asFloatBuffer();
        buffer.put(data).position(0);
        return buffer;
    }

    /** Compiles and links the program (once) and then the rest of the chain. */
    public void ApplyGLSLFilter() {
        ApplyGLSLFilter(false, 0, 0);
    }

    public void ApplyGLSLFilter(boolean oesTexture, float width, float height) {
        if (programId == 0) {
            programId = GLES20.glCreateProgram();
            int vs = compile(GLES20.GL_VERTEX_SHADER, vertexShader);
            int fs = compile(GLES20.GL_FRAGMENT_SHADER, fragmentShader);
            GLES20.glAttachShader(programId, vs);
            GLES20.glAttachShader(programId, fs);
            GLES20.glLinkProgram(programId);
            GLES20.glDeleteShader(vs);
            GLES20.glDeleteShader(fs);
        }
        if (mNextFilter != null) {
            mNextFilter.ApplyGLSLFilter(oesTexture, width, height);
        }
    }

    private static int compile(int type, String source) {
        int shader = GLES20.glCreateShader(type);
        GLES20.glShaderSource(shader, source);
        GLES20.glCompileShader(shader);
        return shader;
    }

    public int getmProgramIds() {
        return programId;
    }

    public void addParam(Param param) {
        params.put(param.name, param);
    }

    public BaseFilter getmNextFilter() {
        return mNextFilter;
    }

    public BaseFilter getLastFilter() {
        BaseFilter last = this;
        while (last.mNextFilter != null) {
            last = last.mNextFilter;
        }
        return last;
    }

    public void setNextFilter(BaseFilter next, List<?> extra) {
        mNextFilter = next;
    }

    /** Called with the program in use and before the quad is drawn. */
    public void beforeRender(int texture, int width, int height) {
    }

    /**
     * Draws the input texture through this filter into out (bound on outTexture, or a texture of
     * its own when outTexture is -1), then through the rest of the chain; the last frame holds the
     * result.
     */
    public void RenderProcess(int texture, int width, int height, int outTexture, double time, Frame out) {
        if (programId == 0) {
            ApplyGLSLFilter();
        }
        Frame target = mNextFilter == null ? out : innerFrame;
        target.bindFrame(mNextFilter == null ? outTexture : -1, width, height, time);
        GLES20.glUseProgram(programId);
        int position = GLES20.glGetAttribLocation(programId, "position");
        int coord = GLES20.glGetAttribLocation(programId, "inputTextureCoordinate");
        positionBuffer.position(0);
        texCoordBuffer.position(0);
        GLES20.glVertexAttribPointer(position, 2, GLES20.GL_FLOAT, false, 0, positionBuffer);
        GLES20.glEnableVertexAttribArray(position);
        GLES20.glVertexAttribPointer(coord, 2, GLES20.GL_FLOAT, false, 0, texCoordBuffer);
        GLES20.glEnableVertexAttribArray(coord);
        GLES20.glActiveTexture(GLES20.GL_TEXTURE0);
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, texture);
        GLES20.glUniform1i(GLES20.glGetUniformLocation(programId, "inputImageTexture"), 0);
        for (Param param : params.values()) {
            param.setParams(programId);
        }
        beforeRender(texture, width, height);
        GLES20.glDrawArrays(GLES20.GL_TRIANGLE_FAN, 0, 4);
        if (mNextFilter != null) {
            mNextFilter.RenderProcess(innerFrame.getTextureId(), width, height, outTexture, time, out);
        }
    }

    public void ClearGLSL() {
        if (programId != 0) {
            GLES20.glDeleteProgram(programId);
            programId = 0;
        }
        for (Param param : params.values()) {
            param.clear();
        }
        innerFrame.clear();
        if (mNextFilter != null) {
            mNextFilter.ClearGLSL();
        }
    }
}
