// Stand-in for the protobuf-micro runtime's message base (com.tencent.mobileqq.pb), not served by any registry.
// A message class declares its fields as public PBField members (or embedded MessageMicro members) and a static
// __fieldMap__ made by initFieldMap: parallel arrays of tags ((field number << 3) | wire type), the members'
// names and their defaults. This class finds the members by reflection and writes them in field-number order
// in the protobuf wire format; reading skips fields it does not know.
package com.tencent.mobileqq.pb;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.util.Arrays;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public abstract class MessageMicro<T extends MessageMicro<T>> extends PBField<T> {
    private static final Map<Class<?>, FieldMap> MAPS = new ConcurrentHashMap<Class<?>, FieldMap>();
    private boolean hasFlag;

    public static FieldMap initFieldMap(int[] tags, String[] names, Object[] defaults, Class<?> messageClass) {
        return new FieldMap(tags, names, defaults, messageClass);
    }

    /** The wire layout of one message class. */
    public static final class FieldMap {
        final Class<?> messageClass;
        final Entry[] entries;
        final Map<Integer, Entry> byNumber = new HashMap<Integer, Entry>();

        FieldMap(int[] tags, String[] names, Object[] defaults, Class<?> messageClass) {
            if (tags.length != names.length || tags.length != defaults.length) {
                throw new IllegalArgumentException(messageClass.getName() + ": field map arrays differ in length");
            }
            this.messageClass = messageClass;
            entries = new Entry[tags.length];
            for (int i = 0; i < tags.length; i++) {
                try {
                    Field field = messageClass.getDeclaredField(names[i]);
                    field.setAccessible(true);
                    entries[i] = new Entry(tags[i], defaults[i], field);
                } catch (NoSuchFieldException e) {
                    throw new IllegalArgumentException(messageClass.getName() + " has no field " + names[i], e);
                }
                byNumber.put(tags[i] >>> 3, entries[i]);
            }
            Arrays.sort(entries, new Comparator<Entry>() {
                @Override
                public int compare(Entry a, Entry b) {
                    return (a.tag >>> 3) - (b.tag >>> 3);
                }
            });
        }
    }

    static final class Entry {
        final int tag;
        final Object defaultValue;
        final Field field;

        Entry(int tag, Object defaultValue, Field field) {
            this.tag = tag;
            this.defaultValue = defaultValue;
            this.field = field;
        }
    }

    public final byte[] toByteArray() {
        CodedOutputStreamMicro out = new CodedOutputStreamMicro();
        for (Entry entry : fieldMap().entries) {
            PBField<?> field = field(entry);
            if (field != null) {
                field.writeTo(out, entry.tag);
            }
        }
        return out.toByteArray();
    }

    public final T mergeFrom(byte[] data) throws InvalidProtocolBufferMicroException {
        return mergeFrom(data, 0, data.length);
    }

    public final T mergeFrom(byte[] data, int offset, int length) throws InvalidProtocolBufferMicroException {
        mergeFrom(new CodedInputStreamMicro(data, offset, length));
        return self();
    }

    private void mergeFrom(CodedInputStreamMicro in) throws InvalidProtocolBufferMicroException {
        FieldMap map = fieldMap();
        while (!in.isAtEnd()) {
            int tag = in.readTag();
            Entry entry = map.byNumber.get(tag >>> 3);
            PBField<?> field = entry == null ? null : field(entry);
            if (entry != null && field == null) {
                field = newInstance(entry.field.getType().asSubclass(MessageMicro.class));
                try {
                    entry.field.set(this, field);
                } catch (IllegalAccessException e) {
                    throw new IllegalStateException(e);
                }
            }
            if (field == null || !field.readFrom(in, tag)) {
                in.skipField(tag);
            }
        }
    }

    public T get() {
        return self();
    }

    /** Makes this message a copy of {@code value} and marks it set. */
    public void set(T value) {
        byte[] data = value.toByteArray();
        clear(null);
        try {
            mergeFrom(data);
        } catch (InvalidProtocolBufferMicroException e) {
            throw new IllegalStateException(e);
        }
        hasFlag = true;
    }

    /** True once set or read, or when any of its fields is set. */
    @Override
    public boolean has() {
        if (hasFlag) {
            return true;
        }
        for (Entry entry : fieldMap().entries) {
            PBField<?> field = field(entry);
            if (field != null && field.has()) {
                return true;
            }
        }
        return false;
    }

    /** Unsets every field, giving each the default of the field map. */
    @Override
    void clear(Object defaultValue) {
        for (Entry entry : fieldMap().entries) {
            PBField<?> field = field(entry);
            if (field != null) {
                field.clear(entry.defaultValue);
            }
        }
        hasFlag = false;
    }

    @Override
    int wireType() {
        return CodedOutputStreamMicro.WIRETYPE_LENGTH_DELIMITED;
    }

    @Override
    void writeValue(CodedOutputStreamMicro out, T value) {
        out.writeBytes(value.toByteArray());
    }

    /** Reads a length-delimited message into this one. */
    @Override
    T readValue(CodedInputStreamMicro in) throws InvalidProtocolBufferMicroException {
        int oldLimit = in.pushLimit(in.readLength());
        mergeFrom(in);
        in.popLimit(oldLimit);
        hasFlag = true;
        return self();
    }

    @Override
    void writeTo(CodedOutputStreamMicro out, int tag) {
        if (has()) {
            out.writeRawVarint64(tag);
            writeValue(out, self());
        }
    }

    @Override
    boolean readFrom(CodedInputStreamMicro in, int tag) throws InvalidProtocolBufferMicroException {
        if ((tag & 7) != CodedOutputStreamMicro.WIRETYPE_LENGTH_DELIMITED) {
            return false;
        }
        readValue(in);
        return true;
    }

    @SuppressWarnings("unchecked")
    private T self() {
        return (T) this;
    }

    private PBField<?> field(Entry entry) {
        try {
            return (PBField<?>) entry.field.get(this);
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
    }

    private FieldMap fieldMap() {
        FieldMap map = MAPS.get(getClass());
        if (map == null) {
            try {
                Field field = getClass().getDeclaredField("__fieldMap__");
                field.setAccessible(true);
                map = (FieldMap) field.get(null);
            } catch (ReflectiveOperationException e) {
                throw new IllegalStateException(getClass().getName() + " has no __fieldMap__", e);
            }
            MAPS.put(getClass(), map);
        }
        return map;
    }

    static <M extends MessageMicro<?>> M newInstance(Class<M> messageClass) {
        try {
            Constructor<M> constructor = messageClass.getDeclaredConstructor();
            constructor.setAccessible(true);
            return constructor.newInstance();
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException("cannot create " + messageClass.getName(), e);
        }
    }
}
