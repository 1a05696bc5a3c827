package com.tencent.qt.framework.util;

import java.io.EOFException;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Stand-in for the QT framework's binary stream helpers (not served anywhere): fixed-width
 * numbers, length-prefixed blocks and C strings. The boolean argument picks big-endian (true) or
 * little-endian (false) order; the forms without it use big-endian (network) order.
 */
public class IOUtils {

    public static byte[] readBytes(InputStream in, int count) throws IOException {
        byte[] data = new byte[Math.max(count, 0)];
        int off = 0;
        while (off < data.length) {
            int n = in.read(data, off, data.length - off);
            if (n < 0) {
                throw new EOFException();
            }
            off += n;
        }
        return data;
    }

    public static long readNumber(InputStream in, int size, boolean bigEndian) throws IOException {
        return parseNumber(readBytes(in, size), bigEndian);
    }

    public static long readInt(InputStream in) throws IOException {
        return readNumber(in, 4, true);
    }

    public static long readInt(InputStream in, boolean bigEndian) throws IOException {
        return readNumber(in, 4, bigEndian);
    }

    public static int readShort(InputStream in) throws IOException {
        return (int) readNumber(in, 2, true);
    }

    public static int readShort(InputStream in, boolean bigEndian) throws IOException {
        return (int) readNumber(in, 2, bigEndian);
    }

    public static void writeInt(OutputStream out, long value) throws IOException {
        out.write(numberToBytes(value, 4, true));
    }

    public static void writeInt(OutputStream out, long value, boolean bigEndian) throws IOException {
        out.write(numberToBytes(value, 4, bigEndian));
    }

    public static void writeShort(OutputStream out, int value) throws IOException {
        out.write(numberToBytes(value, 2, true));
    }

    public static byte[] numberToBytes(long value, int size, boolean bigEndian) {
        byte[] out = new byte[size];
        for (int i = 0; i < size; i++) {
            byte b = (byte) (value >>> (8 * i));
            out[bigEndian ? size - 1 - i : i] = b;
        }
        return out;
    }

    public static int parseInteger(byte[] data, boolean bigEndian) {
        return (int) parseNumber(data, bigEndian);
    }

    private static long parseNumber(byte[] data, boolean bigEndian) {
        long value = 0;
        for (int i = 0; i < data.length; i++) {
            int b = data[bigEndian ? i : data.length - 1 - i] & 0xff;
            value = (value << 8) | b;
        }
        return value;
    }

    /**
     * A 2-byte length, then that many bytes.
     */
    public static byte[] readWLenData(InputStream in, boolean bigEndian) throws IOException {
        int len = readShort(in, bigEndian);
        return readBytes(in, len);
    }

    /**
     * Bytes up to a NUL (or the end of the stream), decoded with the charset.
     */
    public static String readCString(InputStream in, String charset) throws IOException {
        java.io.ByteArrayOutputStream bos = new java.io.ByteArrayOutputStream();
        int b;
        while ((b = in.read()) > 0) {
            bos.write(b);
        }
        return new String(bos.toByteArray(), charset);
    }

    public static void skip(InputStream in, long count) throws IOException {
        long left = count;
        while (left > 0) {
            long n = in.skip(left);
            if (n <= 0) {
                if (in.read() < 0) {
                    return;
                }
                n = 1;
            }
            left -= n;
        }
    }

    public static boolean startWiths(byte[] data, byte[] prefix) {
        if (data == null || prefix == null || data.length < prefix.length) {
            return false;
        }
        for (int i = 0; i < prefix.length; i++) {
            if (data[i] != prefix[i]) {
                return false;
            }
        }
        return true;
    }

    public static boolean endWiths(byte[] data, byte[] suffix) {
        if (data == null || suffix == null || data.length < suffix.length) {
            return false;
        }
        int off = data.length - suffix.length;
        for (int i = 0; i < suffix.length; i++) {
            if (data[off + i] != suffix[i]) {
                return false;
            }
        }
        return true;
    }
}
