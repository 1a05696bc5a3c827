// Part of the protobuf-micro runtime stand-in (com.tencent.mobileqq.pb): float, fixed 32 bits little-endian.
package com.tencent.mobileqq.pb;

public final class PBFloatField extends PBPrimitiveField<Float> {
    PBFloatField(float value) {
        super(value);
    }

    public float get() {
        return value;
    }

    public void set(float value) {
        setValue(value);
    }

    @Override
    int wireType() {
        return CodedOutputStreamMicro.WIRETYPE_FIXED32;
    }

    @Override
    void writeValue(CodedOutputStreamMicro out, Float value) {
        out.writeFixed32(Float.floatToIntBits(value));
    }

    @Override
    Float readValue(CodedInputStreamMicro in) throws InvalidProtocolBufferMicroException {
        return Float.intBitsToFloat(in.readFixed32());
    }

    @Override
    Float convert(Object defaultValue) {
        return ((Number) defaultValue).floatValue();
    }
}
