package com.tencent.xffects.effects.filters.lyric.model;

import java.util.ArrayList;

/**
 * One timed sentence of a lyric: text, start and duration (ms), its words for QRC (null for LRC),
 * and its display lines once the lyric is laid out.
 */
public class LyricSentence {
    public String text;
    public long startTime;
    public long duration;
    public ArrayList<LyricCharacter> characters;
    private final ArrayList<LyricLine> lines = new ArrayList<>();

    public LyricSentence(String text, long startTime, long duration, ArrayList<LyricCharacter> characters) {
        this.text = text;
        this.startTime = startTime;
        this.duration = duration;
        this.characters = characters;
    }

    /** The display lines; empty until Lyric.layoutLines has run. */
    public ArrayList<LyricLine> getLines() {
        return lines;
    }
}
