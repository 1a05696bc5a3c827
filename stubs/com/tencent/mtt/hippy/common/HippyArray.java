package com.tencent.mtt.hippy.common;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the Hippy script engine SDK (not published): an ordered value list passed between native modules and scripts.
 */
public class HippyArray {
    private final List<Object> values = new ArrayList<Object>();

    public void pushString(String value) {
        values.add(value);
    }

    public void pushInt(int value) {
        values.add(value);
    }

    public void pushMap(HippyMap value) {
        values.add(value);
    }

    public void pushObject(Object value) {
        values.add(value);
    }

    public int size() {
        return values.size();
    }

    public Object getObject(int index) {
        return values.get(index);
    }

    public String getString(int index) {
        return (String) values.get(index);
    }

    public HippyMap getMap(int index) {
        return (HippyMap) values.get(index);
    }

    public HippyArray getArray(int index) {
        return (HippyArray) values.get(index);
    }

    public int getInt(int index) {
        return ((Number) values.get(index)).intValue();
    }

    public long getLong(int index) {
        return ((Number) values.get(index)).longValue();
    }

    public double getDouble(int index) {
        return ((Number) values.get(index)).doubleValue();
    }

    public boolean getBoolean(int index) {
        return (Boolean) values.get(index);
    }
}
