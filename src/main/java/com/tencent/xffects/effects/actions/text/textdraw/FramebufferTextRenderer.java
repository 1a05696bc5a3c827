/*
 * Renders text into a caller-supplied texture by wrapping it in an offscreen framebuffer with a
 * depth renderbuffer and handing glyph drawing to a FontRenderer. create sizes and attaches the
 * texture, then builds the font atlas. If either step fails, it frees what was made and returns
 * null. Each draw method binds the framebuffer, multiplies the projection and view matrices set up
 * once in setupProjection, draws through the FontRenderer and rebinds framebuffer 0. The text
 * color is stored by setColor and used by every later draw.
 */
package com.tencent.xffects.effects.actions.text.textdraw;

import android.graphics.RectF;
import android.graphics.Typeface;
import android.opengl.GLES20;
import android.opengl.Matrix;

import com.tencent.xffects.base.AppContext;
import com.tencent.xffects.base.Logger;

import java.util.HashSet;

public class FramebufferTextRenderer {
    public static String TAG = FramebufferTextRenderer.class.getSimpleName();
    private FontRenderer fontRenderer;
    private int width;
    private int height;

    private int framebufferId;
    private int renderbufferId;

    /**
     * Filled by setupProjection; each draw call recomputes mvpMatrix as projection times view.
     */
    private float[] projectionMatrix = new float[16];
    private float[] viewMatrix = new float[16];
    private float[] mvpMatrix = new float[16];

    private HashSet<Character> chars;
    private FontTable fontData;

    private float colorR = 1.f;
    private float colorG = 1.f;
    private float colorB = 1.f;
    private float colorA = 1.f;

    public FramebufferTextRenderer() {
    }

