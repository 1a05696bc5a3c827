// Stand-in for the protobuf-micro runtime (com.tencent.mobileqq.pb), not served by any registry: the base of
// every message field, with the init* factories the message classes use. Each field knows how to write and read
// its own values in the protobuf wire format; MessageMicro drives them from a message's __fieldMap__.
package com.tencent.mobileqq.pb;

public abstract class PBField<T> {

    public static PBUInt32Field initUInt32(int value) {
        return new PBUInt32Field(value);
    }

    public static PBUInt64Field initUInt64(long value) {
        return new PBUInt64Field(value);
    }

    public static PBInt32Field initInt32(int value) {
        return new PBInt32Field(value);
    }

    public static PBInt64Field initInt64(long value) {
        return new PBInt64Field(value);
    }

    public static PBSInt32Field initSInt32(int value) {
        return new PBSInt32Field(value);
    }

    public static PBEnumField initEnum(int value) {
        return new PBEnumField(value);
    }

    public static PBBoolField initBool(boolean value) {
        return new PBBoolField(value);
    }

    public static PBFloatField initFloat(float value) {
        return new PBFloatField(value);
    }

    public static PBDoubleField initDouble(double value) {
        return new PBDoubleField(value);
    }

    public static PBStringField initString(String value) {
        return new PBStringField(value);
    }

    public static PBBytesField initBytes(ByteStringMicro value) {
        return new PBBytesField(value);
    }

    /** A repeated scalar field whose elements are coded like {@code helper}'s type. */
    public static <T> PBRepeatField<T> initRepeat(PBField<T> helper) {
        return new PBRepeatField<T>(helper);
    }

    public static <T extends MessageMicro<T>> PBRepeatMessageField<T> initRepeatMessage(Class<T> messageClass) {
        return new PBRepeatMessageField<T>(messageClass);
    }

    public abstract boolean has();

    /** Unsets the field and gives it {@code defaultValue} (the default in the message's field map). */
    abstract void clear(Object defaultValue);

    /** The wire type of one value of this field's type. */
    int wireType() {
        throw new UnsupportedOperationException(getClass().getSimpleName() + " is not an element type");
    }

    void writeValue(CodedOutputStreamMicro out, T value) {
        throw new UnsupportedOperationException(getClass().getSimpleName() + " is not an element type");
    }

    T readValue(CodedInputStreamMicro in) throws InvalidProtocolBufferMicroException {
        throw new UnsupportedOperationException(getClass().getSimpleName() + " is not an element type");
    }

    /** Writes the field under {@code tag} if it is set. */
    abstract void writeTo(CodedOutputStreamMicro out, int tag);

    /**
     * Reads one occurrence of the field whose tag was just read; false when the tag's wire type
     * does not fit this field, so that the value is skipped like an unknown field.
     */
    abstract boolean readFrom(CodedInputStreamMicro in, int tag) throws InvalidProtocolBufferMicroException;
}
