/*
 * Rasterizes a set of characters into a white-on-transparent glyph atlas texture and draws strings
 * from it as textured quads through a TextBatch. buildFontAtlas fills the shared FontTable with
 * per-glyph widths, metrics and atlas regions, then uploads the texture. A draw starts with
 * drawWithMatrix, which binds the shader, color and texture and hands the projection to the batch.
 * The drawText methods then queue one quad per character, and endDraw flushes the batch. The
 * constructor, atlas building and every draw issue GLES20 calls, so they need a current GL
 * context.
 */
package com.tencent.xffects.effects.actions.text.textdraw;

import com.tencent.ibg.voov.shortvideo.filter.util.TextureUtils;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.opengl.GLES20;
import android.opengl.Matrix;

import com.tencent.xffects.effects.actions.text.textdraw.program.DefaultTextProgram;
import com.tencent.xffects.effects.actions.text.textdraw.program.ShaderProgram;

import java.util.ArrayList;
import java.util.HashSet;

/**
 * 绘制字体
 */

public class FontRenderer {
    /**
     * Appended after the caller's characters, so the last glyph slot of every atlas holds it.
     */
    private static final Character MEASURE_CHAR = 'X';
    private static final String TAG = FontRenderer.class.getSimpleName();

    /**
     * Handed out through getFontData; its ascent field serves as the cell width and descent as the
     * cell height of every glyph quad.
     */
    private final FontTable fontData;

    private float[] modelMatrix;

    private TextBatch batch;
    private ShaderProgram program;

    private TextureRegion fullRegion;

    private int colorLocation;
    private int textureLocation;
    private int textureId;
    private int atlasSize;
    /**
     * Extra advance in unscaled atlas pixels added after each glyph and multiplied by the current
     * scale when drawing; starts at zero.
     */
    float letterSpacing;

    public FontRenderer() {
        fontData = new FontTable();
        modelMatrix = new float[16];
        program = new DefaultTextProgram();
        program.resetProgram();
        batch = new TextBatch(24, program);
        // Uniform locations are looked up once here, and bindProgram relies on them belonging to
        // the program created above.
        colorLocation = GLES20.glGetUniformLocation(program.getProgramHandle(), "u_Color");
        textureLocation = GLES20.glGetUniformLocation(program.getProgramHandle(), "u_Texture");
        textureId = -1;
        atlasSize = 0;
        letterSpacing = 0.f;
    }

    /**
     * Returns false with no GL calls made when the set is null or empty, or when the measured cell
     * size is outside 6..180 pixels; otherwise it replaces any earlier atlas texture.
     */
    public boolean buildFontAtlas(Typeface typeface, HashSet<Character> charList, int size) {
        if (charList == null || charList.isEmpty()) {
            return false;
        }
        fontData.charList = new ArrayList<>(charList);
        fontData.charList.add(MEASURE_CHAR);
        fontData.glyphWidths = new float[fontData.charList.size()];
        fontData.glyphRegions = new TextureRegion[fontData.charList.size()];
        fontData.fontName = "assets://fonts/STHeitiSC-Medium.ttf";

        Paint paint = new Paint();
        paint.setAntiAlias(true);
        // Glyphs are rasterized at a fixed 35-pixel text size; the on-screen size comes from the
        // scale set through setScale.
        paint.setTextSize(35);
        paint.setColor(Color.WHITE);
        paint.setTypeface(typeface);

        float[] widths = new float[1];
        char[] charS = new char[1];
        fontData.lineHeight = 0;
        // lineHeight ends up as the widest glyph advance, which becomes the cell width below.
        for (int i = 0; i < fontData.charList.size(); i++) {
            charS[0] = fontData.charList.get(i);
            paint.getTextWidths(charS, 0, 1, widths);
            fontData.glyphWidths[i] = widths[0];
            if (widths[0] > fontData.lineHeight) {
                fontData.lineHeight = widths[0];
            }
        }
        // ascent becomes the cell width and descent the full font height used as the cell height;
        // advance, the font's descent, lifts the baseline above the cell bottom.
        fontData.ascent = (int)Math.ceil(fontData.lineHeight);
        Paint.FontMetrics fontMetrics = paint.getFontMetrics();
        fontData.descent = (int)Math.ceil(Math.abs(fontMetrics.bottom) + Math.abs(fontMetrics.top));
        fontData.advance = (float)Math.ceil(Math.abs(fontMetrics.descent));
        int cellSize = Math.max(fontData.ascent, fontData.descent);
        if (cellSize < 6 || cellSize > 180) {
            return false;
        }

        if (cellSize <= 24) {
            atlasSize = 256;
        } else if (cellSize <= 40) {
            atlasSize = 512;
        } else if (cellSize <= 80) {
            atlasSize = 1024;
        } else {
            atlasSize = 2048;
        }
        // Grows the atlas until all rows fit, with columns = atlasSize / ascent in integer
        // division. Example: ascent 36, descent 42 and 100 chars in a 1024 atlas give 28 columns,
        // 4 rows and 168 pixels, so no growth.
        while ((int)Math.ceil((float)fontData.charList.size() / (atlasSize / fontData.ascent))
                * fontData.descent > atlasSize) {
            atlasSize *= 2;
        }

        Bitmap atlas = Bitmap.createBitmap(atlasSize, atlasSize, Bitmap.Config.ARGB_8888);
        Canvas atlasCanvas = new Canvas(atlas);
        atlas.eraseColor(0);
        float cellWidth = atlasSize;
        float cellHeight = atlasSize;

        // cellHeight receives the column count and cellWidth the row count.
        fontData.cellHeight = (int)(atlasSize / fontData.ascent);
        fontData.cellWidth = (int)Math.ceil((float)fontData.charList.size() / fontData.cellHeight);

        int x = 0; // Atlas generation coordinates for the char
        int y = 0;
        // The first baseline sits advance pixels above the bottom of the first row's cell.
        y += fontData.descent - fontData.advance;
        char[] chars = new char[1];
        for (char c : fontData.charList) {
            chars[0] = c;
            atlasCanvas.drawText(chars, 0, 1, x, y, paint);
            x += fontData.ascent;
            // Wraps to a new row when the next cell would pass the right edge; the region loop
            // below uses the same rule, so region i covers the glyph drawn for charList element i.
            if (x + fontData.ascent > cellWidth) {
                x = 0;
                y += fontData.descent;
            }
        }

        x = 0; // Coordinates for the char on the texture
        y = 0;
        for (int i = 0; i < fontData.charList.size(); i++) {
            fontData.glyphRegions[i] = new TextureRegion(atlasSize, atlasSize, x, y,
                    fontData.ascent, fontData.descent);

            x += fontData.ascent;
            if (x + fontData.ascent > cellWidth) {
                x = 0;
                y += fontData.descent;
            }
        }

        // The previous atlas is deleted before the new upload, so rebuilding does not keep the old
        // texture alive.
        if (textureId > 0) {
            int[] textureIds = {textureId};
            GLES20.glDeleteTextures(textureIds.length, textureIds, 0);
        }
        textureId = TextureUtils.createTexture(atlas, -1, false);
        fullRegion = new TextureRegion(atlasSize, atlasSize, 0, 0, atlasSize, atlasSize);

        return true;
    }

