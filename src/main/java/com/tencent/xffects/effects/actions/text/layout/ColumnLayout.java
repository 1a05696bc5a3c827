/*
 * Lays out text as vertical columns on a FramebufferTextRenderer. Callers pass positions and sizes
 * as fractions of the renderer's width and height, with y growing upward. Each method multiplies
 * these into pixels, splits the text with TextSplitter, draws at most the first three pieces from
 * right to left, and divides the drawn bounds back into fractions. layoutColumns draws the main
 * text through drawVerticalLine and, when ruby text is given, places it left of the main columns
 * through layoutColumnsReversed, which draws rotated lines with drawHorizontalLine. Both share
 * scale for font sizing and the FontTable read from the renderer at construction.
 */
package com.tencent.xffects.effects.actions.text.layout;

import android.graphics.RectF;
import android.text.TextUtils;

import com.tencent.xffects.effects.actions.text.TextEffectData.TextBlock;
import com.tencent.xffects.effects.actions.text.textdraw.FontTable;
import com.tencent.xffects.effects.actions.text.textdraw.FramebufferTextRenderer;
import com.tencent.xffects.effects.actions.text.textdraw.TextSplitter;

import java.util.ArrayList;

/**
 * 竖版的排列规则 每列的横向排列
 */
public class ColumnLayout {
    public static final String TAG = ColumnLayout.class.getSimpleName();

    /**
     * Font metrics fetched once from the engine in the constructor; a null value makes the draw
     * helpers return null.
     */
    private FontTable metrics;
    private FramebufferTextRenderer engine;

    public ColumnLayout(FramebufferTextRenderer engine) {
        this.engine = engine;
        this.metrics = engine.getFontData();
    }

    // 最多显示三列
    public RectF layoutColumns(String text,
                               final String ruby,
                               final int maxLine,
                               float fontSize,
                               float x, float y,
                               float windowWidth,
                               float maxHeight,
                               final int horizontalAlign,
                               final int verticalAlign,
                               float lineSpacing,
                               final boolean singleColumn) {
        if (TextUtils.isEmpty(text)) {
            return null;
        }
        // Initial bounds span the whole window in fractions, with top = y and bottom = y -
        // maxHeight because y grows upward.
        RectF resultRect = new RectF(x, y, x + windowWidth, y - maxHeight);

        float left = engine.getWidth() * x;
        float top = engine.getHeight() * y;
        float width = engine.getWidth() * windowWidth;
        float height = engine.getHeight() * maxHeight;
        lineSpacing = lineSpacing * engine.getWidth();

        // Vertical space one glyph takes in a column; e.g. on a 750-pixel-wide renderer scale(20)
        // is 32.36, so this is 32.36 / 35 times metrics.descent.
        float textUnitHeight = (scale(fontSize) / 35 * metrics.descent);
        // maxLine caps the column height at that many glyphs; zero or negative leaves the window
        // height alone.
        if (maxLine > 0) {
            height = Math.min(height, maxLine * textUnitHeight);
        }

        // Three splitting passes, each measured against the column height; only the first three
        // resulting lines are drawn below.
        ArrayList<String> texts = TextSplitter.create(metrics, text)
                .consumeByFontSize(scale(fontSize), height)
                .consumeByFontSize(scale(fontSize), height)
                .consumeByFontSize(scale(fontSize), height)
                .getLines();
        // Column width uses lineHeight, while glyph spacing down a column uses descent.
        float lineUnitHeight = (scale(fontSize) / 35 * metrics.lineHeight);
        // Counts every split line, with spacing only between columns.
        float totalWindowWidth = lineUnitHeight * texts.size() + lineSpacing * (texts.size() - 1);
        // baseX starts at the right edge of the column block because columns go right to left:
        // with left 100, width 400 and total 120, RIGHT gives 500, CENTER 360 and any other value
        // 220.
        float baseX = left;
        if (horizontalAlign == TextBlock.ALIGN_RIGHT) {
            baseX += width;
        } else if (horizontalAlign == TextBlock.ALIGN_CENTER) {
            baseX += (width + totalWindowWidth) / 2;
        } else {
            baseX += totalWindowWidth;
        }
        // The right edge becomes the block's right edge, and the bottom follows the possibly
        // capped height.
        resultRect.set(resultRect.left, resultRect.top, baseX / engine.getWidth(),
                resultRect.top - (height / engine.getHeight()));

        RectF textRect;
        float rectBottom = resultRect.bottom;
        float rectTop = resultRect.top;
        for (int i = 0; i < texts.size(); i++) {
            textRect = null;
            switch (i) {
                case 0:
                    // Each column moves left by its width before drawing and by lineSpacing after,
                    // so when the loop ends baseX is one lineSpacing left of the last column.
                    baseX -= lineUnitHeight;
                    textRect = drawVerticalLine(texts.get(0), scale(fontSize), height, baseX, top, verticalAlign);
                    baseX -= lineSpacing;
                    break;
                case 1:
                    baseX -= lineUnitHeight;
                    textRect = drawVerticalLine(texts.get(1), scale(fontSize), height, baseX, top, verticalAlign);
                    baseX -= lineSpacing;
                    break;
                case 2:
                    baseX -= lineUnitHeight;
                    textRect = drawVerticalLine(texts.get(2), scale(fontSize), height, baseX, top, verticalAlign);
                    baseX -= lineSpacing;
                    break;
            }

            // Vertical extents of the drawn columns are gathered in fractions; seeding them from
            // the window bounds keeps the final top and bottom inside the window.
            if (textRect != null) {
                // 记录边界
                rectBottom = Math.max(rectBottom, textRect.top / engine.getHeight());
                rectTop = Math.min(rectTop, textRect.bottom / engine.getHeight());
            }
        }

        // The left edge is where baseX stopped, including that trailing spacing.
        resultRect.set(baseX / engine.getWidth(), Math.min(resultRect.top, rectBottom),
                resultRect.right, Math.max(resultRect.bottom, rectTop));

        // Ruby is laid out at 1/1.2 of the font size, starting at the main block's left edge,
        // within the width left after the main columns and within the main column height; the
        // result is non-null because the ruby text is non-empty.
        if (!TextUtils.isEmpty(ruby)) {
            RectF rubyRect = layoutColumnsReversed(ruby, fontSize / 1.2f, baseX / engine.getWidth(),
                    y, windowWidth - totalWindowWidth / engine.getWidth(), height / engine.getHeight(),
                    horizontalAlign, verticalAlign, lineSpacing / engine.getWidth(), singleColumn);
            // Only left, top and bottom are merged; the right edge stays the main block's.
            resultRect.left = Math.min(rubyRect.left, resultRect.left);
            resultRect.top = Math.max(rubyRect.top, resultRect.top);
            resultRect.bottom = Math.min(rubyRect.bottom, resultRect.bottom);
        }

        return resultRect;
    }

