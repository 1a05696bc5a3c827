// Stand-in for Tencent's LiteAV SDK PCM file helpers (com.tencent.liteav.audio.impl), not
// published: joins recorded parts and writes WAV files.
package com.tencent.liteav.audio.impl;

import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.List;

public class PcmAudioUtils {
    private static final int WAV_HEADER_SIZE = 44;

    /**
     * Writes the PCM of the parts, in list order, to outPath. A part that starts with a RIFF
     * header contributes the bytes after its 44-byte header.
     */
    public static void joinParts(List<String> partPaths, String outPath) throws IOException {
        try (FileOutputStream out = new FileOutputStream(outPath)) {
            byte[] buffer = new byte[8192];
            for (String path : partPaths) {
                try (InputStream in = new FileInputStream(path)) {
                    byte[] head = new byte[WAV_HEADER_SIZE];
                    int read = readFully(in, head);
                    boolean wav = read == WAV_HEADER_SIZE && head[0] == 'R' && head[1] == 'I' && head[2] == 'F' && head[3] == 'F';
                    if (!wav) {
                        out.write(head, 0, read);
                    }
                    int n;
                    while ((n = in.read(buffer)) > 0) {
                        out.write(buffer, 0, n);
                    }
                }
            }
        }
    }

    /**
     * Writes wavPath as a 44-byte WAV header followed by the bytes of pcmPath.
     */
    public static void pcmToWav(String pcmPath, String wavPath, int sampleRate, int channels, int bits) throws IOException {
        long dataLength = new java.io.File(pcmPath).length();
        try (InputStream in = new FileInputStream(pcmPath); FileOutputStream out = new FileOutputStream(wavPath)) {
            writeWavHeader(out, dataLength, dataLength + 36, sampleRate, channels, bits);
            byte[] buffer = new byte[8192];
            int n;
            while ((n = in.read(buffer)) > 0) {
                out.write(buffer, 0, n);
            }
        }
    }

    public static void writeWavHeader(OutputStream out, long dataLength, long riffLength, int sampleRate, int channels, int bits) throws IOException {
        long byteRate = (long) sampleRate * channels * bits / 8;
        byte[] header = new byte[WAV_HEADER_SIZE];
        put(header, 0, "RIFF");
        putInt(header, 4, riffLength);
        put(header, 8, "WAVE");
        put(header, 12, "fmt ");
        putInt(header, 16, 16);
        header[20] = 1;
        header[22] = (byte) channels;
        putInt(header, 24, sampleRate);
        putInt(header, 28, byteRate);
        header[32] = (byte) (channels * bits / 8);
        header[34] = (byte) bits;
        put(header, 36, "data");
        putInt(header, 40, dataLength);
        out.write(header);
    }

    private static void put(byte[] target, int offset, String text) {
        for (int i = 0; i < text.length(); i++) {
            target[offset + i] = (byte) text.charAt(i);
        }
    }

    private static void putInt(byte[] target, int offset, long value) {
        for (int i = 0; i < 4; i++) {
            target[offset + i] = (byte) (value >> (8 * i));
        }
    }

    private static int readFully(InputStream in, byte[] target) throws IOException {
        int total = 0;
        int n;
        while (total < target.length && (n = in.read(target, total, target.length - total)) > 0) {
            total += n;
        }
        return total;
    }
}
