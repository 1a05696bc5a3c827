/*
 * Holds one text element that renders as plain or tip text. readValue reads each value's bytes
 * first, then stores them by type: text (0x01), a 16-byte id with any trailing bytes (0x02), a
 * label (0x03) or tip text (0x04). setText and setTipText also switch type, and toString uses type
 * to choose what it returns.
 */
package com.tencent.ibg.voov.livecore.live.gift.logic.hummer;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;

public class TextElement extends HummerElement {
    private String text;
    private TextType type = TextType.none;
    private String label;
    private String tipText;
    private byte[] uuid;
    private byte[] extraBytes;

    public TextElement() {
        super(TYPE_TEXT_ELEMENT);
    }

    public void setText(String text) {
        this.type = TextType.word;
        this.text = text;
    }

    public void setTipText(String tipText) {
        this.type = TextType.tip;
        this.tipText = tipText;
    }

    @Override
    public String toString() {
        // none gives an empty string; link falls through to Object's toString.
        return type.equals(TextType.none) ? "" : type.equals(TextType.word) ? text : type.equals(TextType.tip) ? tipText : super.toString();
    }

    @Override
    protected int readValue(InputStream in, int type, int length) throws IOException {
        byte[] buffer = new byte[length];
        int n = in.read(buffer);
        switch (type) {
            case 0x01:
                HummerMessage.swapUtf16Bytes(buffer);
                setText(new String(buffer, "utf-16"));
                break;
            case 0x02:
                // A buffer shorter than 16 bytes leaves the rest of uuid zero.
                int uuidLen = 16;
                ByteArrayInputStream bais = new ByteArrayInputStream(buffer);
                this.uuid = new byte[uuidLen];
                bais.read(uuid);
                if (bais.available() > 0) {
                    this.extraBytes = new byte[bais.available()];
                    bais.read(this.extraBytes);
                }
                break;
            case 0x03:
                HummerMessage.swapUtf16Bytes(buffer);
                this.label = new String(buffer, "utf-16");
                break;
            case 0x04:
                HummerMessage.swapUtf16Bytes(buffer);
                setTipText(new String(buffer, "utf-16"));
                break;
        }
        // Returns the count that in.read filled, so -1 at end of stream makes readBody skip the
        // declared length.
        return n;
    }
}
