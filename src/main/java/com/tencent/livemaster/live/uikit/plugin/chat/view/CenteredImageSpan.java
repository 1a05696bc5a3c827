/*
 * Inline image span that reports its drawable's width as the text advance, rewrites the line's
 * font metrics around the image, and draws the drawable vertically centred between the line top
 * and bottom. getSize runs before draw, so the metrics set there decide the top and bottom that
 * draw receives.
 */
package com.tencent.livemaster.live.uikit.plugin.chat.view;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.text.style.ImageSpan;

/**
 * A span for displaying images inline in text, vertically centered.
 *
 */
public class CenteredImageSpan extends ImageSpan {

    public CenteredImageSpan(Drawable d) {
        super(d);
    }

    @Override
    public int getSize(Paint paint, CharSequence text, int start, int end, Paint.FontMetricsInt fm) {
        Drawable d = getDrawable();
        Rect rect = d.getBounds();

        if (fm != null) {
            Paint.FontMetricsInt fmPaint = paint.getFontMetricsInt();
            int fontHeight = fmPaint.bottom - fmPaint.top;
            int height = rect.bottom - rect.top;

            // Spreads the image height around a point a quarter of the font height above the
            // baseline. Example: a 40px image and a 32px font give 20-8=12 and 20+8=28, so the
            // line reaches 28px above the baseline and 12px below it.
            int centeredAscent = height / 2 - fontHeight / 4;
            int centeredDescent = height / 2 + fontHeight / 4;

            fm.ascent = -centeredDescent;
            fm.top = -centeredDescent;
            fm.bottom = centeredAscent;
            fm.descent = centeredAscent;
        }

        return rect.right;
    }

    @Override
    public void draw(Canvas canvas, CharSequence text, int start, int end, float x, int top, int y, int bottom, Paint paint) {
        Drawable d = getDrawable();
        if(d != null) {
            canvas.save();
            // The image is centred in the full line height, so extra line spacing shifts it by
            // half that spacing.
            int height = bottom - top;
            int drawableHeight = d.getBounds().bottom;
            int transY = top + (height - drawableHeight) / 2;

            canvas.translate(x, transY);
            d.draw(canvas);
            canvas.restore();
        }
    }
}
