/*
 * Accumulates a float sum and count; average returns 0 when nothing has been added.
 */
package com.tencent.ibg.voov.livecore.qtx.monitor;

public class FloatAverage
{
    private float sum;
    private int count;

    public void add(final float value) {
        this.sum += value;
        ++this.count;
    }

    public float average() {
        return (this.count > 0) ? (this.sum / this.count) : 0.0f;
    }
}
