/*
 * Reads the file's lines. Each line either records an offset, or has its leading time tags
 * collected so that one sentence is emitted per tag, carrying the text after the tags. Sentences
 * are then sorted by start, shifted by the last offset seen, clamped at zero and given durations
 * from the gap to the next start. readLines is shared with QrcParser.
 */
package com.tencent.xffects.effects.filters.lyric;

import com.tencent.xffects.base.Logger;
import com.tencent.xffects.effects.filters.lyric.model.Lyric;
import com.tencent.xffects.effects.filters.lyric.model.LyricSentence;

import java.io.BufferedReader;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Parses an LRC file: "[mm:ss.xx]text" lines, a line may carry several time tags; "[offset:ms]"
 * shifts every time; other tags ([ti:], [ar:], ...) are skipped. Each sentence lasts until the
 * next one starts, the last one to the end.
 */
public class LrcParser {
    /**
     * Fraction digits are read as a decimal fraction of a second, so .5, .50 and .500 all mean 500
     * ms.
     */
    private static final Pattern TIME_TAG = Pattern.compile("\\[(\\d+):(\\d+)(?:[.:](\\d+))?\\]");
    private static final Pattern OFFSET_TAG = Pattern.compile("\\[offset:\\s*([+-]?\\d+)\\]");

    private final String path;

    public LrcParser(String path) {
        this.path = path;
    }

    /** Null when the file can't be read. */
    public Lyric build() {
        List<String> lines = readLines(path);
        if (lines == null) {
            return null;
        }
        long offset = 0;
        List<LyricSentence> sentences = new ArrayList<>();
        for (String line : lines) {
            Matcher offsetMatcher = OFFSET_TAG.matcher(line);
            if (offsetMatcher.find()) {
                // A later offset tag replaces an earlier one. The offset is applied after all
                // lines are read, so it shifts lines both before and after the tag.
                offset = Long.parseLong(offsetMatcher.group(1));
                continue;
            }
            Matcher m = TIME_TAG.matcher(line);
            List<Long> times = new ArrayList<>();
            int textStart = 0;
            // Only tags packed at the start of the line count: the loop stops at the first tag
            // with a gap before it, so a tag inside the text stays in the text. Example:
            // [00:12.50][01:02.00]Hello gives 12500 and 62000 ms, both with the text Hello.
            while (m.find() && m.start() == textStart) {
                long ms = Long.parseLong(m.group(1)) * 60000 + Long.parseLong(m.group(2)) * 1000;
                String fraction = m.group(3);
                if (fraction != null) {
                    ms += Long.parseLong(fraction) * 1000 / (long) Math.pow(10, fraction.length());
                }
                times.add(ms);
                textStart = m.end();
            }
            String text = line.substring(textStart).trim();
            // A line with no leading time tag adds nothing. This is how [ti:] and [ar:] lines and
            // plain lines are dropped.
            for (long time : times) {
                sentences.add(new LyricSentence(text, time, 0, null));
            }
        }
        // Sorting puts sentences from multi-tag lines in time order. Collections.sort is stable,
        // so equal times keep their file order.
        Collections.sort(sentences, new Comparator<LyricSentence>() {
            @Override
            public int compare(LyricSentence a, LyricSentence b) {
                return Long.compare(a.startTime, b.startTime);
            }
        });
        // The offset is applied after sorting. Clamping at zero can give several early sentences a
        // start of 0, and then all but the last of them get a duration of 0.
        for (int i = 0; i < sentences.size(); i++) {
            LyricSentence s = sentences.get(i);
            // a positive offset shows the lyrics earlier
            s.startTime = Math.max(0, s.startTime - offset);
        }
        for (int i = 0; i < sentences.size(); i++) {
            LyricSentence s = sentences.get(i);
            // The last sentence runs to Long.MAX_VALUE minus its start, so start plus duration
            // cannot overflow.
            s.duration = i + 1 < sentences.size()
                    ? sentences.get(i + 1).startTime - s.startTime : Long.MAX_VALUE - s.startTime;
        }
        return new Lyric(sentences);
    }

    /** The file's lines (UTF-8), or null when it can't be read. */
    static List<String> readLines(String path) {
        BufferedReader reader = null;
        try {
            // The file is read as UTF-8 whatever the platform default. A missing or unreadable
            // file is logged and gives null, which build passes on.
            reader = new BufferedReader(new InputStreamReader(new FileInputStream(path), "UTF-8"));
            List<String> lines = new ArrayList<>();
            String line;
            while ((line = reader.readLine()) != null) {
                lines.add(line);
            }
            return lines;
        } catch (IOException e) {
            Logger.logException("LyricParser", e);
            return null;
        } finally {
            if (reader != null) {
                try {
                    reader.close();
                } catch (IOException ignored) {
                }
            }
        }
    }
}
