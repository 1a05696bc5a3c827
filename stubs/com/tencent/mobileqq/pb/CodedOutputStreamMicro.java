// Part of the protobuf-micro runtime stand-in (com.tencent.mobileqq.pb): writes the protobuf wire format.
package com.tencent.mobileqq.pb;

import java.io.ByteArrayOutputStream;

final class CodedOutputStreamMicro {
    static final int WIRETYPE_VARINT = 0;
    static final int WIRETYPE_FIXED64 = 1;
    static final int WIRETYPE_LENGTH_DELIMITED = 2;
    static final int WIRETYPE_START_GROUP = 3;
    static final int WIRETYPE_END_GROUP = 4;
    static final int WIRETYPE_FIXED32 = 5;

    private final ByteArrayOutputStream out = new ByteArrayOutputStream();

    void writeRawVarint64(long value) {
        while ((value & ~0x7FL) != 0) {
            out.write((int) ((value & 0x7F) | 0x80));
            value >>>= 7;
        }
        out.write((int) value);
    }

    void writeFixed32(int value) {
        for (int i = 0; i < 4; i++) {
            out.write((value >>> (8 * i)) & 0xFF);
        }
    }

    void writeFixed64(long value) {
        for (int i = 0; i < 8; i++) {
            out.write((int) (value >>> (8 * i)) & 0xFF);
        }
    }

    void writeBytes(byte[] bytes) {
        writeRawVarint64(bytes.length);
        out.write(bytes, 0, bytes.length);
    }

    byte[] toByteArray() {
        return out.toByteArray();
    }
}
