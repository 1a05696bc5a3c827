package com.tencent.qt.framework.util;

import java.util.Collection;

/**
 * Stand-in for the QT framework's collection helper.
 */
public class CollectionUtils {

    public static boolean isEmpty(Collection<?> collection) {
        return collection == null || collection.isEmpty();
    }
}
