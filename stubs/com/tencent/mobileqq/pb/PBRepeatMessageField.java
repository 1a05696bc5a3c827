// Part of the protobuf-micro runtime stand-in (com.tencent.mobileqq.pb): a repeated embedded-message field.
package com.tencent.mobileqq.pb;

public final class PBRepeatMessageField<T extends MessageMicro<T>> extends PBListField<T> {
    private final Class<T> messageClass;

    PBRepeatMessageField(Class<T> messageClass) {
        this.messageClass = messageClass;
    }

    @Override
    void writeTo(CodedOutputStreamMicro out, int tag) {
        for (T value : values) {
            out.writeRawVarint64(tag);
            value.writeValue(out, value);
        }
    }

    @Override
    boolean readFrom(CodedInputStreamMicro in, int tag) throws InvalidProtocolBufferMicroException {
        if ((tag & 7) != CodedOutputStreamMicro.WIRETYPE_LENGTH_DELIMITED) {
            return false;
        }
        T value = MessageMicro.newInstance(messageClass);
        value.readValue(in);
        values.add(value);
        return true;
    }
}
