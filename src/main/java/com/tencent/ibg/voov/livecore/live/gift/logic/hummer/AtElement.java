/*
 * Parses one mention element from a message stream. HummerElement.readBody passes each typed value
 * to readValue, which stores it in a field. toString renders the element between "@:" and ":@"
 * markers, and of the stored fields only name and showLabel affect that output.
 */
package com.tencent.ibg.voov.livecore.live.gift.logic.hummer;

import com.tencent.qt.framework.util.IOUtils;

import java.io.IOException;
import java.io.InputStream;

public class AtElement extends HummerElement {
    private String name;
    private int index;
    private int count;
    private int kind;
    private int offset;
    private int extraValue;
    private boolean notify;
    private byte[] payload;
    private boolean showLabel; //show "L:" label


    public AtElement() {
        super(TYPE_AT_ELEMENT);
    }

    /**
     * With name "abc" and showLabel true the result is "@:L:abc:@"; with a null name it is "@::@"
     * and showLabel has no effect.
     */
    @Override
    public String toString() {
        StringBuilder builder = new StringBuilder();
        builder.append("@").append(":");
        if (this.name != null) {
            if (showLabel) {
                builder.append("L:");
            }
            builder.append(name);
        }
        builder.append(":").append("@");
        return builder.toString();
    }

    /**
     * Each known case consumes its value and returns length, so readBody does not skip after it;
     * an unknown type returns 0, and readBody then skips the declared length. Cases 0x05, 0x06 and
     * 0x08 consume a single byte, and 0x02 to 0x04 consume an int through IOUtils.
     */
    @Override
    protected int readValue(InputStream in, int type, int length) throws IOException {
        int readLen = 0;
        switch (type) {
            case 0x01:
                byte[] buffer = new byte[length];
                in.read(buffer);
                // The pairwise swap turns little-endian pairs into the big-endian order that the
                // "utf-16" charset assumes when there is no byte-order mark.
                HummerMessage.swapUtf16Bytes(buffer);
                setName(new String(buffer, "utf-16"));
                readLen = length;
                break;
            case 0x02:
                setCount((int) IOUtils.readInt(in, false));
                readLen = length;
                break;
            case 0x03:
                setIndex((int) IOUtils.readInt(in, false));
                readLen = length;
                break;
            case 0x04:
                setKind((int) IOUtils.readInt(in, false));
                readLen = length;
                break;
            case 0x05:
                setOffset(in.read());
                readLen = length;
                break;
            case 0x06:
                setExtraValue(in.read());
                readLen = length;
                break;
            case 0x07:
                byte[] payload = new byte[length];
                in.read(payload);
                setPayload(payload);
                readLen = length;
                break;
            case 0x08:
                int i = in.read();
                // Any nonzero byte gives true; in.read() returns -1 at end of stream, which also
                // gives true.
                setNotify(i == 0 ? false : true);
                readLen = length;
                break;
        }
        return readLen;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setIndex(int index) {
        this.index = index;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public void setKind(int kind) {
        this.kind = kind;
    }

    public void setOffset(int offset) {
        this.offset = offset;
    }

    public void setExtraValue(int extraValue) {
        this.extraValue = extraValue;
    }

    public void setNotify(boolean notify) {
        this.notify = notify;
    }

    public void setPayload(byte[] payload) {
        this.payload = payload;
    }
}
