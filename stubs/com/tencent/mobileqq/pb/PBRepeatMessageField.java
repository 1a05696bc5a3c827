// Part of the protobuf-micro runtime stand-in (com.tencent.mobileqq.pb): a repeated embedded-message field.
package com.tencent.mobileqq.pb;

import java.util.ArrayList;
import java.util.List;

public final class PBRepeatMessageField<T extends MessageMicro<T>> extends PBField<List<T>> {
    private final Class<T> messageClass;
    private List<T> values = new ArrayList<T>();

    PBRepeatMessageField(Class<T> messageClass) {
        this.messageClass = messageClass;
    }

    public List<T> get() {
        return values;
    }

    public T get(int index) {
        return values.get(index);
    }

    public void set(List<T> list) {
        values = new ArrayList<T>(list);
    }

    public void add(T value) {
        values.add(value);
    }

    public int size() {
        return values.size();
    }

    @Override
    public boolean has() {
        return !values.isEmpty();
    }

    @Override
    void clear(Object defaultValue) {
        values = new ArrayList<T>();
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
