package com.tencent.customview;

/**
 * A mentioned user ("@nickname") and the part of a text it covers: start inclusive, end exclusive.
 * Ranges sort by start.
 */
public class AtUserRange implements Comparable<AtUserRange> {
    public int uid;
    public String nickname;
    public int start;
    public int end;

    public AtUserRange(int uid, String nickname) {
        this.uid = uid;
        this.nickname = nickname;
    }

    public AtUserRange(int uid, String nickname, int start, int end) {
        this(uid, nickname);
        this.start = start;
        this.end = end;
    }

    /** The selection covers exactly this range, in either direction. */
    public boolean isEqual(int selStart, int selEnd) {
        return (start == selStart && end == selEnd) || (start == selEnd && end == selStart);
    }

    /** The range covers the whole of selStart..selEnd. */
    public boolean contains(int selStart, int selEnd) {
        return start <= selStart && end >= selEnd;
    }

    /** Either end of selStart..selEnd lies strictly inside the range. */
    public boolean intersects(int selStart, int selEnd) {
        return (selStart > start && selStart < end) || (selEnd > start && selEnd < end);
    }

    /** The range lies wholly within from..to. */
    public boolean isWrappedBy(int from, int to) {
        return start >= from && end <= to;
    }

    /** The range's edge nearer to the position; the end on a tie. */
    public int getAnchorPosition(int position) {
        return (position - start) - (end - position) >= 0 ? end : start;
    }

    public void offset(int delta) {
        start += delta;
        end += delta;
    }

    @Override
    public int compareTo(AtUserRange other) {
        return start - other.start;
    }
}