    /**
     * attachTexture runs first, and a false from it skips initFont and leaves fontRenderer null,
     * which release checks for before use.
     */
    public static FramebufferTextRenderer create(
            Typeface typeface, HashSet<Character> chars, int width, int height, int texIdOfFBO) {
        FramebufferTextRenderer textRenderer = new FramebufferTextRenderer();
        textRenderer.setSize(width, height).setChars(chars);
        if (!textRenderer.attachTexture(texIdOfFBO) || !textRenderer.initFont(typeface)) {
            textRenderer.release();
            return null;
        }
        return textRenderer;
    }

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }

    public FontTable getFontData() {
        return fontData;
    }

    public void release() {
        if (fontRenderer != null) {
            fontRenderer.release();
        }
        int[] fbo = {framebufferId};
        GLES20.glDeleteFramebuffers(fbo.length, fbo, 0);

        int[] rbo = {renderbufferId};
        GLES20.glDeleteRenderbuffers(rbo.length, rbo, 0);
    }

    private FramebufferTextRenderer setSize(int w, int h) {
        width = w;
        height = h;
        return this;
    }

    /**
     * Allocates width x height RGBA storage with no pixel data on texture unit 3. It then builds a
     * framebuffer with that texture as color attachment 0 and a 16-bit depth renderbuffer. It
     * returns true only for a complete framebuffer, after unbinding it and switching back to
     * texture unit 0.
     */
    private boolean attachTexture(int textureID) {
        GLES20.glActiveTexture(GLES20.GL_TEXTURE3);
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, textureID);
        checkGlError("glBindTexture");
        GLES20.glTexImage2D(
                GLES20.GL_TEXTURE_2D, 0, GLES20.GL_RGBA,
                this.width,
                this.height,
                0, GLES20.GL_RGBA, GLES20.GL_UNSIGNED_BYTE, null
        );
        //设置缩小过滤为使用纹理中坐标最接近的一个像素的颜色作为需要绘制的像素颜色
        GLES20.glTexParameterf(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_MIN_FILTER, GLES20.GL_NEAREST);
        //设置放大过滤为使用纹理中坐标最接近的若干个颜色，通过加权平均算法得到需要绘制的像素颜色
        GLES20.glTexParameterf(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_MAG_FILTER, GLES20.GL_LINEAR);

        //设置环绕方向S，截取纹理坐标到[1/2n,1-1/2n]。将导致永远不会与border融合
        GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_WRAP_S, GLES20.GL_CLAMP_TO_EDGE);
        //设置环绕方向T，截取纹理坐标到[1/2n,1-1/2n]。将导致永远不会与border融合
        GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_WRAP_T, GLES20.GL_CLAMP_TO_EDGE);

        checkGlError("glTexParameter");
        int[] tmpIds = new int[1];
        GLES20.glGenFramebuffers(1, tmpIds, 0);
        checkGlError("glGenFramebuffers");
        framebufferId = tmpIds[0];
        GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, framebufferId);
        checkGlError("glBindTexture " + textureID);

        GLES20.glGenRenderbuffers(1, tmpIds, 0);
        checkGlError("glGenRenderbuffers");
        renderbufferId = tmpIds[0];
        GLES20.glBindRenderbuffer(GLES20.GL_RENDERBUFFER, renderbufferId);
        checkGlError("glBindRenderbuffer ");
        GLES20.glRenderbufferStorage(GLES20.GL_RENDERBUFFER, GLES20.GL_DEPTH_COMPONENT16, width, height);
        checkGlError("glRenderbufferStorage");
        GLES20.glFramebufferRenderbuffer(
                GLES20.GL_FRAMEBUFFER, GLES20.GL_DEPTH_ATTACHMENT, GLES20.GL_RENDERBUFFER, renderbufferId
        );
        checkGlError("glFramebufferRenderbuffer");
        GLES20.glFramebufferTexture2D(
                GLES20.GL_FRAMEBUFFER, GLES20.GL_COLOR_ATTACHMENT0, GLES20.GL_TEXTURE_2D, textureID, 0
        );
        checkGlError("glFramebufferTexture2D");

        int status = GLES20.glCheckFramebufferStatus(GLES20.GL_FRAMEBUFFER);
        if (status != GLES20.GL_FRAMEBUFFER_COMPLETE) {
            Logger.e(TAG, "GLES20.glCheckFramebufferStatus: not GLES20.GL_FRAMEBUFFER_COMPLETE");
        } else {
            GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, 0);
            GLES20.glActiveTexture(GLES20.GL_TEXTURE0);
            return true;
        }
        return false;
    }

    private FramebufferTextRenderer setChars(HashSet<Character> chars) {
        this.chars = chars;
        return this;
    }

    /**
     * 在 FBO 上执行, 所以要保证当前 EGLContext 正确
     */
    private boolean initFont(Typeface typeface) {
        fontRenderer = new FontRenderer();
        setupProjection();
        // The atlas is built while setupProjection's viewport is in place; fontData is stored even
        // when building fails.
        boolean result = fontRenderer.buildFontAtlas(typeface, chars, 0);
        fontData = fontRenderer.getFontData();
        return result;
    }

    private void setupProjection() {
        GLES20.glClearColor(0.0f, 1.0f, 1.0f, 0.0f);
        // Blending is left disabled, but the premultiplied-alpha blend function is set for
        // whichever code enables it later.
        GLES20.glDisable(GLES20.GL_BLEND);
        GLES20.glBlendFunc(GLES20.GL_ONE, GLES20.GL_ONE_MINUS_SRC_ALPHA);

        GLES20.glViewport(0, 0, width, height);

        // The frustum keeps the shorter side at [-1, 1]; for 1280x720 the ratio is 1.78 and x
        // spans -1.78..1.78.
        float ratio = width / (float)height;
        if (width > height) {
            Matrix.frustumM(projectionMatrix, 0, -ratio, ratio, -1, 1, 1, 10);
        } else {
            float dh = 1.f / ratio;
            Matrix.frustumM(projectionMatrix, 0, -1, 1, -dh, dh, 1, 10);
        }

        // The view maps pixel coordinates with an orthographic box of half the shorter side,
        // shifted so (0,0) is the lower-left corner. For 1280x720 the box is ±360 and the shift is
        // (-640, -360).
        int size = Math.min(width, height);
        if (size != 0) {
            Matrix.orthoM(viewMatrix, 0, -size / 2, size / 2, -size / 2, size / 2, 0.1f, 100.f);
            Matrix.translateM(viewMatrix, 0, -width / 2, -height / 2, 0.f);
        }
    }

    /**
     * Rebuilds the atlas inside the existing FontRenderer, so it requires a renderer returned by
     * create.
     */
    public boolean loadFont(Typeface typeface, HashSet<Character> chars) {
        setChars(chars);
        return fontRenderer.buildFontAtlas(typeface, this.chars, 0);
    }

    public void clearFramebuffer() {
        GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, framebufferId);
        GLES20.glClearColor(0.0f, 0.0f, 0.0f, 0.0f);
        GLES20.glClear(GLES20.GL_COLOR_BUFFER_BIT);
        GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, 0);
    }

    /**
     * y is the top edge in y-up pixels: shifting it down by the scaled cell height makes the
     * returned rect's top equal the caller's y. Example: cell height 42 with fontSize 0.5 moves y
     * down by 21.
     */
    public RectF drawText(String text, float x, float y, float fontSize) {
        y -= fontRenderer.getFontData().descent * fontSize;

        fontRenderer.setScale(fontSize);
        Matrix.setIdentityM(mvpMatrix, 0);
        Matrix.multiplyMM(mvpMatrix, 0, projectionMatrix, 0, viewMatrix, 0);

        GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, framebufferId);
        fontRenderer.drawWithMatrix(colorR, colorG, colorB, colorA, mvpMatrix);
        RectF rect = fontRenderer.drawTextRotated(text, x, y, 0.f);
        fontRenderer.endDraw();
        GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, 0);
        return rect;
    }

    /**
     * Same flow as drawText, but the characters are stacked vertically without rotation.
     */
    public RectF drawTextPlain(String text, float x, float y, float fontSize) {
        y -= fontRenderer.getFontData().descent * fontSize;

        fontRenderer.setScale(fontSize);
        Matrix.multiplyMM(mvpMatrix, 0, projectionMatrix, 0, viewMatrix, 0);

        GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, framebufferId);
        fontRenderer.drawWithMatrix(colorR, colorG, colorB, colorA, mvpMatrix);
        RectF rect = fontRenderer.drawTextVertical(text, x, y);
        fontRenderer.endDraw();
        GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, 0);
        return rect;
    }

    /**
     * Draws the line rotated by -90 degrees, then swaps the rect's extents so its width is the
     * scaled cell height and its height the text length. Example: a horizontal rect with left 10,
     * right 110, bottom 50 and top 90 becomes right 50 and bottom -10.
     */
    public RectF drawTextVertical(String text, float x, float y, float fontSize) {
        y -= fontRenderer.getFontData().descent * fontSize;

        fontRenderer.setScale(fontSize);
        Matrix.multiplyMM(mvpMatrix, 0, projectionMatrix, 0, viewMatrix, 0);

        GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, framebufferId);
        fontRenderer.drawWithMatrix(colorR, colorG, colorB, colorA, mvpMatrix);
        RectF rectF = fontRenderer.drawTextRotated(text, x, y, -90);
        fontRenderer.endDraw();
        GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, 0);

        RectF rect = new RectF();
        rect.left = rectF.left;
        rect.top = rectF.top;

        rect.right = rectF.left + (rectF.top - rectF.bottom);
        rect.bottom = rectF.top - (rectF.right - rectF.left);
        return rect;
    }

    public void setColor(float r, float g, float b, float a) {
        colorR = r;
        colorG = g;
        colorB = b;
        colorA = a;
    }

    /**
     * Checks to see if a GLES error has been raised.
     */
    private void checkGlError(String op) {
        // Outside debug builds no errors are read; in debug, every queued GL error is logged, not
        // only the first.
        if (!AppContext.isDebug()) {
            return;
        }
        int error;
        while ((error = GLES20.glGetError()) != GLES20.GL_NO_ERROR) {
            Logger.e(TAG, op + ": glError " + error);
        }
    }
}
