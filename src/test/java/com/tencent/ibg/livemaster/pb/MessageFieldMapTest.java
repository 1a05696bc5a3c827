/*
 * Loads every class in the package of PBRoom and, for each message class, sets every non-static
 * PBField alone, serialises it and decodes the first key. Where a *_FIELD_NUMBER constant exists,
 * the key's field number must match it. The bytes are then parsed into a fresh message, which must
 * have only that field set and must re-encode to identical bytes. Failures are collected, not
 * thrown, so one run lists every broken field.
 */
package com.tencent.ibg.livemaster.pb;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.tencent.mobileqq.pb.ByteStringMicro;
import com.tencent.mobileqq.pb.MessageMicro;
import com.tencent.mobileqq.pb.PBField;
import com.tencent.mobileqq.pb.PBRepeatField;
import com.tencent.mobileqq.pb.PBRepeatMessageField;

import java.io.File;
import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.lang.reflect.ParameterizedType;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;

/**
 * Every message of the package, field by field: a field set alone is written under the number
 * its *_FIELD_NUMBER constant gives, and reads back into that field and no other. A __fieldMap__
 * whose tag, name or wire type disagrees with the fields fails here.
 */
public class MessageFieldMapTest {

    @Test
    public void everyFieldTravelsUnderItsOwnNumber() throws Exception {
        // The package directory is found from the code source of PBRoom, so the classes must sit
        // in a directory on disk.
        File dir = new File(PBRoom.class.getProtectionDomain().getCodeSource().getLocation().toURI().getPath(),
                PBRoom.class.getPackage().getName().replace('.', '/'));
        String[] files = dir.list();
        // Sorting gives a stable message order and failure report, since File.list promises no
        // order.
        Arrays.sort(files);
        List<String> failures = new ArrayList<>();
        int messages = 0;
        for (String file : files) {
            // Nested class files yield binary names with '$', which Class.forName accepts.
            Class<?> type = Class.forName(PBRoom.class.getPackage().getName() + "." + file.replace(".class", ""));
            if (!MessageMicro.class.isAssignableFrom(type)) {
                continue;
            }
            messages++;
            for (Field field : type.getDeclaredFields()) {
                if (!Modifier.isStatic(field.getModifiers()) && PBField.class.isAssignableFrom(field.getType())) {
                    String failure = check(type, field);
                    if (failure != null) {
                        failures.add(type.getSimpleName() + "." + field.getName() + ": " + failure);
                    }
                }
            }
        }
        // Guards against an empty or wrong directory, which would otherwise pass with nothing
        // checked.
        assertTrue("found " + messages, messages > 700);
        // Comparing with "" makes a failure print every collected problem in the assertion
        // message.
        assertEquals("", String.join("\n", failures));
    }

    private static String check(Class<?> type, Field field) throws Exception {
        // A fresh message per field means no other field is set.
        MessageMicro<?> message = create(type);
        fill(field, field.get(message));
        byte[] data = message.toByteArray();
        // fill gives the field a non-default value, so empty output means the field was never
        // written.
        if (data.length == 0) {
            return "not written";
        }
        // Decodes the first key varint: 7 bits per byte, low bits first, high bit meaning more
        // follows. For example 0xA2 0x01 gives 34 + 128 = 162, which is field 20 with wire type 2.
        long tag = 0;
        for (int i = 0, shift = 0; i < 5; i++, shift += 7) {
            tag |= (long) (data[i] & 0x7F) << shift;
            if ((data[i] & 0x80) == 0) {
                break;
            }
        }
        try {
            // A field named room_id would be looked up as ROOM_ID_FIELD_NUMBER.
            int number = type.getField(field.getName().toUpperCase() + "_FIELD_NUMBER").getInt(null);
            if (number != tag >>> 3) {
                return "written as field " + (tag >>> 3) + ", constant says " + number;
            }
        } catch (NoSuchFieldException noConstant) {
            // the number is only in the map
        }
        // mergeFrom routes tags through the message's field map, so a wrong map puts the value
        // into another field or drops it.
        MessageMicro<?> decoded = create(type).mergeFrom(data);
        for (Field other : type.getDeclaredFields()) {
            if (!other.equals(field) && !Modifier.isStatic(other.getModifiers()) && PBField.class.isAssignableFrom(other.getType())
                    && other.get(decoded) != null && ((PBField<?>) other.get(decoded)).has()) {
                return "read back into " + other.getName();
            }
        }
        if (!((PBField<?>) field.get(decoded)).has()) {
            return "not read back";
        }
        // Byte equality also catches a wire-type disagreement that decoding survives.
        if (!Arrays.equals(data, decoded.toByteArray())) {
            return "read back differently";
        }
        return null;
    }

    /** Gives the field a value that differs from its default. */
    private static void fill(Field field, Object value) throws Exception {
        // A nested message field gets a fresh empty instance through set, which marks it present.
        if (value instanceof MessageMicro) {
            set(value, field.getType(), create(field.getType()));
        } else if (value instanceof PBRepeatMessageField) {
            ((PBRepeatMessageField) value).add(create(elementType(field)));
        } else if (value instanceof PBRepeatField) {
            // The element class comes from the field's generic type; 300 and 1.5 differ from the
            // zero defaults.
            Class<?> element = elementType(field);
            ((PBRepeatField) value).add(element == String.class ? "x" : element == Long.class ? (Object) 300L
                    : element == Double.class ? (Object) 1.5 : (Object) 300);
        } else {
            // Scalars are read through get and then moved off their current value by adding 300 or
            // 1.5, flipping a boolean or appending "x", so the new value differs from the default.
            Object current = value.getClass().getMethod("get").invoke(value);
            if (current instanceof Integer) {
                set(value, int.class, (Integer) current + 300);
            } else if (current instanceof Long) {
                set(value, long.class, (Long) current + 300);
            } else if (current instanceof Boolean) {
                set(value, boolean.class, !(Boolean) current);
            } else if (current instanceof Float) {
                set(value, float.class, (Float) current + 1.5f);
            } else if (current instanceof Double) {
                set(value, double.class, (Double) current + 1.5);
            } else if (current instanceof String) {
                set(value, String.class, current + "x");
            } else {
                set(value, ByteStringMicro.class, ByteStringMicro.copyFrom(new byte[] {1, 2}));
            }
        }
    }

    /**
     * Picks a one-argument set whose parameter accepts the given type, and the last match wins.
     * With no match, set stays null and invoke throws, failing the test.
     */
    private static void set(Object target, Class<?> parameter, Object value) throws Exception {
        Method set = null;
        for (Method method : target.getClass().getMethods()) {
            if (method.getName().equals("set") && method.getParameterTypes().length == 1
                    && method.getParameterTypes()[0].isAssignableFrom(parameter)) {
                set = method;
            }
        }
        set.invoke(target, value);
    }

    private static Class<?> elementType(Field field) {
        // Needs the field declared with a parameterized type such as a repeated field of Long.
        return (Class<?>) ((ParameterizedType) field.getGenericType()).getActualTypeArguments()[0];
    }

    private static MessageMicro<?> create(Class<?> type) throws Exception {
        // Opens the no-argument constructor so that non-public constructors also work.
        Constructor<?> constructor = type.getDeclaredConstructor();
        constructor.setAccessible(true);
        return (MessageMicro<?>) constructor.newInstance();
    }
}
