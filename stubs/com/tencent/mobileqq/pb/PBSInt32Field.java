// Part of the protobuf-micro runtime stand-in (com.tencent.mobileqq.pb): sint32, a zigzag-coded varint.
package com.tencent.mobileqq.pb;

public final class PBSInt32Field extends PBIntegerField {
    PBSInt32Field(int value) {
        super(value);
    }

    @Override
    void writeValue(CodedOutputStreamMicro out, Integer value) {
        out.writeRawVarint64(((value << 1) ^ (value >> 31)) & 0xFFFFFFFFL);
    }

    @Override
    Integer readValue(CodedInputStreamMicro in) throws InvalidProtocolBufferMicroException {
        int n = (int) in.readRawVarint64();
        return (n >>> 1) ^ -(n & 1);
    }
}
