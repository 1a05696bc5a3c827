package com.tencent.xffects.util;

import java.util.ArrayList;
import java.util.List;

/**
 * Circular list implementation. One way circle, unthreadsafe.
 * Note: <b>Acquire elements in circular</b>
 */

public class CircularList<T> {
    private final List<T> items;
    private int index = 0;
    private int size;

    public CircularList(List<T> list) {
        // The list is copied, so later changes to the source list are not seen.
        this.items = new ArrayList<>(list);
        this.index = 0;
        this.size = items.size();
    }

    public T next() {
        // An empty list always yields null.
        if (size == 0) return null;
        T item = items.get(index);
        // Wraps to the start: with three items, calls return indexes 0, 1, 2, 0.
        index = (index + 1) % size;
        return item;
    }
}
