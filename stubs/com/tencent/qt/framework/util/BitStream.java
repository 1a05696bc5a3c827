package com.tencent.qt.framework.util;

import java.util.Arrays;

/**
 * Stand-in for the QT framework's receive buffer: a growable byte buffer whose sizes and reads are
 * counted in bits, as its callers count them (only whole bytes are ever written).
 */
public class BitStream {

    private byte[] buf = new byte[1024];
    private int readPos;
    private int writePos;

    /**
     * Appends len bytes of data from off; the flag is the callers' "copy" marker and changes nothing.
     */
    public void write(byte[] data, int off, int len, boolean copy) {
        if (writePos + len > buf.length) {
            buf = Arrays.copyOf(buf, Math.max(buf.length * 2, writePos + len));
        }
        System.arraycopy(data, off, buf, writePos, len);
        writePos += len;
    }

    /** Unread size in bits. */
    public int available() {
        return (writePos - readPos) * 8;
    }

    /** The next bits (whole bytes, big-endian) without consuming them. */
    public long preReadBits(int bits) {
        long value = 0;
        for (int i = 0; i < bits / 8; i++) {
            value = (value << 8) | (buf[readPos + i] & 0xff);
        }
        return value;
    }

    public void skip(int bits) {
        readPos += bits / 8;
    }

    public int read(byte[] out) {
        int n = Math.min(out.length, writePos - readPos);
        System.arraycopy(buf, readPos, out, 0, n);
        readPos += n;
        return n;
    }

    /** Drops the bytes already read. */
    public void compact() {
        System.arraycopy(buf, readPos, buf, 0, writePos - readPos);
        writePos -= readPos;
        readPos = 0;
    }

    public byte[] toByteArray() {
        return Arrays.copyOfRange(buf, readPos, writePos);
    }
}
