package com.tencent.ibg.voov.shortvideo.resource;

/**
 * Where a resource sits on the output timeline, in milliseconds: it starts at startTime, lasts
 * duration, and plays its source from sourceOffset. position is the layer's place in the list
 * of resources.
 */
public class TimeLayout {
    private long position;
    private long startTime;
    private long duration;
    private long sourceOffset;

    public void setPosition(long position) {
        this.position = position;
    }

    public long getStartTime() {
        return startTime;
    }

    public void setStartTime(long startTime) {
        this.startTime = startTime;
    }

    public long getDuration() {
        return duration;
    }

    public void setDuration(long duration) {
        this.duration = duration;
    }

    public long getSourceOffset() {
        return sourceOffset;
    }

    public void setSourceOffset(long sourceOffset) {
        this.sourceOffset = sourceOffset;
    }
}
