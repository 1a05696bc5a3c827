/*
 * Owns the EGL context and GL objects for one gift surface. attachSurface must run first, because
 * every later call issues GL commands on the context it makes current; setVideoSize must come
 * before YUV frames, which are dropped while either size is zero, and setViewSize sets the
 * viewport. Both shader programs and all textures are created lazily by the first draw that needs
 * them, then cached in fields. release deletes whatever was created, resets the markers so a later
 * attach can build them again, and tears down EGL last.
 */
package com.tencent.qgame.component.supergiftplayer;

import android.content.Context;
import android.graphics.SurfaceTexture;
import android.opengl.GLES11Ext;
import android.opengl.GLES20;

import com.tencent.qgame.component.supergiftplayer.utils.Logger;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;

/**
 * Draws alpha-split gift frames onto the GiftView's surface. Each video frame holds the colour
 * picture in one half and its alpha mask in the other: split orientation 1 puts them side by side
 * (colour left), any other value one above the other (colour on top). Frames come either from the
 * hardware decoder's external texture or as YUV 4:2:0 bytes from the software decoder. All calls
 * must come from the thread that called attachSurface.
 */
class TexturerRender {
    private static final String TAG = "SuperGiftPlayer.TexturerRender";

    private static final String VERTEX_SHADER =
            "attribute vec4 aPosition;\n" +
            "attribute vec2 aTexCoord;\n" +
            "varying vec2 vTexCoord;\n" +
            "void main() {\n" +
            "    gl_Position = aPosition;\n" +
            "    vTexCoord = aTexCoord;\n" +
            "}\n";

    /**
     * rgbCoord squeezes the quad into the colour half. The external texture's t grows upward, so
     * the top half sits at t 0.5 to 1: with uScale (1, 0.5) the shift 1 - 0.5 = 0.5 lands there,
     * and subtracting uAlphaOffset.y reaches the mask below. Side by side, uScale (0.5, 1) gives
     * no shift and the mask is 0.5 to the right. Colour is multiplied by alpha, giving
     * premultiplied output.
     */
    private static final String OES_FRAGMENT_SHADER =
            "#extension GL_OES_EGL_image_external : require\n" +
            "precision mediump float;\n" +
            "uniform samplerExternalOES uTexture;\n" +
            "uniform vec2 uScale;\n" +
            "uniform vec2 uAlphaOffset;\n" +
            "varying vec2 vTexCoord;\n" +
            "void main() {\n" +
            "    vec2 rgbCoord = vTexCoord * uScale + vec2(0.0, 1.0 - uScale.y);\n" +
            "    vec3 rgb = texture2D(uTexture, rgbCoord).rgb;\n" +
            "    float alpha = texture2D(uTexture, rgbCoord + vec2(uAlphaOffset.x, -uAlphaOffset.y)).r;\n" +
            "    gl_FragColor = vec4(rgb * alpha, alpha);\n" +
            "}\n";

    /**
     * Here t 0 is the top row, so the colour half needs no shift and the mask is reached by adding
     * the offset. The mask is read from the luma plane only, and the rgb line uses the BT.601
     * full-range conversion with U and V centred on 0.5.
     */
    private static final String YUV_FRAGMENT_SHADER =
            "precision mediump float;\n" +
            "uniform sampler2D uTextureY;\n" +
            "uniform sampler2D uTextureU;\n" +
            "uniform sampler2D uTextureV;\n" +
            "uniform vec2 uScale;\n" +
            "uniform vec2 uAlphaOffset;\n" +
            "varying vec2 vTexCoord;\n" +
            "void main() {\n" +
            "    vec2 rgbCoord = vTexCoord * uScale;\n" +
            "    float y = texture2D(uTextureY, rgbCoord).r;\n" +
            "    float u = texture2D(uTextureU, rgbCoord).r - 0.5;\n" +
            "    float v = texture2D(uTextureV, rgbCoord).r - 0.5;\n" +
            "    vec3 rgb = vec3(y + 1.402 * v, y - 0.344 * u - 0.714 * v, y + 1.772 * u);\n" +
            "    float alpha = texture2D(uTextureY, rgbCoord + uAlphaOffset).r;\n" +
            "    gl_FragColor = vec4(rgb * alpha, alpha);\n" +
            "}\n";

