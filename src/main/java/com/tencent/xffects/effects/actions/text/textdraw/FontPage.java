package com.tencent.xffects.effects.actions.text.textdraw;

import java.util.ArrayList;
import java.util.List;

/**
 * The glyphs of one font in the text atlas: the characters, their widths and atlas regions, and
 * the cell and font metrics the renderer laid them out with.
 */
public class FontPage {
    public String name;
    public final List<Character> chars = new ArrayList<>();
    public float[] glyphWidths;
    public TextureRegion[] glyphRegions;
    public TextureRegion atlasRegion;
    public float textHeight;
    public float ascent;
    public float descent;
    public float maxGlyphWidth;
    public float lineHeight;
    /** Space kept around each glyph in its cell. */
    public int paddingX = 2;
    public int paddingY = 2;
    public int cellWidth;
    public int cellHeight;
    public int columns;
    public int rows;
}
