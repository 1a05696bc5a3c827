// Part of the protobuf-micro runtime stand-in (com.tencent.mobileqq.pb): int32, a varint of the value sign-extended to 64 bits.
package com.tencent.mobileqq.pb;

public final class PBInt32Field extends PBPrimitiveField<Integer> {
    public static final PBInt32Field __repeatHelper__ = new PBInt32Field(0);

    PBInt32Field(int value) {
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
        out.writeRawVarint64(value);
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
