// Part of the protobuf-micro runtime stand-in (com.tencent.mobileqq.pb): uint32, a varint of the value taken as unsigned.
package com.tencent.mobileqq.pb;

public final class PBUInt32Field extends PBIntegerField {
    public static final PBUInt32Field __repeatHelper__ = new PBUInt32Field(0);

    PBUInt32Field(int value) {
        super(value);
    }

    @Override
    void writeValue(CodedOutputStreamMicro out, Integer value) {
        out.writeRawVarint64(value & 0xFFFFFFFFL);
    }
}
