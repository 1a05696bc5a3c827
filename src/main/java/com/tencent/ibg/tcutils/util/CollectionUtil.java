package com.tencent.ibg.tcutils.util;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashSet;

public class CollectionUtil {

    public static boolean isNullOrEmpty(Collection<?> collection) {
        return collection == null || collection.isEmpty();
    }

    /**
     * The items of incoming that existing does not hold (by equals), in incoming's order; callers
     * append them so that nothing already shown comes twice.
     */
    public static <T> ArrayList<T> subtract(Collection<?> existing, Collection<? extends T> incoming) {
        ArrayList<T> result = new ArrayList<T>();
        if (incoming == null) {
            return result;
        }
        HashSet<Object> seen = existing == null ? new HashSet<Object>() : new HashSet<Object>(existing);
        for (T item : incoming) {
            if (!seen.contains(item)) {
                result.add(item);
            }
        }
        return result;
    }
}
