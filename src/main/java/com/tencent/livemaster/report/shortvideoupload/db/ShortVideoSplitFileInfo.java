package com.tencent.livemaster.report.shortvideoupload.db;

/**
 * One recorded part of a video in the ShortVideoSplitFileInfo table; many rows can share a
 * videoId. An id of 0 lets the database choose the id on insert.
 */
public class ShortVideoSplitFileInfo {
    public int id;

    public String videoId;

    /**
     * Path of the part's file.
     */
    public String name;

    public long durationMs;

    public long bitrate;

    public long audioDurationMs;

    public int audioBitrate;

    public int audioChannel;

    public int audioSampleRate;

    public String filterId;

    public String stickerId;

    public int recordMode;

    public int fps;

    public int width;

    public int height;
}
