package com.tencent.xffects.effects.filters.lyric.model;

import android.graphics.Canvas;
import android.graphics.Paint;

import java.util.ArrayList;

/**
 * One display line of a sentence, as wide as the layout allows. startTime and endTime (ms) span
 * its words; without words (LRC) they are the sentence's.
 */
public class LyricLine {
    public String text;
    public long startTime;
    public long endTime;
    public ArrayList<LyricCharacter> characters;
    private final int width;

    public LyricLine(String text, long startTime, long endTime, ArrayList<LyricCharacter> characters, int width) {
        this.text = text;
        this.startTime = startTime;
        this.endTime = endTime;
        this.characters = characters;
        this.width = width;
    }

    /** When the last word has been sung. */
    public long getFinishTime() {
        if (characters == null || characters.isEmpty()) {
            return endTime;
        }
        LyricCharacter last = characters.get(characters.size() - 1);
        return last.startTime + last.duration;
    }

    private float startX(int left, Paint paint, boolean center) {
        return center ? left + (width - paint.measureText(text)) / 2 : left;
    }

    /** Draws the text with its baseline at top, centred in the layout width when center is set. */
    public void draw(Canvas canvas, int left, int top, Paint paint, boolean center) {
        canvas.drawText(text, startX(left, paint, center), top, paint);
    }

    /**
     * Draws the line being sung, centred: all of it in the shadow paint, the words before the
     * current one in the normal paint, and the sung part of the current word (highlightRatios[1]
     * of highlightWidth, from beforeHighlightOffset) in the highlight paint.
     */
    public void drawHighlight(Canvas canvas, int left, int top, Paint shadowPaint, Paint normalPaint,
                              Paint highlightPaint, int currentCharIndex, float highlightWidth,
                              float beforeHighlightOffset, int[] colors, float[] highlightRatios) {
        float x = startX(left, normalPaint, true);
        float shift = x - left;
        canvas.drawText(text, x, top, shadowPaint);
        float ascent = normalPaint.ascent();
        float descent = normalPaint.descent();
        canvas.save();
        canvas.clipRect(x, top + ascent, beforeHighlightOffset + shift, top + descent);
        canvas.drawText(text, x, top, normalPaint);
        canvas.restore();
        float sungEnd = beforeHighlightOffset + shift + highlightWidth * highlightRatios[1];
        canvas.save();
        canvas.clipRect(beforeHighlightOffset + shift, top + ascent, sungEnd, top + descent);
        canvas.drawText(text, x, top, highlightPaint);
        canvas.restore();
    }
}