    /**
     * 竖版的排列规则 一列的 竖线排列
     */
    private RectF drawVerticalLine(String text,
                                   float fontSize,
                                   float maxHeight,
                                   float x, float y,
                                   final int verticalAlignOfSpace) {
        if (TextUtils.isEmpty(text) || metrics == null) {
            return null;
        }

        // Column height is the per-glyph advance times the character count, so every character
        // gets the same height whatever its glyph.
        float scale = fontSize / 35;
        float textHeight = (float) scale * metrics.descent * text.length();
        // Pieces are expected to fit; a longer piece throws RuntimeException instead of being
        // clipped.
        if (textHeight > (float) maxHeight) {
            throw new RuntimeException("can't draw " + text + " in area which maxHeight = " + maxHeight
                    + " & textTotalHeight = " + textHeight);
        }

        // y is the top in upward units, so subtracting moves the column down: maxHeight 300 and
        // textHeight 180 move it 60 for CENTER and 120 for BOTTON, while TOP and other values keep
        // the top.
        if (verticalAlignOfSpace == TextBlock.ALIGN_CENTER) {
            y -= (maxHeight - textHeight) / 2;
        } else if (verticalAlignOfSpace == TextBlock.ALIGN_BOTTON) {
            y -= maxHeight - textHeight;
        }

        RectF textRect = engine.drawTextPlain(text, x, y, scale);
        return textRect;
    }

