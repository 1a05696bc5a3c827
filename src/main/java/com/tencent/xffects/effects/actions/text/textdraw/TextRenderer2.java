/*
 * Builds an alpha-only glyph atlas for a deduplicated set of characters and draws strings or
 * per-character animated runs from it as quads through a TextBatch. buildAtlas lays out fixed-size
 * padded cells, uploads the texture and records a TextureRegion and advance width for each
 * character. Lookups go through indexOf, which falls back to the measure character appended last.
 * Drawing runs drawWithMatrix, then one or more calls that queue quads, then endDraw to flush.
 * Scale and letter spacing are mutable state read by measureWidth, getScaledHeight and every draw
 * method.
 */
package com.tencent.xffects.effects.actions.text.textdraw;

import com.tencent.ibg.voov.shortvideo.filter.util.TextureUtils;
import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.opengl.GLES20;
import android.opengl.Matrix;

import com.tencent.xffects.effects.actions.text.textdraw.program.DefaultTextProgram;
import com.tencent.xffects.effects.actions.text.textdraw.program.ShaderProgram;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;

/**
 * 绘制字符矩形纹理
 */

public class TextRenderer2 {
    public static final Character MEASURE_CHAR = 'X';
    public List<Character> chars = new ArrayList(100);
    public int charCount;
    /**
     * Evaluated at construction while charCount is still 0, so it stays -1 until buildAtlas points
     * it at the measure character.
     */
    public int fallbackIndex = charCount - 1;
    AssetManager assets;
    private ShaderProgram program;
    TextBatch batch;
    /**
     * Both arrays are indexed in the same order as chars and filled by buildAtlas.
     */
    TextureRegion[] charRegions;
    float[] charAdvances;
    int paddingX;
    int paddingY;
    float ascent;
    float descent;
    float fontHeight;
    float rawHeight;
    float maxGlyphWidth;
    TextureRegion fullRegion;
    int cellHeight;
    /**
     * Cell size in atlas pixels, including padding on both sides; glyph quads are drawn at this
     * size times the scale.
     */
    int cellWidth;
    int rowCount;
    int columnCount;
    float scaleX;
    float scaleY;
    float letterSpacing;
    int textureId;
    int atlasSize;

    float shadowRadius;
    float shadowOffsetX;
    float shadowOffsetY;

    private int colorLocation;
    private int textureLocation;

    /**
     * A null shader is replaced by a new default text program; the uniform lookups need a current
     * GL context.
     */
    public TextRenderer2(ShaderProgram shader, AssetManager assets) {
        if (shader == null) {
            shader = new DefaultTextProgram();
            shader.resetProgram();
        }
        this.assets = assets;
        this.batch = new TextBatch(24, shader);
        this.paddingX = 0;
        this.paddingY = 0;
        this.fontHeight = 0.0F;
        this.ascent = 0.0F;
        this.descent = 0.0F;
        this.textureId = -1;
        this.atlasSize = 0;
        this.scaleX = 1.0F;
        this.scaleY = 1.0F;
        this.letterSpacing = 0.0F;
        program = shader;
        colorLocation = GLES20.glGetUniformLocation(program.getProgramHandle(), "u_Color");
        textureLocation = GLES20.glGetUniformLocation(program.getProgramHandle(), "u_Texture");
    }

    public TextRenderer2(AssetManager assets) {
        this((ShaderProgram)null, assets);
    }

