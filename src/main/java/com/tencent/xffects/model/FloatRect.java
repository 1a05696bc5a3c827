/*
 * Mutable holder for the left, top, right and bottom edges as floats.
 */
package com.tencent.xffects.model;

public class FloatRect {
    public float left;
    public float top;
    public float right;
    public float bottom;
}