    /**
     * Covers all of clip space in triangle-strip order: bottom-left, bottom-right, top-left,
     * top-right.
     */
    private static final float[] VERTICES = {-1f, -1f, 1f, -1f, -1f, 1f, 1f, 1f};
    // The external texture's image starts at the bottom; uploaded YUV rows start at the top.
    private static final float[] OES_TEX_COORDS = {0f, 0f, 1f, 0f, 0f, 1f, 1f, 1f};
    private static final float[] YUV_TEX_COORDS = {0f, 1f, 1f, 1f, 0f, 0f, 1f, 0f};

    private final EglHelper eglHelper = new EglHelper();
    private int splitOrientation;
    private int videoWidth, videoHeight;
    private int oesProgram, yuvProgram;
    /**
     * -1 means not created yet, since 0 can't serve as the marker here; release sets it back.
     */
    private int rgbTextureId = -1;
    private int[] yuvTextures;
    private final FloatBuffer vertexBuffer = floatBuffer(VERTICES);
    private final FloatBuffer oesCoordBuffer = floatBuffer(OES_TEX_COORDS);
    private final FloatBuffer yuvCoordBuffer = floatBuffer(YUV_TEX_COORDS);
    /**
     * The array itself is kept, not copied; bindYuvTextures uploads from it on every YUV draw.
     */
    private byte[] pendingYuv;

    TexturerRender(Context context, int splitOrientation) {
        this.splitOrientation = splitOrientation;
    }

    void attachSurface(SurfaceTexture surfaceTexture) {
        // Makes the context current on the calling thread, which is why every other call must use
        // this thread.
        eglHelper.init(surfaceTexture);
        // Only one flat quad is drawn, so depth testing has no use.
        GLES20.glDisable(GLES20.GL_DEPTH_TEST);
    }

    void setSplitOrien(int splitOrientation) {
        this.splitOrientation = splitOrientation;
    }

    void setVideoSize(int width, int height) {
        videoWidth = width;
        videoHeight = height;
    }

    void setViewSize(int width, int height) {
        GLES20.glViewport(0, 0, width, height);
    }

    /**
     * The external texture that the hardware decoder's SurfaceTexture writes into.
     */
    int getRgbTextureId() {
        if (rgbTextureId < 0) {
            int[] ids = new int[1];
            GLES20.glGenTextures(1, ids, 0);
            rgbTextureId = ids[0];
            GLES20.glBindTexture(GLES11Ext.GL_TEXTURE_EXTERNAL_OES, rgbTextureId);
            setTextureParams(GLES11Ext.GL_TEXTURE_EXTERNAL_OES);
        }
        return rgbTextureId;
    }

