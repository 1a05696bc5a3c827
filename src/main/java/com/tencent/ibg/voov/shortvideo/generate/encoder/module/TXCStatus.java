/*
 * Stores arbitrary values under integer keys for each recording id, in one static map guarded by
 * the class lock. Values can be set only between startRecord and stopRecord for that id, and
 * reading an unknown id or key returns null.
 */
package com.tencent.ibg.voov.shortvideo.generate.encoder.module;

import java.util.HashMap;
import java.util.Map;

/**
 * Process-wide status values, kept per module id between startRecord and stopRecord.
 */
public class TXCStatus {
    private static final Map<String, Map<Integer, Object>> sRecords = new HashMap<>();

    public static synchronized void startRecord(String id) {
        // Calling it again keeps the existing values.
        if (!sRecords.containsKey(id)) {
            sRecords.put(id, new HashMap<Integer, Object>());
        }
    }

    public static synchronized void stopRecord(String id) {
        sRecords.remove(id);
    }

    public static synchronized Object getValue(String id, int key) {
        Map<Integer, Object> values = sRecords.get(id);
        return values == null ? null : values.get(key);
    }

    /**
     * False when id is not being recorded.
     */
    public static synchronized boolean setValue(String id, int key, Object value) {
        Map<Integer, Object> values = sRecords.get(id);
        if (values == null) {
            return false;
        }
        values.put(key, value);
        return true;
    }
}
