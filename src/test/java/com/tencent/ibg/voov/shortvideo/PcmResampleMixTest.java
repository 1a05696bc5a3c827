/*
 * Checks two PCM steps with small hand-made buffers. TXSkpResample keeps state between doResample
 * calls, so output length follows the rate ratio across buffers. VideoProcessor.mixAudioTracks
 * adds the tracks of a chunk sample by sample, clamps the sums to 16 bits, and keeps a longer
 * track's leftover samples for that same track's next chunk. The two helpers at the end turn
 * samples into bytes and back with BufferUtils.
 */
package com.tencent.ibg.voov.shortvideo;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.tencent.ibg.voov.shortvideo.AudioProcessor.AudioEditer.audio.BufferUtils;
import com.tencent.ibg.voov.shortvideo.AudioProcessor.AudioEditer.audio.TXSkpResample;
import com.tencent.ibg.voov.shortvideo.filter.VideoProcessor;
import com.tencent.ibg.voov.shortvideo.resource.AudioSample;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * PCM as the compositor handles it: sample-rate conversion of a resource's audio and mixing of
 * the tracks of one chunk.
 */
@RunWith(RobolectricTestRunner.class)
public class PcmResampleMixTest {

    @Test
    public void resamplingScalesLengthAcrossBuffersAndInterpolates() {
        TXSkpResample resample = new TXSkpResample();
        resample.init(44100, 48000);
        short[] tone = new short[441];
        Arrays.fill(tone, (short) 1200);

        // Each call gets 441 samples, and 441 × 48000 / 44100 = 480, but the test fixes only the
        // total of the two calls at 960.
        short[] first = resample.doResample(tone);
        short[] second = resample.doResample(tone);

        // 10 ms at 44.1 kHz becomes 10 ms at 48 kHz, buffer after buffer.
        assertEquals(960, first.length + second.length);
        // A constant input must stay constant, so interpolation may not change any value.
        for (short s : first) {
            assertEquals(1200, s);
        }
        for (short s : second) {
            assertEquals(1200, s);
        }

        // between samples it interpolates; downwards it takes every other one
        TXSkpResample up = new TXSkpResample();
        up.init(24000, 48000);
        // Doubling the rate puts a midpoint between each pair, giving 0, 50, 100, 150, 200; the
        // final 200 is repeated because there is no next sample to interpolate toward.
        assertArrayEquals(new short[]{0, 50, 100, 150, 200, 200}, up.doResample(new short[]{0, 100, 200}));

        TXSkpResample down = new TXSkpResample();
        down.init(48000, 24000);
        assertArrayEquals(new short[]{0, 200, 400}, down.doResample(new short[]{0, 100, 200, 300, 400, 500}));

        TXSkpResample same = new TXSkpResample();
        same.init(44100, 44100);
        short[] input = {1, 2, 3};
        // assertEquals on arrays compares references, so equal rates must hand back the very input
        // array.
        assertEquals(input, same.doResample(input));
    }

    @Test
    public void tracksOfOneChunkMixToClampedSum() {
        VideoProcessor processor = new VideoProcessor();
        processor.initialize(RuntimeEnvironment.getApplication(), 16, 16, 16, 16, 0);

        List<AudioSample> tracks = new ArrayList<>();
        tracks.add(sample(new short[]{1000, 20000, -20000, 7}));
        tracks.add(sample(new short[]{-300, 20000, -20000, 3}));
        // Per sample: 1000 − 300 = 700; 20000 + 20000 = 40000, clamped to 32767; −40000, clamped
        // to −32768; 7 + 3 = 10.
        AudioSample mixed = processor.mixAudioTracks(tracks, 0, false, 1, 44100);

        assertArrayEquals(new short[]{700, 32767, -32768, 10}, shorts(mixed.getData()));
        // An empty track list gives null, not an empty sample.
        assertNull(processor.mixAudioTracks(new ArrayList<AudioSample>(), 0, false, 1, 44100));
    }

    @Test
    public void longerTrackKeepsItsUnmixedTailForTheNextChunk() {
        VideoProcessor processor = new VideoProcessor();
        processor.initialize(RuntimeEnvironment.getApplication(), 16, 16, 16, 16, 0);

        AudioSample first = processor.mixAudioTracks(Arrays.asList(
                sample(new short[]{10, 10, 10}), sample(new short[]{1, 2, 3, 4, 5})), 0, false, 1, 44100);
        // The output has the shorter track's length of 3: 10+1, 10+2, 10+3. The second track's 4
        // and 5 are kept.
        assertArrayEquals(new short[]{11, 12, 13}, shorts(first.getData()));

        // The 2 leftover samples of the longer track go in front of its next chunk.
        AudioSample second = processor.mixAudioTracks(Arrays.asList(
                sample(new short[]{100, 100, 100}), sample(new short[]{1, 1, 1, 1, 1})), 0, false, 1, 44100);
        // The second track now reads 4, 5, 1, 1, 1, 1, 1, and its first three samples mix with 100
        // to give 104, 105, 101.
        assertArrayEquals(new short[]{104, 105, 101}, shorts(second.getData()));
    }

    @Test
    public void tailStaysWithItsTrackWhenTheOtherTrackIsLongerNext() {
        VideoProcessor processor = new VideoProcessor();
        processor.initialize(RuntimeEnvironment.getApplication(), 16, 16, 16, 16, 0);

        processor.mixAudioTracks(Arrays.asList(
                sample(new short[]{10, 10, 10}), sample(new short[]{1, 2, 3, 4, 5})), 0, false, 1, 44100);

        // Now the first track is the longer one: the second track's 2 leftover samples still go
        // in front of the second track.
        AudioSample second = processor.mixAudioTracks(Arrays.asList(
                sample(new short[]{100, 100, 100, 100, 100}), sample(new short[]{1, 1})), 0, false, 1, 44100);
        // The second track becomes 4, 5, 1, 1, which is four samples and now the shorter track, so
        // the output is 104, 105, 101, 101.
        assertArrayEquals(new short[]{104, 105, 101, 101}, shorts(second.getData()));
    }

    /**
     * Builds a sample whose data and size are the byte form of the given shorts.
     */
    private static AudioSample sample(short[] pcm) {
        ByteBuffer buffer = BufferUtils.wrapBuffer(pcm);
        byte[] data = new byte[buffer.remaining()];
        buffer.get(data);
        AudioSample sample = new AudioSample();
        sample.setData(data);
        sample.setSize(data.length);
        return sample;
    }

    private static short[] shorts(byte[] data) {
        return BufferUtils.getBuffer(ByteBuffer.wrap(data), data.length);
    }
}
