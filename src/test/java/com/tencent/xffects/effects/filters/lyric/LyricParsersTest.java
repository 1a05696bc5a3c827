/*
 * Checks that LRC and QRC lyric files parse into ordered, timed sentences, and that the lyric
 * sticker action finds the sentence playing at a given time. Each test writes its lyric text to a
 * temporary file, parses it with build(), and reads getLines(). A file that does not exist gives
 * null instead of a lyric.
 */
package com.tencent.xffects.effects.filters.lyric;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import com.tencent.xffects.base.AppContext;
import com.tencent.xffects.effects.actions.LyricStickerAction;
import com.tencent.xffects.effects.filters.lyric.model.Lyric;
import com.tencent.xffects.effects.filters.lyric.model.LyricCharacter;
import com.tencent.xffects.effects.filters.lyric.model.LyricSentence;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class LyricParsersTest {
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    @Before
    public void setUp() {
        AppContext.init(RuntimeEnvironment.getApplication(), null);
    }

    private String write(String name, String text) throws Exception {
        File file = folder.newFile(name);
        FileOutputStream out = new FileOutputStream(file);
        out.write(text.getBytes("UTF-8"));
        // The stream is closed before the path is returned, so the parser reads the whole text.
        out.close();
        return file.getAbsolutePath();
    }

    @Test
    public void lrcLinesAreTimedInOrderAndFoundAtPlayTime() throws Exception {
        // The lines are out of order and one line carries two time tags, so the parser must sort
        // them and emit one sentence per tag; the ti tag yields no line.
        String path = write("song.lrc", "[ti:Song]\n[00:03.50]second\n[00:01.00]first\n[00:02.00][00:05.25]chorus\n");

        List<LyricSentence> lines = new LrcParser(path).build().getLines();
        assertEquals(4, lines.size());
        // Each duration runs to the next line's start: 2000-1000, 3500-2000 and 5250-3500 give
        // 1000, 1500 and 1750.
        assertSentence(lines.get(0), "first", 1000, 1000);
        assertSentence(lines.get(1), "chorus", 2000, 1500);
        assertSentence(lines.get(2), "second", 3500, 1750);
        assertEquals("chorus", lines.get(3).text);
        assertEquals(5250, lines.get(3).startTime);

        // The sticker action finds the line playing at a time: none before the first line.
        LyricStickerAction action = new LyricStickerAction();
        action.setLyrics(path, "lrc");
        Map<String, Object> params = new HashMap<>();
        params.put("videoWidth", 720);
        params.put("videoHeight", 1280);
        // After init with the video size, getFilter gives null at 500 ms, before the first line at
        // 1000, and a filter at 2500, while the chorus plays.
        action.init(params);
        assertNull(action.getFilter(0, 500));
        assertNotNull(action.getFilter(0, 2500));
    }

    @Test
    public void lrcOffsetShiftsEveryLine() throws Exception {
        // The offset is subtracted from every time tag: 1000 becomes 500 and 2000 becomes 1500.
        String path = write("offset.lrc", "[offset:500]\n[00:01.00]a\n[00:02.00]b\n");

        List<LyricSentence> lines = new LrcParser(path).build().getLines();
        assertEquals(500, lines.get(0).startTime);
        assertEquals(1500, lines.get(1).startTime);
    }

    @Test
    public void qrcSentencesCarryTimedWords() throws Exception {
        // A sentence opens with its start and duration in milliseconds in brackets; each word is
        // followed by its own start and duration in parentheses, and the words join into the
        // sentence text.
        String path = write("song.qrc", "[ti:Song]\n[1000,900]Hel(1000,300)lo (1300,200)you(1500,400)\n[2500,500]Bye(2500,500)\n");

        List<LyricSentence> lines = new QrcParser(path).build().getLines();
        assertEquals(2, lines.size());
        LyricSentence first = lines.get(0);
        assertSentence(first, "Hello you", 1000, 900);
        assertEquals(3, first.characters.size());
        LyricCharacter you = first.characters.get(2);
        assertEquals(1500, you.startTime);
        assertEquals(400, you.duration);
        // startIndex and endIndex bound a word within the sentence text, the end exclusive as
        // substring takes it.
        assertEquals("you", first.text.substring(you.startIndex, you.endIndex));
        assertSentence(lines.get(1), "Bye", 2500, 500);
    }

    @Test
    public void missingFileGivesNoLyric() {
        // Both parsers give null for a file that does not exist.
        assertNull(new LrcParser(new File(folder.getRoot(), "none.lrc").getPath()).build());
        assertNull(new QrcParser(new File(folder.getRoot(), "none.qrc").getPath()).build());
    }

    private static void assertSentence(LyricSentence sentence, String text, long start, long duration) {
        assertEquals(text, sentence.text);
        assertEquals(start, sentence.startTime);
        assertEquals(duration, sentence.duration);
    }
}
