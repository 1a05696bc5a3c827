/*
 * Records clips through AudioFileManager into a temporary folder and joins them. Each clip is
 * started with startWrite, fed with writeAudioData and closed with stopRecordForClip, which adds a
 * part to the AudioPartsManager. joinAudio then writes one WAV file: a 44-byte header followed by
 * the PCM of each part. The tests read the joined file back and compare its bytes with what was
 * recorded.
 */
package com.tencent.liteav.audio.impl.Record.AudioFiles;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;

/**
 * Recorded audio parts: each clip goes to its own WAV file, and joining writes one WAV of all
 * parts in recording order.
 */
@RunWith(RobolectricTestRunner.class)
public class AudioFileManagerTest {
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    @Test
    public void partsJoinInRecordingOrder() throws Exception {
        AudioFileManager manager = new AudioFileManager();
        String dir = folder.getRoot().getPath();
        byte[] first = filled(960, (byte) 1);
        byte[] second = filled(480, (byte) 2);

        recordClip(manager, dir, first);
        recordClip(manager, dir, second);
        AudioPartsManager parts = manager.getAudioPartsManager();
        assertEquals(2, parts.getPartsPathList().size());
        // 960 bytes of 16-bit mono at 48 kHz last 10 ms.
        assertEquals(15, parts.getDuration());
        assertEquals(5, parts.getLastPartDuration());

        final boolean[] completed = {false};
        File out = new File(dir, "joined.wav");
        // The listener must already have run when joinAudio returns, since completed is checked
        // right after with no wait.
        manager.joinAudio(out.getPath(), new AudioFileManager.OnJoinAudioListener() {
            @Override
            public void onJoinAudioComplete() {
                completed[0] = true;
            }
        });

        assertTrue(completed[0]);
        byte[] wav = Files.readAllBytes(out.toPath());
        // There is one 44-byte header however many parts there are, followed by the PCM of both
        // parts back to back.
        assertEquals(44 + first.length + second.length, wav.length);
        assertEquals("RIFF", new String(wav, 0, 4, "US-ASCII"));
        // Bytes 24 to 26 are the low three bytes of the little-endian sample-rate field; three
        // bytes are enough to hold 48000.
        assertEquals(48000, wav[24] & 0xff | (wav[25] & 0xff) << 8 | (wav[26] & 0xff) << 16);
        assertArrayEquals(first, Arrays.copyOfRange(wav, 44, 44 + first.length));
        assertArrayEquals(second, Arrays.copyOfRange(wav, 44 + first.length, wav.length));
    }

    @Test
    public void deletedLastPartIsLeftOutOfTheJoin() throws Exception {
        AudioFileManager manager = new AudioFileManager();
        String dir = folder.getRoot().getPath();
        recordClip(manager, dir, filled(200, (byte) 7));
        recordClip(manager, dir, filled(100, (byte) 9));
        // With the second part deleted, the join holds only the first part's 200 bytes after the
        // header.
        manager.getAudioPartsManager().deleteLastPart();

        File out = new File(dir, "joined.wav");
        // A null listener is accepted.
        manager.joinAudio(out.getPath(), null);

        byte[] wav = Files.readAllBytes(out.toPath());
        assertArrayEquals(filled(200, (byte) 7), Arrays.copyOfRange(wav, 44, wav.length));
    }

    private static void recordClip(AudioFileManager manager, String dir, byte[] pcm) throws InterruptedException {
        // Clip files are named by the millisecond they start in.
        Thread.sleep(2);
        manager.startWrite(dir);
        // Each clip is fed in two halves, so a part is built from more than one write; 48000, 1
        // and 16 match the 16-bit mono 48 kHz that the durations are worked out from.
        manager.writeAudioData(Arrays.copyOfRange(pcm, 0, pcm.length / 2), 0, 48000, 1, 16);
        manager.writeAudioData(Arrays.copyOfRange(pcm, pcm.length / 2, pcm.length), 0, 48000, 1, 16);
        manager.stopRecordForClip();
    }

    private static byte[] filled(int length, byte value) {
        byte[] data = new byte[length];
        Arrays.fill(data, value);
        return data;
    }
}