    /**
     * 竖版的排列规则 每列的横向排列
     */
    public RectF layoutColumnsReversed(String text,
                                       float fontSize,
                                       float xOffSet, float y,
                                       float windowWidth,
                                       float maxHeight,
                                       final int horizontalAlign,
                                       final int verticalAlign,
                                       float lineSpacing,
                                       final boolean singleColumn) {
        if (TextUtils.isEmpty(text)) {
            return null;
        }

        // Bounds end at xOffSet and extend windowWidth to its left.
        RectF resultRect = new RectF(xOffSet - windowWidth, y, xOffSet, y - maxHeight);

        float left = engine.getWidth() * xOffSet;
        float top = engine.getHeight() * y;
        float width = engine.getWidth() * windowWidth;
        float height = engine.getHeight() * maxHeight;
        lineSpacing = lineSpacing * engine.getWidth();

        ArrayList<String> texts;
        // singleColumn keeps a single splitting pass; otherwise there are three, each wrapped
        // against the column height.
        if (singleColumn) {
            texts = TextSplitter.create(metrics, text)
                    .consumeWrappedFontSize(scale(fontSize), height)
                    .getLines();
        } else {
            texts = TextSplitter.create(metrics, text)
                    .consumeWrappedFontSize(scale(fontSize), height)
                    .consumeWrappedFontSize(scale(fontSize), height)
                    .consumeWrappedFontSize(scale(fontSize), height)
                    .getLines();
        }

        // Unlike layoutColumns, line width here uses descent.
        float lineUnitHeight = (scale(fontSize) / 35 * metrics.descent);
        float totalWindowWidth = lineUnitHeight * texts.size() + lineSpacing * (texts.size() - 1);
        // The left edge is pulled in to the lines' total width, measured from the right edge.
        resultRect.set(resultRect.right - (totalWindowWidth / engine.getWidth()), resultRect.top,
                resultRect.right, resultRect.bottom);

        // baseX starts at left for LEFT, at the middle for CENTER and at left + width for RIGHT,
        // and each line then steps leftward from there.
        float baseX = left;
        if (horizontalAlign == TextBlock.ALIGN_RIGHT) {
            baseX += width;
        } else if (horizontalAlign == TextBlock.ALIGN_CENTER) {
            baseX += width / 2;
        }

        // the vertical alignment becomes the horizontal alignment of each rotated line
        int rubyTopAlign = verticalAlign;
        // BOTTON becomes ALIGN_RIGHT for drawHorizontalLine; TOP stays ALIGN_TOP, which that
        // method treats like neither case and so draws from the top; the CENTER branch leaves the
        // value unchanged.
        if (rubyTopAlign == TextBlock.ALIGN_BOTTON) {
            rubyTopAlign = TextBlock.ALIGN_RIGHT;
        } else if (rubyTopAlign == TextBlock.ALIGN_CENTER) {
            rubyTopAlign = TextBlock.ALIGN_CENTER;
        }
        float rectBottom = resultRect.bottom;
        float rectTop = resultRect.top;
        RectF textRect;
        for (int i = 0; i < texts.size(); i++) {
            textRect = null;
            switch (i) {
                case 0:
                    baseX -= lineUnitHeight;
                    textRect = drawHorizontalLine(texts.get(0), scale(fontSize), height, baseX, top, rubyTopAlign);
                    baseX -= lineSpacing;
                    break;
                case 1:
                    baseX -= lineUnitHeight;
                    textRect = drawHorizontalLine(texts.get(1), scale(fontSize), height, baseX, top, rubyTopAlign);
                    baseX -= lineSpacing;
                    break;
                case 2:
                    baseX -= lineUnitHeight;
                    textRect = drawHorizontalLine(texts.get(2), scale(fontSize), height, baseX, top, rubyTopAlign);
                    baseX -= lineSpacing;
                    break;
            }

            if (textRect != null) {
                // 记录边界
                rectBottom = Math.max(rectBottom, textRect.top / engine.getHeight());
                // A rotated line's lower edge is its returned top minus the returned rect's width.
                rectTop = Math.min(rectTop, (textRect.top - (textRect.right - textRect.left)) / engine.getHeight());
            }
        }

        // Top and bottom shrink to the drawn lines but stay within the window.
        resultRect.top = Math.min(rectBottom, resultRect.top);
        resultRect.bottom = Math.max(rectTop, resultRect.bottom);
        return resultRect;
    }

    private RectF drawHorizontalLine(String text,
                                     float fontSize,
                                     float maxWidth,
                                     float x, float y,
                                     final int horizontalAlignOfSpace) {
        if (TextUtils.isEmpty(text) || metrics == null) {
            return null;
        }

        // Line length is the sum of each character's glyph width from FontTable, scaled by
        // fontSize / 35.
        float scale = fontSize / 35;
        float textWidth = 0.0f;
        for (int i = 0; i < text.length(); i++) {
            char c = text.charAt(i);
            int idx = metrics.indexOf(c);
            textWidth += metrics.glyphWidths[idx] * scale;
        }

        // As in drawVerticalLine, an over-long piece throws instead of being clipped; maxWidth
        // receives the column height here.
        if (textWidth > maxWidth) {
            throw new RuntimeException("can't draw " + text + " in area which maxWidth = " + maxWidth
                    + " & textTotalWidth = " + textWidth);
        }

        // The shift goes to y because the line runs downward: maxWidth 300 and textWidth 200 move
        // it 50 for CENTER and 100 for RIGHT.
        if (horizontalAlignOfSpace == TextBlock.ALIGN_CENTER) {
            y -= (maxWidth - textWidth) / 2;
        } else if (horizontalAlignOfSpace == TextBlock.ALIGN_RIGHT) {
            y -= maxWidth - textWidth;
        }

        RectF textRect = engine.drawTextVertical(text, x, y, scale);
        return textRect;
    }

    /**
     * Converts a font size to pixels against a 750-wide reference times 1.618: width 1080 and size
     * 20 give about 46.6; until the renderer has a positive size, the value is returned unchanged.
     */
    private float scale(float size) {
        if (engine.getHeight() > 0 && engine.getWidth() > 0) {
            return (engine.getWidth() * size * 1.618f / 750);
        }
        return size;
    }
}
