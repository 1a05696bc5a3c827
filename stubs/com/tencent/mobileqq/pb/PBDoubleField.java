// Part of the protobuf-micro runtime stand-in (com.tencent.mobileqq.pb): double, fixed 64 bits little-endian.
package com.tencent.mobileqq.pb;

public final class PBDoubleField extends PBPrimitiveField<Double> {
    public static final PBDoubleField __repeatHelper__ = new PBDoubleField(0D);

    PBDoubleField(double value) {
        super(value);
    }

    public double get() {
        return value;
    }

    public void set(double value) {
        setValue(value);
    }

    @Override
    int wireType() {
        return CodedOutputStreamMicro.WIRETYPE_FIXED64;
    }

    @Override
    void writeValue(CodedOutputStreamMicro out, Double value) {
        out.writeFixed64(Double.doubleToLongBits(value));
    }

    @Override
    Double readValue(CodedInputStreamMicro in) throws InvalidProtocolBufferMicroException {
        return Double.longBitsToDouble(in.readFixed64());
    }

    @Override
    Double convert(Object defaultValue) {
        return ((Number) defaultValue).doubleValue();
    }
}
