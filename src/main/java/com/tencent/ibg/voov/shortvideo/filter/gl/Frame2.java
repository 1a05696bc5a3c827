package com.tencent.ibg.voov.shortvideo.filter.gl;

import android.opengl.GLES11Ext;
import android.opengl.GLES20;
import android.opengl.Matrix;

import com.tencent.ibg.voov.shortvideo.filter.common.RenderTarget;
import com.tencent.ibg.voov.shortvideo.filter.util.CropRect;
import com.tencent.ibg.voov.shortvideo.log.TLog;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;

/**
 * One GL drawing pass: draws an input texture through its shader program into a frame buffer of
 * the output size and hands back that frame buffer's texture, so passes can be chained. All calls
 * run on the thread whose GL context is current.
 */
public class Frame2 {
    private static final String TAG = "Frame2";

    public static final String DEFAULT_VERTEX_SHADER =
            "attribute vec4 position;\n" +
            "attribute vec4 inputTextureCoordinate;\n" +
            "uniform mat4 textureTransform;\n" +
            "varying vec2 textureCoordinate;\n" +
            "void main()\n" +
            "{\n" +
            "    gl_Position = position;\n" +
            "    textureCoordinate = (textureTransform * inputTextureCoordinate).xy;\n" +
            "}";

    public static final String DEFAULT_FRAGMENT_SHADER =
            "varying lowp vec2 textureCoordinate;\n" +
            "uniform sampler2D inputImageTexture;\n" +
            "void main()\n" +
            "{\n" +
            "     gl_FragColor = texture2D(inputImageTexture, textureCoordinate);\n" +
            "}";

    /**
     * Triangle strip corners: bottom-left, bottom-right, top-left, top-right.
     */
    protected static final float[] CUBE = {-1f, -1f, 1f, -1f, -1f, 1f, 1f, 1f};
    protected static final float[] TEXTURE_COORDS = {0f, 0f, 1f, 0f, 0f, 1f, 1f, 1f};

    private final String vertexShader;
    private final String fragmentShader;
    private final boolean external;

    protected int program;
    protected int outputWidth;
    protected int outputHeight;
    private boolean ready;
    private boolean enabled = true;
    private boolean flip;
    private float[] textureCoords = TEXTURE_COORDS;
    private float[] transformMatrix = new float[16];
    private int[] frameBuffer;
    private int[] frameTexture;
    private int frameWidth, frameHeight;

    public Frame2() {
        this(DEFAULT_VERTEX_SHADER, DEFAULT_FRAGMENT_SHADER, false);
    }

    /**
     * external makes the input an external (OES) texture, as a decoder's SurfaceTexture gives.
     */
    public Frame2(String vertexShader, String fragmentShader, boolean external) {
        this.vertexShader = vertexShader;
        this.fragmentShader = fragmentShader;
        this.external = external;
        Matrix.setIdentityM(transformMatrix, 0);
    }

    /**
     * Builds the shader program once; true when it links.
     */
    public boolean init() {
        if (program != 0) {
            return true;
        }
        int vs = loadShader(GLES20.GL_VERTEX_SHADER, vertexShader);
        int fs = loadShader(GLES20.GL_FRAGMENT_SHADER, fragmentShader);
        program = GLES20.glCreateProgram();
        GLES20.glAttachShader(program, vs);
        GLES20.glAttachShader(program, fs);
        GLES20.glLinkProgram(program);
        int[] status = new int[1];
        GLES20.glGetProgramiv(program, GLES20.GL_LINK_STATUS, status, 0);
        GLES20.glDeleteShader(vs);
        GLES20.glDeleteShader(fs);
        if (status[0] != GLES20.GL_TRUE) {
            TLog.e(TAG, "link program failed: " + GLES20.glGetProgramInfoLog(program));
            GLES20.glDeleteProgram(program);
            program = 0;
            return false;
        }
        return true;
    }

    public void setReady(boolean ready) {
        this.ready = ready;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public void onOutputSizeChanged(int width, int height) {
        outputWidth = width;
        outputHeight = height;
    }

    /**
     * Makes the pass ready to draw, building its program if that has not happened yet.
     */
    public void prepare() {
        if (!ready) {
            ready = init();
        }
    }

    public void setCoords(RenderTarget target, float[] coords) {
        if (target == RenderTarget.FRAME && coords != null) {
            textureCoords = coords;
        }
    }

    /**
     * Texture coordinates that sample crop out of a width x height texture (all of it for a null
     * crop), starting from coords (the full texture for null) and turned by rotation quarter
     * turns.
     */
    public float[] computeCoords(int width, int height, float[] coords, CropRect crop, int rotation) {
        float[] base = coords != null ? coords : TEXTURE_COORDS;
        float x0 = 0f, y0 = 0f, x1 = 1f, y1 = 1f;
        if (crop != null && width > 0 && height > 0) {
            x0 = crop.x / (float) width;
            y0 = crop.y / (float) height;
            x1 = (crop.x + crop.width) / (float) width;
            y1 = (crop.y + crop.height) / (float) height;
        }
        // Corners in cyclic order (bottom-left, bottom-right, top-right, top-left), mapped into
        // the crop and shifted by the rotation before being written back in strip order.
        int[] strip = {0, 1, 3, 2};
        float[] cyclic = new float[8];
        for (int i = 0; i < 4; i++) {
            int src = strip[i];
            cyclic[i * 2] = x0 + base[src * 2] * (x1 - x0);
            cyclic[i * 2 + 1] = y0 + base[src * 2 + 1] * (y1 - y0);
        }
        int turns = ((rotation % 4) + 4) % 4;
        float[] result = new float[8];
        for (int i = 0; i < 4; i++) {
            int from = (i + turns) % 4;
            result[strip[i] * 2] = cyclic[from * 2];
            result[strip[i] * 2 + 1] = cyclic[from * 2 + 1];
        }
        return result;
    }

    /**
     * An external texture stores its picture bottom-up, so drawing it into a frame buffer needs a
     * vertical flip.
     */
    public boolean isFlipRequired() {
        return external;
    }

    public void setFlip(boolean flip) {
        this.flip = flip;
    }

    public void setTransformMatrix(float[] matrix) {
        if (matrix != null) {
            transformMatrix = matrix;
        }
    }

    /**
     * Draws textureId into this pass's frame buffer and returns the frame buffer's texture. A
     * disabled pass returns its input.
     */
    public int drawTexture(int textureId) {
        if (!enabled) {
            return textureId;
        }
        prepare();
        ensureFrameBuffer();
        GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, frameBuffer[0]);
        GLES20.glClearColor(0f, 0f, 0f, 0f);
        GLES20.glClear(GLES20.GL_COLOR_BUFFER_BIT);
        drawTo(textureId, frameBuffer[0], 0, 0);
        return frameTexture[0];
    }

