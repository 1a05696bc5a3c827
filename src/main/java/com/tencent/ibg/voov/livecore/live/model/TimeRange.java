/*
 * Start and end of a span in milliseconds; nothing checks their order.
 */
package com.tencent.ibg.voov.livecore.live.model;

public class TimeRange {
    public long startMs;
    public long endMs;
}
