// Stand-in for the protobuf-micro runtime's immutable byte string (com.tencent.mobileqq.pb), not served by any registry.
package com.tencent.mobileqq.pb;

import java.nio.charset.Charset;
import java.util.Arrays;

public final class ByteStringMicro {
    public static final ByteStringMicro EMPTY = new ByteStringMicro(new byte[0]);

    private static final Charset UTF8 = Charset.forName("UTF-8");
    private final byte[] bytes;

    private ByteStringMicro(byte[] bytes) {
        this.bytes = bytes;
    }

    public static ByteStringMicro copyFrom(byte[] bytes) {
        return new ByteStringMicro(bytes.clone());
    }

    public byte[] toByteArray() {
        return bytes.clone();
    }

    public String toStringUtf8() {
        return new String(bytes, UTF8);
    }

    byte[] bytes() {
        return bytes;
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof ByteStringMicro && Arrays.equals(bytes, ((ByteStringMicro) o).bytes);
    }

    @Override
    public int hashCode() {
        return Arrays.hashCode(bytes);
    }
}
