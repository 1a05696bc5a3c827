/*
 * Holds two ints in a fixed order; the constructor sets them and this class only reads them back
 * afterwards.
 */
package com.tencent.ibg.voov.livecore.shortvideo.model;

public class IntPair {
    private int first;
    private int second;

    public IntPair(int first, int second) {
        this.first = first;
        this.second = second;
    }

    public int getFirst() {
        return first;
    }

    public int getSecond() {
        return second;
    }
}
