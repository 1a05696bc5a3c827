/*
 * Every reader checks for a null object or key first, then relies on org.json's opt methods, which
 * return the given default when a key is missing or its value can't be coerced. The parse methods
 * catch JSONException and return null. getFlag builds on getBoolean, and
 * getJsonObjectAndFillEmptyOnNull builds on getJsonObject.
 */
package com.tencent.ibg.tcutils.util;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Null-safe reads of org.json values: a null or malformed input, a missing key or a value of
 * another type gives the default (null for objects and arrays, "" for strings, 0 for numbers,
 * -1 for longs, false for booleans) instead of throwing.
 */
public class JsonUtil {

    public static JSONObject parseJsonObject(String json) {
        if (StringUtil.isEmpty(json)) {
            return null;
        }
        try {
            return new JSONObject(json);
        } catch (JSONException e) {
            return null;
        }
    }

    public static JSONArray parseJsonArray(String json) {
        if (StringUtil.isEmpty(json)) {
            return null;
        }
        try {
            return new JSONArray(json);
        } catch (JSONException e) {
            return null;
        }
    }

    public static String getString(JSONObject json, String key) {
        return getString(json, key, "");
    }

    public static String getString(JSONObject json, String key, String defaultValue) {
        // The has/isNull checks matter because optString turns a JSON null into the text "null";
        // here it gives the default instead.
        if (json == null || key == null || !json.has(key) || json.isNull(key)) {
            return defaultValue;
        }
        return json.optString(key, defaultValue);
    }

    public static String getString(JSONArray array, int index) {
        // isNull is also true for an index past the end, so an out-of-range read gives "".
        if (array == null || array.isNull(index)) {
            return "";
        }
        return array.optString(index, "");
    }

    public static int getInt(JSONObject json, String key) {
        return getInt(json, key, 0);
    }

    public static int getInt(JSONObject json, String key, int defaultValue) {
        if (json == null || key == null) {
            return defaultValue;
        }
        // optInt coerces numbers and numeric strings, so 3.9 gives 3 and "12" gives 12.
        return json.optInt(key, defaultValue);
    }

    public static int getInt(JSONArray array, int index) {
        if (array == null) {
            return 0;
        }
        return array.optInt(index, 0);
    }

    public static long getLong(JSONObject json, String key) {
        // The default is -1, not 0 as for ints, so a missing long can be told apart from a stored
        // 0.
        return getLong(json, key, -1L);
    }

    public static long getLong(JSONObject json, String key, long defaultValue) {
        if (json == null || key == null) {
            return defaultValue;
        }
        return json.optLong(key, defaultValue);
    }

    public static double getDouble(JSONObject json, String key) {
        return getDouble(json, key, 0d);
    }

    public static double getDouble(JSONObject json, String key, double defaultValue) {
        if (json == null || key == null) {
            return defaultValue;
        }
        return json.optDouble(key, defaultValue);
    }

    public static boolean getBoolean(JSONObject json, String key) {
        return getBoolean(json, key, false);
    }

    public static boolean getBoolean(JSONObject json, String key, boolean defaultValue) {
        if (json == null || key == null) {
            return defaultValue;
        }
        // optBoolean accepts real booleans and the strings "true"/"false" in any case, but not
        // numbers; getFlag covers those.
        return json.optBoolean(key, defaultValue);
    }

    /**
     * Like getBoolean, but also reads the 0/1 numbers (and "0"/"1" strings) servers send for flags.
     */
    public static boolean getFlag(JSONObject json, String key) {
        // Traced: 1 gives true, 0 gives false, 2.5 truncates to 2 and gives true, 0.5 truncates to
        // 0 and gives false.
        Object value = json == null || key == null ? null : json.opt(key);
        if (value instanceof Number) {
            return ((Number) value).intValue() != 0;
        }
        // "0" is not handled here; it falls through to getBoolean, which gives false, while "true"
        // passes there.
        if (value instanceof String && "1".equals(value)) {
            return true;
        }
        return getBoolean(json, key, false);
    }

    public static boolean getBooleanValue(JSONObject json, String key) {
        // This delegates to getFlag, not getBoolean, so it also accepts 0/1 values.
        return getFlag(json, key);
    }

    public static JSONObject getJsonObject(JSONObject json, String key) {
        if (json == null || key == null) {
            return null;
        }
        // Null as well when the key holds something other than an object.
        return json.optJSONObject(key);
    }

    public static JSONObject getJsonObject(JSONArray array, int index) {
        if (array == null) {
            return null;
        }
        return array.optJSONObject(index);
    }

    /**
     * Gives an empty JSONObject where getJsonObject gives null, so callers can read on.
     */
    public static JSONObject getJsonObjectAndFillEmptyOnNull(JSONObject json, String key) {
        JSONObject value = getJsonObject(json, key);
        // The fallback is a fresh object that is not attached to json, so writes into it are not
        // stored in the parent.
        return value != null ? value : new JSONObject();
    }

    public static JSONArray getJsonArray(JSONObject json, String key) {
        if (json == null || key == null) {
            return null;
        }
        return json.optJSONArray(key);
    }
}
