/*
 * Reads lines through LrcParser.readLines and turns each tagged line into a sentence with its own
 * start and duration. The sentence text is built from the word pieces, and for each word its
 * timing and its character span in that text are recorded. Unlike LrcParser, times are kept as
 * written: no sorting, no offset and no derived durations.
 */
package com.tencent.xffects.effects.filters.lyric;

import com.tencent.xffects.effects.filters.lyric.model.Lyric;
import com.tencent.xffects.effects.filters.lyric.model.LyricCharacter;
import com.tencent.xffects.effects.filters.lyric.model.LyricSentence;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Parses QRC text: each sentence line is "[start,duration]" (ms) followed by its words, each
 * "word(start,duration)". Lines without the sentence tag ([ti:], ...) are skipped.
 */
public class QrcParser {
    private static final Pattern SENTENCE_TAG = Pattern.compile("^\\[(\\d+),(\\d+)\\]");
    private static final Pattern WORD = Pattern.compile("([^()]*)\\((\\d+),(\\d+)\\)");

    private final String path;

    public QrcParser(String path) {
        this.path = path;
    }

    /** Null when the file can't be read. */
    public Lyric build() {
        List<String> lines = LrcParser.readLines(path);
        if (lines == null) {
            return null;
        }
        List<LyricSentence> sentences = new ArrayList<>();
        for (String line : lines) {
            // The line is trimmed first because the tag pattern is anchored to the line start.
            Matcher tag = SENTENCE_TAG.matcher(line.trim());
            if (!tag.find()) {
                continue;
            }
            String body = line.trim().substring(tag.end());
            StringBuilder text = new StringBuilder();
            ArrayList<LyricCharacter> words = new ArrayList<>();
            Matcher word = WORD.matcher(body);
            // Each word's last two values are its start and end indices in the joined text, and
            // any space before a word belongs to that word. Example: Hi(0,200) you(200,300) gives
            // the text "Hi you" with spans 0 to 2 and 2 to 6.
            while (word.find()) {
                int from = text.length();
                text.append(word.group(1));
                words.add(new LyricCharacter(Long.parseLong(word.group(2)), Long.parseLong(word.group(3)),
                        from, text.length()));
            }
            // A body with no timed words keeps its raw text and gets an empty word list.
            if (words.isEmpty()) {
                text.append(body);
            }
            sentences.add(new LyricSentence(text.toString(), Long.parseLong(tag.group(1)),
                    Long.parseLong(tag.group(2)), words));
        }
        return new Lyric(sentences);
    }
}