    /**
     * Draws the latest frame and shows it. yuv picks the last uploaded YUV frame instead of the
     * external texture.
     */
    void drawFrame(boolean yuv) {
        // Cleared to fully transparent black so nothing from the previous frame shows through
        // where alpha is below one.
        GLES20.glClearColor(0f, 0f, 0f, 0f);
        GLES20.glClear(GLES20.GL_COLOR_BUFFER_BIT);
        int program;
        if (yuv) {
            if (yuvProgram == 0) {
                yuvProgram = createProgram(VERTEX_SHADER, YUV_FRAGMENT_SHADER);
            }
            program = yuvProgram;
            GLES20.glUseProgram(program);
            bindYuvTextures(program);
            bindAttributes(program, yuvCoordBuffer);
        } else {
            if (oesProgram == 0) {
                oesProgram = createProgram(VERTEX_SHADER, OES_FRAGMENT_SHADER);
            }
            program = oesProgram;
            GLES20.glUseProgram(program);
            // The external texture uses unit 0, matching the uTexture sampler set on the next
            // lines.
            GLES20.glActiveTexture(GLES20.GL_TEXTURE0);
            GLES20.glBindTexture(GLES11Ext.GL_TEXTURE_EXTERNAL_OES, getRgbTextureId());
            GLES20.glUniform1i(GLES20.glGetUniformLocation(program, "uTexture"), 0);
            bindAttributes(program, oesCoordBuffer);
        }
        // Example: a 1440x1280 side-by-side video gives uScale (0.5, 1) and uAlphaOffset (0.5, 0),
        // so colour comes from columns 0 to 719 and alpha from 720 to 1439; any other orientation
        // swaps the roles of x and y.
        boolean sideBySide = splitOrientation == 1;
        GLES20.glUniform2f(GLES20.glGetUniformLocation(program, "uScale"), sideBySide ? 0.5f : 1f, sideBySide ? 1f : 0.5f);
        GLES20.glUniform2f(GLES20.glGetUniformLocation(program, "uAlphaOffset"), sideBySide ? 0.5f : 0f, sideBySide ? 0f : 0.5f);
        GLES20.glDrawArrays(GLES20.GL_TRIANGLE_STRIP, 0, 4);
        // Presents the frame; without the swap nothing drawn becomes visible.
        eglHelper.swapBuffers();
    }

    /**
     * Takes one YUV 4:2:0 frame of the video size and draws it.
     */
    void uploadYuvFrame(byte[] frame) {
        // Plane offsets depend on the video size, so with no size set the frame can't be split;
        // the screen keeps its last frame.
        if (videoWidth <= 0 || videoHeight <= 0 || frame == null) {
            return;
        }
        pendingYuv = frame;
        drawFrame(true);
    }

    void clearScreen() {
        GLES20.glClearColor(0f, 0f, 0f, 0f);
        GLES20.glClear(GLES20.GL_COLOR_BUFFER_BIT);
        eglHelper.swapBuffers();
    }

    void release() {
        // GL deletes need the context still current, so EGL is released only after all of them.
        if (oesProgram != 0) {
            GLES20.glDeleteProgram(oesProgram);
            oesProgram = 0;
        }
        if (yuvProgram != 0) {
            GLES20.glDeleteProgram(yuvProgram);
            yuvProgram = 0;
        }
        if (rgbTextureId >= 0) {
            GLES20.glDeleteTextures(1, new int[]{rgbTextureId}, 0);
            rgbTextureId = -1;
        }
        if (yuvTextures != null) {
            GLES20.glDeleteTextures(3, yuvTextures, 0);
            yuvTextures = null;
        }
        eglHelper.release();
    }

