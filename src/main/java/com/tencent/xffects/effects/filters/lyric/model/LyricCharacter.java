package com.tencent.xffects.effects.filters.lyric.model;

/**
 * One timed word of a QRC sentence: its time (ms) and its [startIndex, endIndex) in the text of
 * the sentence, or of the display line once laid out.
 */
public class LyricCharacter {
    public long startTime;
    public long duration;
    public int startIndex;
    public int endIndex;

    public LyricCharacter(long startTime, long duration, int startIndex, int endIndex) {
        this.startTime = startTime;
        this.duration = duration;
        this.startIndex = startIndex;
        this.endIndex = endIndex;
    }
}
