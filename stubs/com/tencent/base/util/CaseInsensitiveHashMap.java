// Stand-in for the maker's com.tencent.base.util.CaseInsensitiveHashMap: a HashMap whose String
// keys are matched without regard to case (stored lower-cased).
package com.tencent.base.util;

import java.util.HashMap;
import java.util.Locale;

public class CaseInsensitiveHashMap extends HashMap<String, Object> {
    @Override
    public Object put(String key, Object value) {
        return super.put(key == null ? null : key.toLowerCase(Locale.US), value);
    }

    @Override
    public Object get(Object key) {
        return super.get(key instanceof String ? ((String) key).toLowerCase(Locale.US) : key);
    }

    @Override
    public boolean containsKey(Object key) {
        return super.containsKey(key instanceof String ? ((String) key).toLowerCase(Locale.US) : key);
    }
}