    private void bindYuvTextures(int program) {
        if (yuvTextures == null) {
            yuvTextures = new int[3];
            GLES20.glGenTextures(3, yuvTextures, 0);
        }
        // Planar layout: the full Y plane, then the U plane, then the V plane, each chroma plane
        // at half width and half height. Example 720x1280: ySize 921600, chroma 360x640 = 230400,
        // offsets 0, 921600 and 1152000, for a total of 1382400 bytes (1.5 × w × h).
        int ySize = videoWidth * videoHeight;
        int chromaWidth = videoWidth / 2;
        int chromaHeight = videoHeight / 2;
        int[] offsets = {0, ySize, ySize + chromaWidth * chromaHeight};
        String[] names = {"uTextureY", "uTextureU", "uTextureV"};
        for (int i = 0; i < 3; i++) {
            int w = i == 0 ? videoWidth : chromaWidth;
            int h = i == 0 ? videoHeight : chromaHeight;
            GLES20.glActiveTexture(GLES20.GL_TEXTURE0 + i);
            GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, yuvTextures[i]);
            setTextureParams(GLES20.GL_TEXTURE_2D);
            // A frame too short for this plane skips the upload, and the texture keeps whatever it
            // held before.
            if (pendingYuv != null && pendingYuv.length >= offsets[i] + w * h) {
                // Plane rows are packed w bytes apart; the default 4-byte alignment would misread
                // widths that aren't multiples of 4, such as a chroma width of 45.
                GLES20.glPixelStorei(GLES20.GL_UNPACK_ALIGNMENT, 1);
                // GL_LUMINANCE puts each byte in the .r channel that both shaders read.
                GLES20.glTexImage2D(GLES20.GL_TEXTURE_2D, 0, GLES20.GL_LUMINANCE, w, h, 0,
                        GLES20.GL_LUMINANCE, GLES20.GL_UNSIGNED_BYTE, ByteBuffer.wrap(pendingYuv, offsets[i], w * h).slice());
            }
            // Sampler i reads texture unit i, matching the glActiveTexture call above.
            GLES20.glUniform1i(GLES20.glGetUniformLocation(program, names[i]), i);
        }
    }

    private void bindAttributes(int program, FloatBuffer texCoords) {
        // Locations are looked up per program, because the OES and YUV programs are linked
        // separately.
        int position = GLES20.glGetAttribLocation(program, "aPosition");
        int texCoord = GLES20.glGetAttribLocation(program, "aTexCoord");
        GLES20.glEnableVertexAttribArray(position);
        GLES20.glVertexAttribPointer(position, 2, GLES20.GL_FLOAT, false, 0, vertexBuffer);
        GLES20.glEnableVertexAttribArray(texCoord);
        GLES20.glVertexAttribPointer(texCoord, 2, GLES20.GL_FLOAT, false, 0, texCoords);
    }

    private static void setTextureParams(int target) {
        GLES20.glTexParameteri(target, GLES20.GL_TEXTURE_MIN_FILTER, GLES20.GL_LINEAR);
        GLES20.glTexParameteri(target, GLES20.GL_TEXTURE_MAG_FILTER, GLES20.GL_LINEAR);
        GLES20.glTexParameteri(target, GLES20.GL_TEXTURE_WRAP_S, GLES20.GL_CLAMP_TO_EDGE);
        GLES20.glTexParameteri(target, GLES20.GL_TEXTURE_WRAP_T, GLES20.GL_CLAMP_TO_EDGE);
    }

    private static int createProgram(String vertexSource, String fragmentSource) {
        int program = GLES20.glCreateProgram();
        GLES20.glAttachShader(program, loadShader(GLES20.GL_VERTEX_SHADER, vertexSource));
        GLES20.glAttachShader(program, loadShader(GLES20.GL_FRAGMENT_SHADER, fragmentSource));
        GLES20.glLinkProgram(program);
        int[] status = new int[1];
        GLES20.glGetProgramiv(program, GLES20.GL_LINK_STATUS, status, 0);
        // A failed link is only logged, and the id is returned anyway; drawFrame caches any
        // nonzero id, so it is not rebuilt.
        if (status[0] != GLES20.GL_TRUE) {
            Logger.error(TAG, "link program fail " + GLES20.glGetProgramInfoLog(program));
        }
        return program;
    }

    private static int loadShader(int type, String source) {
        int shader = GLES20.glCreateShader(type);
        GLES20.glShaderSource(shader, source);
        // The compile status is not read here; compile errors appear as a link failure in
        // createProgram.
        GLES20.glCompileShader(shader);
        return shader;
    }

    private static FloatBuffer floatBuffer(float[] values) {
        // GL reads these client-side arrays straight from memory, so they need a direct buffer in
        // native byte order, 4 bytes per float.
        FloatBuffer buffer = ByteBuffer.allocateDirect(values.length * 4).order(ByteOrder.nativeOrder()).asFloatBuffer();
        // put leaves the position at the end, so it is reset to 0 for GL to read from the first
        // value.
        buffer.put(values).position(0);
        return buffer;
    }
}
