package com.tencent.xffects.model;

/**
 * One lyric sentence handed to text effects: its text and pinyin, its start (ms), the start of
 * the next sentence, and whether it is in a foreign language.
 */
public class Lyric {
    public String text;
    public String textPinyin;
    public long begin;
    public long nextBegin;
    public boolean foreign;
}
