/*
 * Holds a labelled time range; both ends stay -1 until assigned.
 */
package com.tencent.ibg.voov.shortvideo.effect;

public class TimeSegment {
    public long startTime = -1;
    public long endTime = -1;
    public String label;

    public TimeSegment(String label) {
        this.label = label;
    }
}
