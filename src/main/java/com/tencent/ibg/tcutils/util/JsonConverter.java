package com.tencent.ibg.tcutils.util;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.lang.reflect.Array;
import java.util.Collection;
import java.util.Map;

/**
 * Turns plain Java values into what org.json holds: a Map becomes a JSONObject, a Collection or
 * array a JSONArray (nested values likewise), null becomes JSONObject.NULL, other values stay.
 */
public class JsonConverter {
    public static Object toJsonCompatible(Object value) throws JSONException {
        if (value == null) {
            return JSONObject.NULL;
        }
        if (value instanceof JSONObject || value instanceof JSONArray) {
            return value;
        }
        if (value instanceof Map) {
            JSONObject json = new JSONObject();
            for (Map.Entry<?, ?> e : ((Map<?, ?>) value).entrySet()) {
                json.put(String.valueOf(e.getKey()), toJsonCompatible(e.getValue()));
            }
            return json;
        }
        if (value instanceof Collection) {
            JSONArray array = new JSONArray();
            for (Object o : (Collection<?>) value) {
                array.put(toJsonCompatible(o));
            }
            return array;
        }
        if (value.getClass().isArray()) {
            JSONArray array = new JSONArray();
            for (int i = 0; i < Array.getLength(value); i++) {
                array.put(toJsonCompatible(Array.get(value, i)));
            }
            return array;
        }
        return value;
    }
}
