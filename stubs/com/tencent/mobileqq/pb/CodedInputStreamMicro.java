// Part of the protobuf-micro runtime stand-in (com.tencent.mobileqq.pb): reads the protobuf wire format.
package com.tencent.mobileqq.pb;

import java.util.Arrays;

final class CodedInputStreamMicro {
    private final byte[] buffer;
    private int pos;
    private int limit;

    CodedInputStreamMicro(byte[] buffer, int offset, int length) {
        this.buffer = buffer;
        this.pos = offset;
        this.limit = offset + length;
    }

    boolean isAtEnd() {
        return pos >= limit;
    }

    /** Reads a tag; a tag of field number 0 is invalid. */
    int readTag() throws InvalidProtocolBufferMicroException {
        int tag = (int) readRawVarint64();
        if ((tag >>> 3) == 0) {
            throw new InvalidProtocolBufferMicroException("Protocol message contained an invalid tag (zero).");
        }
        return tag;
    }

    long readRawVarint64() throws InvalidProtocolBufferMicroException {
        long result = 0;
        for (int shift = 0; shift < 64; shift += 7) {
            byte b = readRawByte();
            result |= (long) (b & 0x7F) << shift;
            if ((b & 0x80) == 0) {
                return result;
            }
        }
        throw new InvalidProtocolBufferMicroException("CodedInputStream encountered a malformed varint.");
    }

    int readFixed32() throws InvalidProtocolBufferMicroException {
        int result = 0;
        for (int i = 0; i < 4; i++) {
            result |= (readRawByte() & 0xFF) << (8 * i);
        }
        return result;
    }

    long readFixed64() throws InvalidProtocolBufferMicroException {
        long result = 0;
        for (int i = 0; i < 8; i++) {
            result |= (long) (readRawByte() & 0xFF) << (8 * i);
        }
        return result;
    }

    byte[] readBytes() throws InvalidProtocolBufferMicroException {
        int size = readLength();
        byte[] bytes = Arrays.copyOfRange(buffer, pos, pos + size);
        pos += size;
        return bytes;
    }

    /** Reads a length prefix and checks that that many bytes remain. */
    int readLength() throws InvalidProtocolBufferMicroException {
        long size = readRawVarint64();
        if (size < 0 || size > limit - pos) {
            throw truncated();
        }
        return (int) size;
    }

    /** Restricts reading to the next {@code length} bytes; returns the old limit for popLimit. */
    int pushLimit(int length) {
        int old = limit;
        limit = pos + length;
        return old;
    }

    void popLimit(int oldLimit) {
        limit = oldLimit;
    }

    /** Skips the value of a field whose tag was just read. */
    void skipField(int tag) throws InvalidProtocolBufferMicroException {
        switch (tag & 7) {
            case CodedOutputStreamMicro.WIRETYPE_VARINT:
                readRawVarint64();
                return;
            case CodedOutputStreamMicro.WIRETYPE_FIXED64:
                skip(8);
                return;
            case CodedOutputStreamMicro.WIRETYPE_LENGTH_DELIMITED:
                skip(readLength());
                return;
            case CodedOutputStreamMicro.WIRETYPE_START_GROUP:
                while (true) {
                    if (isAtEnd()) {
                        throw truncated();
                    }
                    int inner = readTag();
                    if ((inner & 7) == CodedOutputStreamMicro.WIRETYPE_END_GROUP) {
                        if ((inner >>> 3) != (tag >>> 3)) {
                            throw new InvalidProtocolBufferMicroException("Protocol message end-group tag did not match expected tag.");
                        }
                        return;
                    }
                    skipField(inner);
                }
            case CodedOutputStreamMicro.WIRETYPE_FIXED32:
                skip(4);
                return;
            default:
                throw new InvalidProtocolBufferMicroException("Protocol message tag had invalid wire type.");
        }
    }

    private void skip(int size) throws InvalidProtocolBufferMicroException {
        if (size > limit - pos) {
            throw truncated();
        }
        pos += size;
    }

    private byte readRawByte() throws InvalidProtocolBufferMicroException {
        if (pos >= limit) {
            throw truncated();
        }
        return buffer[pos++];
    }

    private static InvalidProtocolBufferMicroException truncated() {
        return new InvalidProtocolBufferMicroException(
                "While parsing a protocol message, the input ended unexpectedly in the middle of a field.");
    }
}