    /**
     * Draws textureId over what the given frame buffer holds (0 for the current surface), in an
     * output-sized viewport whose bottom-left corner is at x, y.
     */
    public void drawTo(int textureId, int framebuffer, int x, int y) {
        prepare();
        GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, framebuffer);
        GLES20.glViewport(x, y, outputWidth, outputHeight);
        GLES20.glUseProgram(program);
        float[] cube = getVertexCoords();
        if (flip) {
            cube = cube.clone();
            for (int i = 1; i < cube.length; i += 2) {
                cube[i] = -cube[i];
            }
        }
        int position = GLES20.glGetAttribLocation(program, "position");
        int coordinate = GLES20.glGetAttribLocation(program, "inputTextureCoordinate");
        GLES20.glEnableVertexAttribArray(position);
        GLES20.glVertexAttribPointer(position, 2, GLES20.GL_FLOAT, false, 0, floatBuffer(cube));
        GLES20.glEnableVertexAttribArray(coordinate);
        GLES20.glVertexAttribPointer(coordinate, 2, GLES20.GL_FLOAT, false, 0, floatBuffer(textureCoords));
        int transform = GLES20.glGetUniformLocation(program, "textureTransform");
        if (transform >= 0) {
            GLES20.glUniformMatrix4fv(transform, 1, false, transformMatrix, 0);
        }
        bindInputTexture(textureId);
        onDrawArraysPre();
        GLES20.glDrawArrays(GLES20.GL_TRIANGLE_STRIP, 0, 4);
        GLES20.glDisableVertexAttribArray(position);
        GLES20.glDisableVertexAttribArray(coordinate);
        GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, 0);
    }

    /**
     * Binds the input to texture unit 0 as inputImageTexture.
     */
    protected void bindInputTexture(int textureId) {
        GLES20.glActiveTexture(GLES20.GL_TEXTURE0);
        GLES20.glBindTexture(external ? GLES11Ext.GL_TEXTURE_EXTERNAL_OES : GLES20.GL_TEXTURE_2D, textureId);
        GLES20.glUniform1i(GLES20.glGetUniformLocation(program, "inputImageTexture"), 0);
    }

    /**
     * Sets a subclass's own uniforms just before drawing.
     */
    protected void onDrawArraysPre() {
    }

    protected float[] getVertexCoords() {
        return CUBE;
    }

    public void release() {
        if (frameBuffer != null) {
            GLES20.glDeleteFramebuffers(1, frameBuffer, 0);
            GLES20.glDeleteTextures(1, frameTexture, 0);
            frameBuffer = null;
            frameTexture = null;
        }
        if (program != 0) {
            GLES20.glDeleteProgram(program);
            program = 0;
        }
        ready = false;
    }

    private void ensureFrameBuffer() {
        if (frameBuffer != null && frameWidth == outputWidth && frameHeight == outputHeight) {
            return;
        }
        if (frameBuffer != null) {
            GLES20.glDeleteFramebuffers(1, frameBuffer, 0);
            GLES20.glDeleteTextures(1, frameTexture, 0);
        }
        frameBuffer = new int[1];
        frameTexture = new int[1];
        frameWidth = outputWidth;
        frameHeight = outputHeight;
        GLES20.glGenFramebuffers(1, frameBuffer, 0);
        GLES20.glGenTextures(1, frameTexture, 0);
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, frameTexture[0]);
        GLES20.glTexImage2D(GLES20.GL_TEXTURE_2D, 0, GLES20.GL_RGBA, outputWidth, outputHeight, 0,
                GLES20.GL_RGBA, GLES20.GL_UNSIGNED_BYTE, null);
        GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_MIN_FILTER, GLES20.GL_LINEAR);
        GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_MAG_FILTER, GLES20.GL_LINEAR);
        GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_WRAP_S, GLES20.GL_CLAMP_TO_EDGE);
        GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_WRAP_T, GLES20.GL_CLAMP_TO_EDGE);
        GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, frameBuffer[0]);
        GLES20.glFramebufferTexture2D(GLES20.GL_FRAMEBUFFER, GLES20.GL_COLOR_ATTACHMENT0,
                GLES20.GL_TEXTURE_2D, frameTexture[0], 0);
        GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, 0);
    }

    protected static int loadShader(int type, String source) {
        int shader = GLES20.glCreateShader(type);
        GLES20.glShaderSource(shader, source);
        GLES20.glCompileShader(shader);
        return shader;
    }

    protected static FloatBuffer floatBuffer(float[] values) {
        FloatBuffer buffer = ByteBuffer.allocateDirect(values.length * 4).order(ByteOrder.nativeOrder()).asFloatBuffer();
        buffer.put(values).position(0);
        return buffer;
    }
}
