// Part of the protobuf-micro runtime stand-in (com.tencent.mobileqq.pb): a single scalar field with its has-flag.
package com.tencent.mobileqq.pb;

public abstract class PBPrimitiveField<T> extends PBField<T> {
    private final T initValue;
    T value;
    private boolean hasFlag;

    PBPrimitiveField(T value) {
        this.initValue = value;
        this.value = value;
    }

    void setValue(T value) {
        this.value = value;
        this.hasFlag = true;
    }

    @Override
    public boolean has() {
        return hasFlag;
    }

    @Override
    void clear(Object defaultValue) {
        value = defaultValue == null ? initValue : convert(defaultValue);
        hasFlag = false;
    }

    /** The value of a field-map default for this type. */
    abstract T convert(Object defaultValue);

    @Override
    void writeTo(CodedOutputStreamMicro out, int tag) {
        if (hasFlag) {
            out.writeRawVarint64(tag);
            writeValue(out, value);
        }
    }

    @Override
    boolean readFrom(CodedInputStreamMicro in, int tag) throws InvalidProtocolBufferMicroException {
        if ((tag & 7) != wireType()) {
            return false;
        }
        setValue(readValue(in));
        return true;
    }
}
