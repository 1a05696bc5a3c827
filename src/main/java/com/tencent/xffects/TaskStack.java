/*
 * Keeps entries in push order with the newest cached as top; pop on an empty stack does nothing,
 * and getItems exposes the live list, oldest first.
 */
package com.tencent.xffects;

import java.util.LinkedList;
import java.util.List;

/**
 * LIFO task stack
 */

public class TaskStack {
    private final LinkedList<StackEntry> items = new LinkedList<>();
    private StackEntry top;

    public void push(StackEntry entry) {
        top = entry;
        items.add(entry);
    }

    public StackEntry peek() {
        return top;
    }

    public void pop() {
        if (items.size() == 0) return;
        items.removeLast();
        if (items.size() == 0) {
            top = null;
        } else {
            top = items.getLast();
        }
    }

    public List<StackEntry> getItems() {
        return items;
    }
}
