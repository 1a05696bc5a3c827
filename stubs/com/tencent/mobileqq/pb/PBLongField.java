// Part of the protobuf-micro runtime stand-in (com.tencent.mobileqq.pb): the 64-bit integer fields (uint64, int64),
// held in a Java long and coded as a varint.
package com.tencent.mobileqq.pb;

public abstract class PBLongField extends PBPrimitiveField<Long> {
    PBLongField(long value) {
        super(value);
    }

    public long get() {
        return value;
    }

    public void set(long value) {
        setValue(value);
    }

    @Override
    int wireType() {
        return CodedOutputStreamMicro.WIRETYPE_VARINT;
    }

    @Override
    void writeValue(CodedOutputStreamMicro out, Long value) {
        out.writeRawVarint64(value);
    }

    @Override
    Long readValue(CodedInputStreamMicro in) throws InvalidProtocolBufferMicroException {
        return in.readRawVarint64();
    }

    @Override
    Long convert(Object defaultValue) {
        return ((Number) defaultValue).longValue();
    }
}
