/*
 * Plain public-field record of an activity's type, title, time span and count.
 */
package com.tencent.ibg.voov.livecore.live.model;

public class ActivityInfo {

    public int type;

    public String title;

    public long startTime;

    public long endTime;

    public int count;
}
