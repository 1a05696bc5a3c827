/*
 * Names a task stack entry and holds its start and end offsets, both -1 until set.
 */
package com.tencent.xffects;

/**
 * Task stack entry
 */

public class StackEntry {

    public long startOffset = -1;
    public long endOffset = -1;
    public String name;

    public StackEntry(String name) {
        this.name = name;
    }
}