    /**
     * Returns false for a null list or when the larger cell side is outside 6..180 pixels. Glyphs
     * are rasterized with the default bold typeface at fontSize.
     */
    public boolean buildAtlas(String fontName, int fontSize, int paddingX, int paddingY,
                              String[] charLists) {

        if (charLists == null) {
            return false;
        }

        this.charCount = 0;
        this.chars.clear();
        // Characters from all strings are merged in a HashSet, so duplicates collapse and the
        // atlas order follows the set's iteration order.
        HashSet charSet = new HashSet(this.chars);

        for (String chars : charLists) {
            for (int i = 0; i < chars.length(); i++) {
                charSet.add(chars.charAt(i));
            }
        }

        this.chars.addAll(charSet);
        // 增加测量字符
        this.chars.add(MEASURE_CHAR);

        this.charCount = this.chars.size();
        this.fallbackIndex = this.charCount - 1;

        this.charAdvances = new float[this.charCount];
        this.paddingX = paddingX;
        this.paddingY = paddingY;

        Paint paint = new Paint();
        paint.setAntiAlias(true);
        paint.setTextSize((float)fontSize);
        paint.setColor(Color.WHITE);
        paint.setTypeface(Typeface.DEFAULT_BOLD);

        Paint.FontMetrics fontMetrics = paint.getFontMetrics();
        this.fontHeight = (float)Math.ceil(Math.abs(fontMetrics.bottom) + Math.abs(fontMetrics.top));
        this.ascent = (float)Math.ceil(Math.abs(fontMetrics.ascent));
        this.descent = (float)Math.ceil(Math.abs(fontMetrics.descent));

        float[] widths = new float[2];
        char[] chars = new char[2];
        this.rawHeight = 0.0F;
        this.maxGlyphWidth = 0.0F;
        int i = 0;

        float maxHeight;
        for (Iterator<Character> iterator = this.chars.iterator(); iterator.hasNext(); ++i) {
            char c = iterator.next();
            chars[0] = c;
            paint.getTextWidths(chars, 0, 1, widths);
            this.charAdvances[i] = widths[0];
            if (this.charAdvances[i] > this.maxGlyphWidth) {
                this.maxGlyphWidth = this.charAdvances[i];
            }
        }

        this.rawHeight = maxHeight = this.fontHeight;
        float maxWidth = this.maxGlyphWidth;
        // Example: widest advance 30.5, font height 40 and padding 2 give 34 x 44 cells, and the
        // larger side 44 selects a 1024 atlas.
        this.cellWidth = (int)maxWidth + paddingX * 2;
        this.cellHeight = (int)maxHeight + paddingY * 2;
        maxWidth = this.cellWidth > this.cellHeight ? (float)this.cellWidth : (float)this.cellHeight;
        if (maxWidth >= 6.0F && maxWidth <= 180.0F) {
            if (maxWidth <= 24.0F) {
                this.atlasSize = 256;
            } else if (maxWidth <= 40.0F) {
                this.atlasSize = 512;
            } else if (maxWidth <= 80.0F) {
                this.atlasSize = 1024;
            } else {
                this.atlasSize = 2048;
            }
            // Grows until all rows of cellHeight fit, with columns = atlasSize / cellWidth in
            // integer division. With 34 x 44 cells, 1024 holds 30 columns, and 100 chars need 4
            // rows, or 176 pixels.
            while ((int)Math.ceil((float)this.charCount / (this.atlasSize / this.cellWidth))
                    * this.cellHeight > this.atlasSize) {
                this.atlasSize *= 2;
            }

            Bitmap atlas = Bitmap.createBitmap(this.atlasSize, this.atlasSize, Bitmap.Config.ALPHA_8);
            Canvas atlasCanvas = new Canvas(atlas);
            atlas.eraseColor(0);
            float cellWidth = (float)this.atlasSize;
            float cellHeight = (float)this.atlasSize;
            this.columnCount = this.atlasSize / this.cellWidth;
            this.rowCount = (int)Math.ceil((float)this.charCount / this.columnCount);
            float x = (float)this.paddingX;
            // The baseline sits one pixel above the bottom of the first cell, lifted further by
            // the descent and the bottom padding.
            float y = this.cellHeight - 1 - this.descent - this.paddingY;

            for (Character c : this.chars) {
                chars[0] = c;
                atlasCanvas.drawText(chars, 0, 1, x, y, paint);
                x += (float)this.cellWidth;
                // x here runs paddingX ahead of the region x below, so this wrap test matches the
                // region loop's and region i covers the i-th drawn glyph.
                if (x + (float)this.cellWidth - (float)this.paddingX > cellWidth) {
                    x = (float)this.paddingX;
                    y += (float)this.cellHeight;
                }
            }

            chars[0] = MEASURE_CHAR;
            atlasCanvas.drawText(chars, 0, 1, x, y, paint);
            if (this.textureId > 0) {
                int[] textureIds = {this.textureId};
                GLES20.glDeleteTextures(textureIds.length, textureIds, 0);
            }

            this.textureId = TextureUtils.createTexture(atlas, -1, false);
            this.charRegions = new TextureRegion[this.charCount];
            x = 0.0F;
            y = 0.0F;

            for (int index = 0; index < this.charCount; ++index) {
                // Each region is one pixel smaller than its cell in both directions.
                this.charRegions[index] = new TextureRegion(this.atlasSize, this.atlasSize, x, y,
                        this.cellWidth - 1, this.cellHeight - 1);
                x += (float)this.cellWidth;
                if (x + (float)this.cellWidth > cellWidth) {
                    x = 0.0F;
                    y += (float)this.cellHeight;
                }
            }
            this.fullRegion = new TextureRegion(this.atlasSize, this.atlasSize, 0.0F, 0.0F,
                    (float)this.atlasSize, (float)this.atlasSize);
            return true;
        } else {
            return false;
        }
    }

