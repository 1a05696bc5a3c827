/*
 * Base of the element types. parse reads a one-byte kind, creates an AtElement, TextElement or
 * FaceElement, and calls read. read takes a body length and walks the body as type-length-value
 * entries, handing each entry to the subclass's readValue. An unknown kind yields null and leaves
 * its body unread for the caller.
 */
package com.tencent.ibg.voov.livecore.live.gift.logic.hummer;

import com.tencent.qt.framework.util.IOUtils;

import java.io.IOException;
import java.io.InputStream;

public abstract class HummerElement {
    private int tag;

    protected HummerElement(int tag) {
        this.tag = tag;
    }

    protected abstract int readValue(InputStream in, int type, int length) throws IOException;

    /**
     * Each entry is counted as 3 header bytes plus its value. For example, length 10 with one
     * 4-byte entry leaves 10-3-4=3, so the loop reads another header. A value length of 0 or less
     * ends the body at once.
     */
    protected void readBody(InputStream in, final int length) throws IOException {
        int remaining = length;
        if (length > 0) {
            do {
                int vtype = in.read();
                int vlen = IOUtils.readShort(in, false);
                remaining = remaining - 3;

                if (vlen <= 0) return;

                int read = readValue(in, vtype, vlen);
                if (read <= 0) {
                    IOUtils.skip(in, vlen);
                }
                remaining = remaining - vlen;
            } while (remaining >= 3);
        }
    }

    public void read(InputStream in) throws IOException {
        int length = IOUtils.readShort(in, false);
        readBody(in, length);
    }

    public static HummerElement parse(InputStream in) throws IOException {
        HummerElement element = null;
        final int eType = in.read();
        switch (eType) {
            case TYPE_AT_ELEMENT:
                element = new AtElement();
                element.read(in);
                break;
            case TYPE_TEXT_ELEMENT:
                element = new TextElement();
                element.read(in);
                break;
            case TYPE_FACE_ELEMENT:
                element = new FaceElement();
                element.read(in);
                break;
        }
        return element;
    }

    protected static final int TYPE_TEXT_ELEMENT = 1;
    protected static final int TYPE_FACE_ELEMENT = 2;
    protected static final int TYPE_AT_ELEMENT = 0x64;
}
