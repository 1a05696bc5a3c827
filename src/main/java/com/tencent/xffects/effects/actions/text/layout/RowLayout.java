/*
 * Lays out horizontal text in rows on a FramebufferTextRenderer. layoutRows turns fractional
 * inputs into pixels, splits the text by the window width, shifts the first row for vertical
 * alignment and steps each later row down one line height. drawLine measures and aligns each row
 * before engine.drawText draws it. The drawn rects are merged with unionRects and divided back
 * into fractions of the renderer size, with y growing upward.
 */
package com.tencent.xffects.effects.actions.text.layout;

import android.graphics.RectF;
import android.text.TextUtils;

import com.tencent.xffects.effects.actions.text.TextEffectData.TextBlock;
import com.tencent.xffects.effects.actions.text.textdraw.FontTable;
import com.tencent.xffects.effects.actions.text.textdraw.FramebufferTextRenderer;
import com.tencent.xffects.effects.actions.text.textdraw.TextSplitter;

import java.util.ArrayList;
import java.util.List;

/**
 * 排列的算法 横版排列
 */
public class RowLayout {
    public static final String TAG = RowLayout.class.getSimpleName();

    private FontTable metrics;
    private FramebufferTextRenderer engine;



    public RowLayout(FramebufferTextRenderer engine) {
        this.engine = engine;
        this.metrics = engine.getFontData();
    }

    public RectF layoutRows(final String text,
                            float fontSize,
                            float xOffSet, float y,
                            float windowWidth,
                            float maxHeight,
                            final int horizontalAlign,
                            final int verticalAlign) {
        if (TextUtils.isEmpty(text)) {
            return null;
        }

        float left = engine.getWidth() * xOffSet;
        float top = engine.getHeight() * y;
        float width = engine.getWidth() * windowWidth;
        float height = engine.getHeight() * maxHeight;
        // Three splitting passes against the window width; only the first three lines are drawn.
        ArrayList<String> texts = TextSplitter.create(metrics, text)
                .consumeWrappedFontSize(scale(fontSize), width)
                .consumeWrappedFontSize(scale(fontSize), width)
                .consumeWrappedFontSize(scale(fontSize), width)
                .getLines();

        // Row height is the per-glyph descent scaled by scale(fontSize) / 35, the same for every
        // row.
        float lineHeight = (scale(fontSize) / 35 * metrics.descent);
        float totalWindowHeight = lineHeight * texts.size();
        // Subtracting moves the first row down: height 300 with two rows of 50 moves it 100 for
        // CENTER and 200 for BOTTON.
        if (verticalAlign == TextBlock.ALIGN_CENTER) {
            top -= (height - totalWindowHeight) / 2;
        } else if (verticalAlign == TextBlock.ALIGN_BOTTON) {
            top -= height - totalWindowHeight;
        }

        List<RectF> rects = new ArrayList<>();
        for (int i = 0; i < texts.size(); i++) {
            switch (i) {
                case 0:
                    rects.add(drawLine(texts.get(0), scale(fontSize), width, left, top, horizontalAlign));
                    break;
                case 1:
                    // Each later row sits one lineHeight below the previous one, with no extra
                    // spacing.
                    top -= lineHeight;
                    rects.add(drawLine(texts.get(1), scale(fontSize), width, left, top, horizontalAlign));
                    break;
                case 2:
                    top -= lineHeight;
                    rects.add(drawLine(texts.get(2), scale(fontSize), width, left, top, horizontalAlign));
                    break;
            }
        }

        // The union is built in pixels and then normalized in place.
        RectF rect = unionRects(rects);
        rect.left = (rect.left / engine.getWidth());
        rect.right = rect.right / engine.getWidth();
        rect.top = rect.top / engine.getHeight();
        rect.bottom = rect.bottom / engine.getHeight();
        return rect;
    }

    public RectF drawLine(final String text,
                          float fontSize,
                          float maxWidth,
                          float x, float y,
                          final int horizontalAlign) {
        if (TextUtils.isEmpty(text)) {
            return null;
        }

        float scale = fontSize / 35;
        float textWidth = 0.0f;
        for (int i = 0; i < text.length(); i++) {
            char c = text.charAt(i);
            int idx = metrics.indexOf(c);
            textWidth += metrics.glyphWidths[idx] * scale;
        }
        if (textWidth > maxWidth) {
            throw new RuntimeException("can't draw " + text + " in area which maxWidth = " + maxWidth
                    + " & textTotalWidth = " + textWidth);
        }

        // maxWidth 600 and textWidth 400 move x by 100 for CENTER and 200 for RIGHT; LEFT keeps x.
        if (horizontalAlign == TextBlock.ALIGN_CENTER) {
            x += (maxWidth - textWidth) / 2;
        } else if (horizontalAlign == TextBlock.ALIGN_RIGHT) {
            x += maxWidth - textWidth;
        }

        RectF textRect = engine.drawText(text, x, y, scale);
        return textRect;
    }

    /**
     * Same pixel conversion as in ColumnLayout: width times size times 1.618 over 750, or size
     * unchanged before the renderer has a positive size.
     */
    private float scale(float size) {
        if (engine.getHeight() > 0 && engine.getWidth() > 0) {
            return (engine.getWidth() * size * 1.618f / 750);
        }
        return size;
    }
    /*
        Rect utilities
     */
    public static RectF unionRects(List<RectF> rects) {
        if (rects == null || rects.isEmpty()) {
            return null;
        }

        RectF rect = rects.get(0);
        for (int i = 1; i < rects.size(); i++) {
            rect = unionRect(rect, rects.get(i));
        }
        return rect;
    }

    /**
     * Always returns a new RectF; top takes the maximum and bottom the minimum because y grows
     * upward here.
     */
    public static RectF unionRect(RectF a, RectF b) {
        RectF rect = new RectF();
        rect.left = Math.min(a.left, b.left);
        rect.bottom = Math.min(a.bottom, b.bottom);
        rect.top = Math.max(a.top, b.top);
        rect.right = Math.max(a.right, b.right);
        return rect;
    }
}
