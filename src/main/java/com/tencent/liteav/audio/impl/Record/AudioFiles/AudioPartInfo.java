package com.tencent.liteav.audio.impl.Record.AudioFiles;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;

/**
 * One recorded audio part: the WAV file at its path.
 */
public class AudioPartInfo {
    private String path;

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    /**
     * Length in ms of the PCM after the file's 44-byte WAV header, in the format that header
     * names; 0 when the file cannot be read.
     */
    public long getDuration() {
        if (path == null) {
            return 0;
        }
        File file = new File(path);
        byte[] header = new byte[44];
        try (FileInputStream in = new FileInputStream(file)) {
            if (in.read(header) < header.length) {
                return 0;
            }
        } catch (IOException e) {
            return 0;
        }
        int channels = (header[22] & 0xff) | (header[23] & 0xff) << 8;
        int sampleRate = (header[24] & 0xff) | (header[25] & 0xff) << 8 | (header[26] & 0xff) << 16 | (header[27] & 0xff) << 24;
        int bits = (header[34] & 0xff) | (header[35] & 0xff) << 8;
        long bytesPerSecond = (long) sampleRate * channels * bits / 8;
        return bytesPerSecond <= 0 ? 0 : (file.length() - header.length) * 1000 / bytesPerSecond;
    }
}
