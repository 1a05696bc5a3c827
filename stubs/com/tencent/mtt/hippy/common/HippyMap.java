package com.tencent.mtt.hippy.common;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;

/**
 * Stand-in for the Hippy script engine SDK (not published): a string-keyed value map passed between native modules and scripts.
 */
public class HippyMap {
    private final Map<String, Object> values = new LinkedHashMap<String, Object>();

    public void pushString(String key, String value) {
        values.put(key, value);
    }

    public void pushInt(String key, int value) {
        values.put(key, value);
    }

    public void pushObject(String key, Object value) {
        values.put(key, value);
    }

    public Object get(String key) {
        return values.get(key);
    }

    public Set<String> keySet() {
        return values.keySet();
    }

    public HippyMap getMap(String key) {
        return (HippyMap) values.get(key);
    }

    public HippyArray getArray(String key) {
        return (HippyArray) values.get(key);
    }

    public int getInt(String key) {
        return ((Number) values.get(key)).intValue();
    }

    public long getLong(String key) {
        return ((Number) values.get(key)).longValue();
    }

    public double getDouble(String key) {
        return ((Number) values.get(key)).doubleValue();
    }

    public boolean getBoolean(String key) {
        return (Boolean) values.get(key);
    }

    public String getString(String key) {
        return (String) values.get(key);
    }

    public int size() {
        return values.size();
    }
}
