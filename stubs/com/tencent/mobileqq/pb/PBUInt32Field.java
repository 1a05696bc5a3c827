// Part of the protobuf-micro runtime stand-in (com.tencent.mobileqq.pb): uint32, a varint of the value taken as unsigned.
package com.tencent.mobileqq.pb;

public final class PBUInt32Field extends PBPrimitiveField<Integer> {
    public static final PBUInt32Field __repeatHelper__ = new PBUInt32Field(0);

    PBUInt32Field(int value) {
        super(value);
    }

    public int get() {
        return value;
    }

    public void set(int value) {
        setValue(value);
    }

    @Override
    int wireType() {
        return CodedOutputStreamMicro.WIRETYPE_VARINT;
    }

    @Override
    void writeValue(CodedOutputStreamMicro out, Integer value) {
        out.writeRawVarint64(value & 0xFFFFFFFFL);
    }

    @Override
    Integer readValue(CodedInputStreamMicro in) throws InvalidProtocolBufferMicroException {
        return (int) in.readRawVarint64();
    }

    @Override
    Integer convert(Object defaultValue) {
        return ((Number) defaultValue).intValue();
    }
}
