/*
 * Holds a typed byte block read from a stream as a one-byte type, a two-byte size and that many
 * data bytes. It also offers helpers for the block's length and its UTF-8 text.
 */
package com.tencent.ibg.voov.livecore.qtx.binaryio;

import com.tencent.qt.framework.util.IOUtils;

import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;

public class PrefixedBytes
{
    public int type;
    public byte[] data;

    public PrefixedBytes() {
    }

    public PrefixedBytes(final int type, final byte[] data) {
        this.type = type;
        this.data = data;
    }

    /**
     * Null data counts as length zero.
     */
    public int length() {
        return (this.data == null) ? 0 : this.data.length;
    }

    @Override
    public String toString() {
        // Null data, empty data and an encoding failure all yield the empty string.
        if (this.data != null && this.data.length > 0) {
            try {
                return new String(this.data, "utf-8");
            }
            catch (UnsupportedEncodingException ex) {}
        }
        return "";
    }

    public PrefixedBytes readFrom(final InputStream stream, final boolean big_endian) throws IOException {
        this.type = stream.read();
        final int data_size = IOUtils.readShort(stream, big_endian);
        // A size of zero or less leaves data untouched, so a reused instance keeps the bytes from
        // its earlier read.
        if (data_size > 0) {
            this.data = IOUtils.readBytes(stream, data_size);
        }
        return this;
    }
}