    /**
     * Deletes the atlas texture and releases the shader program, including one the caller passed
     * in.
     */
    public void release() {
        int[] textures = {textureId};
        GLES20.glDeleteTextures(textures.length, textures, 0);

        if (program != null) {
            program.release();
        }
    }

    public void drawWithMatrix(float r, float g, float b, float a, float[] projection) {
        bindProgram(r, g, b, a);
        batch.setProjection(projection);
    }

    void bindProgram(float r, float g, float b, float a) {
        GLES20.glUseProgram(program.getProgramHandle());
        // Set the color.
        float[] color = {r, g, b, a};
        GLES20.glUniform4fv(colorLocation, 1, color, 0);

        GLES20.glActiveTexture(GLES20.GL_TEXTURE0);
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, textureId);
        GLES20.glUniform1i(textureLocation, 0);

    }

    public void endDraw() {
        batch.flush();
    }

    public void drawString(String text, float x, float y, float zSize, float xRotation, float yRotation,
                               float zRotation) {
        float width = (float)this.cellWidth * this.scaleX;
        float height = (float)this.cellHeight * this.scaleY;
        int len = text.length();
        // Moves the origin by half a scaled cell minus the scaled padding; the matrix is then
        // rotated about z, x and y in that order, in degrees.
        float ndx = x + (width / 2 - (float)this.paddingX * this.scaleX);
        float ndy = y + (height / 2 - (float)this.paddingY * this.scaleY);
        float[] matrix = new float[16];
        Matrix.setIdentityM(matrix, 0);
        Matrix.translateM(matrix, 0, ndx, ndy, zSize);
        Matrix.rotateM(matrix, 0, zRotation, 0, 0, 1);
        Matrix.rotateM(matrix, 0, xRotation, 1, 0, 0);
        Matrix.rotateM(matrix, 0, yRotation, 0, 1, 0);

        float cx = 0.0f;
        for (int i = 0; i < len; i++) {
            char c = text.charAt(i);
            int index = indexOf(c);
            // Glyphs advance by their own width plus letterSpacing, scaled, not by the cell width,
            // so neighbouring quads can overlap.
            batch.addQuad(cx, 0.0f, width, height, charRegions[index], matrix);
            cx += (charAdvances[index] + letterSpacing) * scaleX;
        }
    }

    public float drawCenteredString(String text, float centerX, float centerY, float zSize,
                                         float xRotation, float yRotation, float zRotation) {
        // Centers the text using measureWidth and getScaledHeight at the current scale, and
        // returns the measured width.
        float textWidth = this.measureWidth(text);
        float startX = centerX - textWidth / 2;
        float height = getScaledHeight();
        float startY = centerY - height / 2;
        drawString(text, startX, startY, zSize, xRotation, yRotation, zRotation);
        return textWidth;
    }

    /**
     * Draws each character with its own scale and alpha, binding the program and flushing the
     * batch per character so each quad gets its own color uniform. Throws when any array length
     * differs from countChar. Characters with alpha below 0.01 are skipped and do not advance cx.
     */
    public void drawChars(char[] chars, float[] fontScales, float[] alphas,
                               int countChar, float centerX, float centerY, float[] projectionMatrix) {
        if (chars.length != countChar || fontScales.length != countChar || alphas.length != countChar) {
            throw new RuntimeException("single char info error!");
        }

        float height = (float)this.cellHeight * fontScales[0];
        float baseY = centerY + (height / 2 - this.paddingY * fontScales[0]);
        float[] matrix = new float[16];

        float zSize = 0.0f;
        Matrix.setIdentityM(matrix, 0);
        Matrix.translateM(matrix, 0, centerX, baseY, zSize);
        Matrix.rotateM(matrix, 0, 0.0f, 0, 0, 1);
        Matrix.rotateM(matrix, 0, 0.0f, 1, 0, 0);
        Matrix.rotateM(matrix, 0, 0.0f, 0, 1, 0);
        float cx = 0.0f;
        for (int i = 0; i < countChar; i++) {
            if (alphas[i] < 0.01f) {
                continue;
            }

            drawWithMatrix(shadowRadius, shadowOffsetX, shadowOffsetY, alphas[i], projectionMatrix);
            // The scale set here stays in effect after the call.
            setScale(fontScales[i]);

            height = (float)this.cellHeight * this.scaleY;
            float width = (float)this.cellWidth * this.scaleX;
            // Sets letterSpacing to 2 for this call and every later one, including measureWidth.
            this.letterSpacing = 2.0f;
            int index = indexOf(chars[i]);
            // Each quad sits half a glyph width past the running position, which then moves
            // another half width plus spacing, all at fontScales[0]. Example: two glyphs 20 wide
            // at scale 1 land at cx 10 and 32.
            cx += (charAdvances[index] / 2) * fontScales[0];
            batch.addQuad(cx, 0.0f, width, height, charRegions[index], matrix);
            cx += (charAdvances[index] / 2 + letterSpacing) * fontScales[0];
            endDraw();
        }
    }

    public void drawCenteredChars(char[] chars, float[] fontScales, float[] alphas,
                                  int countChar, float centerX, float centerY, float[] projectionMatrix) {
        // Measure with the first char's scale, then restore the current scale
        float scaleX = this.scaleX;
        float scaleY = this.scaleY;
        this.scaleX = this.scaleY = fontScales[0];
        float startX = centerX - measureWidth(new String(chars)) / 2;
        // Converts the center point into the start point that drawChars expects, using the height
        // at the first char's scale.
        float startY = centerY - getScaledHeight() / 2;
        this.scaleX = scaleX;
        this.scaleY = scaleY;
        drawChars(chars, fontScales, alphas, countChar, startX, startY, projectionMatrix);
    }

    /**
     * drawStringAt and drawStringTilted funnel through here into drawCenteredString with zero x
     * and y rotation.
     */
    public float drawStringRotated(String text, float centerX, float centerY, float ndz, float rotate) {
        return drawCenteredString(text, centerX, centerY, ndz, 0.0F, 0.0F, rotate);
    }

    public float drawStringTilted(String text, float centerX, float centerY, float rotate) {
        return drawStringRotated(text, centerX, centerY, 0.0F, rotate);
    }

    public float drawStringAt(String text, float centerX, float centerY) {
        return drawStringTilted(text, centerX, centerY, 0.0F);
    }

    /**
     * Example: "ab" with advances 20 and 24, spacing 2 and scale 1 measures 46; an empty string
     * measures 0.
     */
    public float measureWidth(String text) {
        int len = text.length();
        float width = 0.0F;

        for (int i = 0; i < len; ++i) {
            char c = text.charAt(i);
            int index = indexOf(c);
            width += this.charAdvances[index] * this.scaleX;
        }
        return (len > 1 ? (float)(len - 1) * this.letterSpacing * this.scaleX : 0.0F) + width;
    }

    public float getScaledHeight() {
        return this.rawHeight * this.scaleY;
    }

    public void resetScale() {
        this.setScale(1.0F);
    }

    /**
     * Linear search over chars; characters missing from the atlas map to fallbackIndex.
     */
    private int indexOf(char c) {
        for (int i = 0; i < chars.size(); i++) {
            if (c == chars.get(i)) {
                return i;
            }
        }
        return fallbackIndex;
    }

    /**
     * The stored values are read by drawChars.
     */
    public void setShadow(float radius, float x, float y) {
        this.shadowRadius = radius;
        this.shadowOffsetX = x;
        this.shadowOffsetY = y;
    }

    /**
     * Sets both axes at once; the value is applied when drawing and measuring and does not change
     * the atlas.
     */
    public void setScale(float scale) {
        this.scaleX = this.scaleY = scale;
    }
}