    public void release() {
        int[] textureIds = {textureId};
        GLES20.glDeleteTextures(textureIds.length, textureIds, 0);

        if (program != null) {
            program.release();
        }
    }

    /**
     * Call before drawTextRotated or drawTextVertical, and pair it with endDraw, which flushes the
     * queued quads.
     */
    public void drawWithMatrix(float r, float g, float b, float a, float[] projection) {
        bindProgram(r, g, b, a);
        batch.setProjection(projection);
    }

    public void setScale(float scale) {
        fontData.scale = scale;
    }

    void bindProgram(float r, float g, float b, float a) {
        GLES20.glUseProgram(program.getProgramHandle());
        // Set the color.
        float[] color = {r, g, b, a};
        GLES20.glUniform4fv(colorLocation, 1, color, 0);

        GLES20.glActiveTexture(GLES20.GL_TEXTURE0);
        // The atlas goes on texture unit 0, matching the sampler value given to u_Texture.
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, textureId);
        GLES20.glUniform1i(textureLocation, 0);

    }

    public void endDraw() {
        batch.flush();
    }

    /**
     * Queues quads along the local x axis of a model matrix translated by half a scaled cell plus
     * (x, y) and rotated about z by rotate degrees. The returned rect is y-up: bottom is y, top is
     * y plus the scaled cell height, and right drops the trailing spacing. Example: scale 1,
     * widths 20 and 22 and spacing 0 give right = x + 42.
     */
    public RectF drawTextRotated(String text, float x, float y, float rotate) {
        float height = fontData.descent * fontData.scale;
        float width = fontData.ascent * fontData.scale;

        Matrix.setIdentityM(modelMatrix, 0);
        Matrix.translateM(modelMatrix, 0, width / 2 + x, height / 2 + y, 0.0f);
        Matrix.rotateM(modelMatrix, 0, rotate, 0.f, 0.f, 1.f);

        float cx = 0.0f;
        for (int i = 0; i < text.length(); i++) {
            char c = text.charAt(i);
            int glyphIndex = fontData.indexOf(c);
            batch.addQuad(cx, 0, width, height, fontData.glyphRegions[glyphIndex], modelMatrix);
            cx += (fontData.glyphWidths[glyphIndex] + letterSpacing) * fontData.scale;
        }
        RectF result = new RectF();
        result.left = x;
        result.bottom = y;
        result.top = y + height;
        result.right = x + cx - letterSpacing * fontData.scale;
        return result;
   }

    /**
     * Stacks glyphs downward, each one scaled cell height plus spacing below the last, with no
     * rotation. The bottom lands at y minus (n - 1) steps; for 3 chars and a 40-pixel step that is
     * y - 80.
     */
    public RectF drawTextVertical(String text, float x, float y) {
        final float height = fontData.descent * fontData.scale;
        final float width = fontData.scale * fontData.ascent;
        Matrix.setIdentityM(modelMatrix, 0);
        Matrix.translateM(modelMatrix, 0, width / 2 + x, height / 2 + y, 0.0f);

        final float centerX = 0.0f;
        float cy = 0.0f;
        for (int i = 0; i < text.length(); i++) {
            final char c = text.charAt(i);
            final int glyphIndex = fontData.indexOf(c);
            batch.addQuad(centerX, cy, width, height, fontData.glyphRegions[glyphIndex], modelMatrix);
            cy -= (fontData.descent + letterSpacing) * fontData.scale;
        }
        final RectF rect = new RectF();
        rect.left = x;
        rect.top = y + height;
        rect.right = x + width;
        rect.bottom = y + cy + (fontData.descent + letterSpacing) * fontData.scale;
        return rect;
    }

    public FontTable getFontData() {
        return fontData;
    }
}
