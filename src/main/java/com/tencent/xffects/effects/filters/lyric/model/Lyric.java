/*
 * Splits each timed sentence into display lines that fit a pixel width and gives every line its
 * own word timings. layoutLines uses the paint with the larger text size to ask how many
 * characters fit from the current offset, then hands each slice to makeLine. makeLine copies the
 * words that overlap the slice, re-bases their indices on it, and narrows the line's time to those
 * words. Each sentence's line list is cleared and rebuilt in place, so layout can run again when
 * the paints or width change.
 */
package com.tencent.xffects.effects.filters.lyric.model;

import android.text.TextPaint;

import java.util.ArrayList;
import java.util.List;

/**
 * A parsed lyric (LRC or QRC): its sentences in time order.
 */
public class Lyric {
    private final List<LyricSentence> sentences;

    public Lyric(List<LyricSentence> sentences) {
        this.sentences = sentences;
    }

    public List<LyricSentence> getLines() {
        return sentences;
    }

    /**
     * Breaks every sentence into display lines no wider than width in the wider of the two
     * paints, word times re-based on each line's text.
     */
    public void layoutLines(TextPaint textPaint, TextPaint highlightPaint, int width) {
        // Measuring with the paint of the larger text size makes the break points suit the
        // highlighted look as well.
        TextPaint paint = highlightPaint.getTextSize() > textPaint.getTextSize() ? highlightPaint : textPaint;
        for (LyricSentence sentence : sentences) {
            ArrayList<LyricLine> lines = sentence.getLines();
            lines.clear();
            String text = sentence.text;
            int start = 0;
            while (start < text.length()) {
                int count = paint.breakText(text, start, text.length(), true, width, null);
                // breakText returns 0 when not even one character fits, for example when width is
                // 0; forcing 1 always advances start, so the loop ends.
                if (count <= 0) {
                    count = 1;
                }
                lines.add(makeLine(sentence, start, start + count, width));
                start += count;
            }
        }
    }

    private static LyricLine makeLine(LyricSentence sentence, int from, int to, int width) {
        long lineStart = sentence.startTime;
        long lineEnd = sentence.startTime + sentence.duration;
        ArrayList<LyricCharacter> chars = null;
        if (sentence.characters != null) {
            chars = new ArrayList<>();
            for (LyricCharacter c : sentence.characters) {
                // Half-open overlap test: a word spanning [3,8) on the line [5,10) becomes [0,3)
                // with its full time. A word cut by a break appears on both lines.
                if (c.endIndex > from && c.startIndex < to) {
                    chars.add(new LyricCharacter(c.startTime, c.duration,
                            Math.max(c.startIndex, from) - from, Math.min(c.endIndex, to) - from));
                }
            }
            // When no word overlaps the slice, the line keeps the sentence's whole span.
            if (!chars.isEmpty()) {
                LyricCharacter last = chars.get(chars.size() - 1);
                lineStart = chars.get(0).startTime;
                lineEnd = last.startTime + last.duration;
            }
        }
        return new LyricLine(sentence.text.substring(from, to), lineStart, lineEnd, chars, width);
    }
}
