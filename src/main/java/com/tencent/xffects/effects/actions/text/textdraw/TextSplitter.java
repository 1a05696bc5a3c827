/*
 * Breaks a string into display lines one call at a time, keeping a cursor into the text and adding
 * each trimmed, non-empty line to an internal list. consumeChars takes a fixed number of
 * characters, and consumeByFontSize works that number out from a font size. consumeWrappedWidth
 * adds up FontTable glyph widths until maxWidth is passed, then moves the break back to whitespace
 * when it would split a word. Callers repeat a consume call until the text is used up, then read
 * getLines.
 */
package com.tencent.xffects.effects.actions.text.textdraw;

import android.text.TextUtils;

import com.tencent.xffects.base.Logger;

import java.util.ArrayList;

/**
 * 专注于文本内容分行算法
 */
public class TextSplitter {
    private static final String TAG = TextSplitter.class.getSimpleName();

    private String text;
    private int textLength;
    private FontTable metrics;
    private ArrayList<String> lines = new ArrayList<>();
    private int cursor;

    public TextSplitter(FontTable metrics, String text) {
        this.metrics = metrics;
        this.text = text;
        this.cursor = 0;

        if (!TextUtils.isEmpty(this.text)) {
            this.textLength = text.length();
        } else {
            this.textLength = 0;
        }
        lines.clear();
    }

    /**
     * 工厂方法，创建对象， create TextSplitter object.
     */
    public static TextSplitter create(FontTable metrics, String text) {
        // Returns null instead of a splitter when metrics is null or the text is empty, so callers
        // must check the result.
        if (metrics == null || TextUtils.isEmpty(text))
            return null;

        return new TextSplitter(metrics, text);
    }

    /**
     * Returns this so calls can chain. Does nothing once the cursor has reached the end, or when
     * charsCount is 0 or less; a count that runs past the end takes the rest of the text.
     */
    public TextSplitter consumeChars(int charsCount, float fontSize, float maxSpace, float lineWidth) {
        if (!(cursor < textLength && charsCount > 0))
            return this;
        if (cursor + charsCount <= textLength) {
            String aLine = text.substring(cursor, cursor + charsCount).trim();
            if (!TextUtils.isEmpty(aLine)) {
                lines.add(aLine);
            }
            cursor += charsCount;
        } else if (cursor + charsCount > textLength) {
            String aLine = text.substring(cursor).trim();
            if (!TextUtils.isEmpty(aLine)) {
                lines.add(aLine);
            }
            cursor = textLength; // 结束
        }
        return this;
    }

    public TextSplitter consumeByFontSize(float fontSize, float maxWidth) {
        // A glyph is taken to be metrics.descent wide at font size 35; for example, fontSize 70
        // and descent 20 give 40 px, and maxWidth 400 then gives 10 characters.
        float pixels = fontSize / 35.0F * metrics.descent;
        int count = Math.abs((int) (maxWidth / pixels));
        return consumeChars(count, fontSize, metrics.ascent, maxWidth);
    }

    public TextSplitter consumeWrappedFontSize(float fontSize, float maxWidth) {
        float pixels = fontSize / 35.0F * metrics.descent;
        return consumeWrappedWidth(pixels, maxWidth);
    }

    /**
     * Consumes one line per call. Example: "hello world" with every glyph 10 px at scale 1 and
     * maxWidth 75 fits seven characters; 'o' comes next, so the break moves back to the space,
     * giving "hello " (stored as "hello") and cursor 6.
     */
    public TextSplitter consumeWrappedWidth(float pixelsWidth, float maxWidth) {
        float scale = pixelsWidth / metrics.descent;
        float totalWidth = 0;
        int lineCharsCount = 0;
        final int length = text.length();
        for (int i = cursor; i < length; i++) {
            char c = text.charAt(i);
            int id = metrics.indexOf(c);
            float charWidth = metrics.glyphWidths[id] * scale;
            totalWidth += charWidth;
            // If even the first glyph is wider than maxWidth, lineCharsCount stays 0 and
            // consumeChars leaves the cursor where it is.
            if (totalWidth > maxWidth) {
                break;
            }
            lineCharsCount++;// 可以容纳
        }

        // 折行处理，基于单次折行逻辑执行, 不考虑段落这种划分，会连续走下去

        boolean wrappedByWord = false;
        // Only moves the break back to a word boundary when at least one char fits and text
        // remains after the line that does not start with whitespace. With no whitespace in the
        // span, the line breaks mid-word.
        if (lineCharsCount > 0 && ((cursor + lineCharsCount) < textLength)
                && " \n\r\t".indexOf(text.charAt(cursor + lineCharsCount)) < 0) {
            for (int i = lineCharsCount - 1; i >= 0; i--) {
                char c = text.charAt(cursor + i);
                if (c == ' ' || c == '\n' || c == '\r' || c == '\t') { // 出现了空白
                    wrappedByWord = true;
                    // The whitespace stays in this line, so the next line starts on a non-space
                    // character.
                    lineCharsCount = i + 1; // 接下来考虑新cursor位置的处理
                    break;
                }
            }

            if (wrappedByWord) {
                String line = text.substring(cursor, cursor + lineCharsCount);
                if (TextUtils.isEmpty(line)) { //如果遇见一整行空字符串，则直接调过
                    cursor += lineCharsCount;
                    return consumeWrappedWidth(pixelsWidth, maxWidth);
                }
            }
        }

        return consumeChars(lineCharsCount, pixelsToFontSize(pixelsWidth), maxWidth, metrics.descent);
    }

    /**
     * Reverses the conversion in consumeByFontSize; for example, 40 px with descent 20 gives 70.
     */
    protected float pixelsToFontSize(float pixelSize) {
        return 35.0f * (pixelSize / metrics.descent);
    }

    public ArrayList<String> getLines() {
        // Logs, but still returns the live list even when it is empty.
        if (lines.isEmpty()) {
            Logger.e(TAG, "error!!! split the text failed, something wrong!!!");
        }
        return lines;
    }
}
