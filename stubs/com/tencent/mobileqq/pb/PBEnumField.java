// Part of the protobuf-micro runtime stand-in (com.tencent.mobileqq.pb): enum, coded like int32.
package com.tencent.mobileqq.pb;

public final class PBEnumField extends PBPrimitiveField<Integer> {
    public static final PBEnumField __repeatHelper__ = new PBEnumField(0);

    PBEnumField(int value) {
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
