/*
 * Plain record of an anchor's room with its state, priority and expiry time.
 */
package com.tencent.ibg.voov.livecore.live.model;

public class ScheduleInfo {

    public long anchorId;

    public long roomId;

    public int state;

    public int priority;

    public long expireTime;
}
