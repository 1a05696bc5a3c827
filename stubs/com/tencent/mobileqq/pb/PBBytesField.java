// Part of the protobuf-micro runtime stand-in (com.tencent.mobileqq.pb): bytes, length-delimited.
package com.tencent.mobileqq.pb;

public final class PBBytesField extends PBPrimitiveField<ByteStringMicro> {
    PBBytesField(ByteStringMicro value) {
        super(value);
    }

    public ByteStringMicro get() {
        return value;
    }

    public void set(ByteStringMicro value) {
        setValue(value);
    }

    @Override
    int wireType() {
        return CodedOutputStreamMicro.WIRETYPE_LENGTH_DELIMITED;
    }

    @Override
    void writeValue(CodedOutputStreamMicro out, ByteStringMicro value) {
        out.writeBytes(value.bytes());
    }

    @Override
    ByteStringMicro readValue(CodedInputStreamMicro in) throws InvalidProtocolBufferMicroException {
        return ByteStringMicro.copyFrom(in.readBytes());
    }

    @Override
    ByteStringMicro convert(Object defaultValue) {
        return (ByteStringMicro) defaultValue;
    }
}
