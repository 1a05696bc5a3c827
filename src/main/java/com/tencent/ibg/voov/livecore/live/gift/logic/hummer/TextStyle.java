/*
 * Holds the text style of a message, with defaults for color, size, decoration, alignment and
 * font. readFrom replaces all of them from the stream in a fixed order: an int color, four single
 * bytes, then a length-prefixed UTF-16 font name.
 */
package com.tencent.ibg.voov.livecore.live.gift.logic.hummer;

import com.tencent.qt.framework.util.IOUtils;

import java.io.IOException;
import java.io.InputStream;

public class TextStyle {

    public static TextStyle DEFAULT = new TextStyle();

    private int color = 0xffffff;
    private int fontSize = 9;
    private int styleFlag;
    private int decoration = 1;
    private int alignment = 0;
    private String fontName = "宋体";

    public void setColor(int color) {
        this.color = color;
    }

    public void setFontSize(int fontSize) {
        this.fontSize = fontSize;
    }

    public void setStyleFlag(int styleFlag) {
        this.styleFlag = styleFlag;
    }

    public void setDecoration(int decoration) {
        this.decoration = decoration;
    }

    public void setAlignment(int alignment) {
        this.alignment = alignment;
    }

    public void setFontName(String fontName) {
        this.fontName = fontName;
    }

    public void readFrom(InputStream in) throws IOException {
        setColor((int) IOUtils.readInt(in, false));
        setFontSize(in.read());
        setStyleFlag(in.read());
        setDecoration(in.read());
        setAlignment(in.read());
        // A zero-length name sets fontName to null instead of keeping the default.
        String font = HummerMessage.readUtf16String(in, false);
        setFontName(font);
    }
}
