/*
 * Splits a string into lines for TextRenderer by moving a cursor forward: each chained call takes
 * at most one slice starting at the cursor, trims it and appends it unless it is blank. Slices are
 * cut by a fixed count, by how many cells fit a length, or by measured glyph widths with a break
 * after whitespace. All measurements use the renderer's page 0, and getLines returns the
 * accumulated list.
 */
package com.tencent.xffects.effects.actions.text.textdraw;

import android.text.TextUtils;

import com.tencent.xffects.base.Logger;

import java.util.ArrayList;

public class TextWrapper {

    private TextRenderer renderer;
    private String text;
    /**
     * Index of the next unconsumed character; it only moves forward, and later calls see only text
     * from it on.
     */
    private int cursor;
    private int textLength;

    private ArrayList<String> lineTexts = new ArrayList<String>();
    private ArrayList<Chunk> chunks = new ArrayList<Chunk>();


    private static final String TAG = TextWrapper.class.getSimpleName();

    public static class Chunk {
        public String text;
        public float size;
        public float x;
        public float y;

        public Chunk(String text, float size, float x, float y) {
            this.text = text;
            this.size = size;
            this.x = x;
            this.y = y;
        }
    }

    //构造函数
    public TextWrapper(TextRenderer textRenderer, String str){
        renderer = textRenderer;
        text = str;
        cursor = 0;
        if (!TextUtils.isEmpty(text)) {
            textLength = str.length();
        } else {
            textLength = 0;
        }
        lineTexts.clear();
    }


    //工厂方法，参数无效时返回null
    public static TextWrapper create(TextRenderer textRenderer, String str) {
        // Returns null for a null renderer or a null or empty string.
        if (textRenderer == null || TextUtils.isEmpty(str)) return null;
        return new TextWrapper(textRenderer, str);
    }

    //把要渲染的文字添加进lineText
    public TextWrapper addChunk(int length, float size, float x, float y) {
        // At the end of the text, or for a length of zero or less, nothing is added and the cursor
        // stays put.
        if (cursor >= textLength || length <= 0){
            return this;
        }

        String tempString = null;

        if(cursor + length <= textLength) {
            tempString = text.substring(cursor,cursor + length).trim();
            // A slice that trims to blank adds no line, but the cursor still moves past it.
            if (!TextUtils.isEmpty(tempString)) {
                lineTexts.add(tempString);
                chunks.add(new Chunk(tempString, size, x, y));
            }
            cursor += length;
        }else if (cursor+length > textLength){
            tempString = text.substring(cursor).trim();
            if (!TextUtils.isEmpty(tempString)) {
                lineTexts.add(tempString);
                chunks.add(new Chunk(tempString, size, x, y));
            }
            cursor = textLength;
        }

        return this;
    }

    public TextWrapper addChars(int length){
        return addChunk(length, -1, -1, -1);
    }

    public TextWrapper addCharsForWidth(float size, float maxWidth) {
        FontPage fontPage = renderer.findFontPage(null);
        // Number of cells of the scaled line height that fit maxWidth: 600 at size 35 with a
        // 50-pixel line height gives 12 characters.
        return addChunk(Math.abs(
            (int) (maxWidth / (size / FontTable.FONT_SIZE_MAX * fontPage.lineHeight))),
            size, fontPage.cellWidth, maxWidth);
    }

    public TextWrapper addCharsForSize(float size, float maxHeight) {
        return addCharsForWidth(fontSizeForWidth(size), maxHeight);
    }

    public TextWrapper addWrappedLine(float size, float maxWidth) {
        FontPage fontPage = renderer.findFontPage(null);
        return wrapLine(fontPage.lineHeight * (size / FontTable.FONT_SIZE_MAX), maxWidth);
    }

    public TextWrapper wrapLine(float size, float maxWidth) {
        FontPage fontPage = renderer.findFontPage(null);
        // size is the wanted line height in pixels; scale maps the 35-pixel raster advances to it.
        float scale = size / fontPage.lineHeight;

        int length = text.length();

        //单字
        char character;
        int index;

        float oneLineTextWidth = 0.0f;
        int lastLocation = cursor;

        //拿出下一个字符，并求总宽度
        for (int i = cursor; i < length; i++) {
            character = text.charAt(i);
            index = renderer.indexOfChar(null, character);
            oneLineTextWidth += fontPage.glyphWidths[index] * scale;

            // Stops at the first character that overflows; lastLocation is one past the last
            // character that fits.
            if (oneLineTextWidth > maxWidth) {
                break;
            }
            ++lastLocation;
        }

        boolean tag = false;
        int nccursor = lastLocation;

        //未到文本末尾时，在最后一个空白字符之后断行
        int textLen = lastLocation - cursor;
        // Breaks after the last whitespace that fits, but only when text remains: "ab cd ef" with
        // 30-pixel glyphs and maxWidth 100 fits "ab " and yields the line "ab". Without whitespace
        // the line breaks mid-word.
        if (textLen > 0 && nccursor < textLength) {
            for (int i = textLen - 1; i >= 0; i--) {
                char ch = text.charAt(cursor + i);
                if (ch == ' ' || ch == '\n' || ch == '\r' || ch == '\t') {
                    lastLocation = cursor + i + 1;
                    tag = true;
                    break;
                }
            }
            if (tag && TextUtils.isEmpty(text.substring(cursor, lastLocation))){
                cursor = lastLocation;
                return wrapLine(size, maxWidth);
            }
        }

        // If even the first character is wider than maxWidth, the length is 0, so no line is added
        // and the cursor does not move.
        return addChunk(lastLocation-cursor, heightForSize(size), maxWidth, fontPage.cellHeight);
    }

    protected float fontSizeForWidth(float width) {
        FontPage fontPage = renderer.findFontPage(null);

        int charSize = text.length();
        float textMaxWidth = 0;
        // Scans from the cursor to the end of the whole text, not just the next slice.
        for (int i = cursor; i < charSize; i++) {
            char character = text.charAt(i);
            int index = renderer.indexOfChar(null, character);
            textMaxWidth = fontPage.glyphWidths[index] > textMaxWidth ?
                fontPage.glyphWidths[index] : textMaxWidth;
        }

        // For example, width 28 with a widest remaining glyph of 35 gives 28. A character missing
        // from page 0 counts as the sentinel glyph.
        return 1.0f * width / textMaxWidth * FontTable.FONT_SIZE_MAX;
    }

    protected float heightForSize(float size) {
        FontPage fontPage = renderer.findFontPage(null);
        // Inverse of the wrapLine scale: a 100-pixel line with a 50-pixel line height gives size
        // 70.
        return size / fontPage.lineHeight * FontTable.FONT_SIZE_MAX;
    }

    public ArrayList<String> getLines() {
        // An empty result is only logged; the same list object is returned either way.
        if (lineTexts.isEmpty()) {
            Logger.error(TAG, "error!!! split the text failed, something wrong!!!");
        }
        return lineTexts;
    }
}
