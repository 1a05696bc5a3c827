// Part of the protobuf-micro runtime stand-in (com.tencent.mobileqq.pb): the 32-bit integer fields (uint32, int32,
// sint32, enum), held in a Java int and coded as a varint; int32 and enum sign-extend a negative value to 64 bits.
package com.tencent.mobileqq.pb;

public abstract class PBIntegerField extends PBPrimitiveField<Integer> {
    PBIntegerField(int value) {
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
