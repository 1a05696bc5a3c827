// Part of the protobuf-micro runtime stand-in (com.tencent.mobileqq.pb): a repeated scalar field. Written packed
// when its tag carries wire type 2, else one tag per element; read in either form.
package com.tencent.mobileqq.pb;

public final class PBRepeatField<T> extends PBListField<T> {
    private final PBField<T> helper;

    PBRepeatField(PBField<T> helper) {
        this.helper = helper;
    }

    @Override
    void writeTo(CodedOutputStreamMicro out, int tag) {
        if (values.isEmpty()) {
            return;
        }
        if ((tag & 7) == CodedOutputStreamMicro.WIRETYPE_LENGTH_DELIMITED
                && helper.wireType() != CodedOutputStreamMicro.WIRETYPE_LENGTH_DELIMITED) {
            CodedOutputStreamMicro packed = new CodedOutputStreamMicro();
            for (T value : values) {
                helper.writeValue(packed, value);
            }
            out.writeRawVarint64(tag);
            out.writeBytes(packed.toByteArray());
            return;
        }
        for (T value : values) {
            out.writeRawVarint64(tag);
            helper.writeValue(out, value);
        }
    }

    @Override
    boolean readFrom(CodedInputStreamMicro in, int tag) throws InvalidProtocolBufferMicroException {
        int wireType = tag & 7;
        if (wireType == helper.wireType()) {
            values.add(helper.readValue(in));
            return true;
        }
        if (wireType != CodedOutputStreamMicro.WIRETYPE_LENGTH_DELIMITED) {
            return false;
        }
        int oldLimit = in.pushLimit(in.readLength());
        while (!in.isAtEnd()) {
            values.add(helper.readValue(in));
        }
        in.popLimit(oldLimit);
        return true;
    }
}
