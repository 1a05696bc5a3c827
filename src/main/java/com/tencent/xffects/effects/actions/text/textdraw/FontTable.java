/*
 * Public holder for one font's metrics, glyph regions and character list, with a linear lookup
 * from a character to its first position in charList, or -1 when it is absent. FONT_SIZE_MAX is
 * also the raster size that TextRenderer and TextWrapper divide by to turn a target size into a
 * scale factor.
 */
package com.tencent.xffects.effects.actions.text.textdraw;

import java.util.List;

public class FontTable {
    public static final float FONT_SIZE_MAX = 35.0f;

    public float scale = 1.f;           // 当前缩放值
    public String fontName;             // 字体名称
    public List<Character> charList;    // 字体包含的字符
    public float advance;
    public TextureRegion[] glyphRegions; // 字符图片区域
    public float[] glyphWidths;         // 字体对应的字宽
    public float lineHeight;            // 行高
    public int ascent;
    public int descent;
    public int cellWidth;               // 每个字符cell所占宽度
    public int cellHeight;              // 每个字符cell所占高度

    /**
     * Compares unboxed chars one by one, so the cost grows with the list length; a null charList
     * throws NullPointerException.
     */
    public int indexOf(char c) {
        for (int i = 0; i < charList.size(); i++) {
            if (c == charList.get(i)) {
                return i;
            }
        }

        return -1;
    }
}
