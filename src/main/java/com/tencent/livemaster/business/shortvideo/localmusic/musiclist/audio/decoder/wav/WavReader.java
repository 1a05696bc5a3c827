/*
 * Reads the fixed-layout header at the start of a WAV file into a WavHeader. open replaces any
 * earlier stream and then runs readHeader, which reads the RIFF fields, the format fields and the
 * data chunk size in file order and decodes multi-byte numbers as little-endian. The stream stays
 * open after open returns, so the caller reads getHeader and then calls close.
 */
package com.tencent.livemaster.business.shortvideo.localmusic.musiclist.audio.decoder.wav;

import java.io.DataInputStream;
import java.io.FileInputStream;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;

public class WavReader {

    private DataInputStream input;
    /**
     * Set only after a full successful parse, so it stays null until the first success, and a
     * later failed parse leaves the previous value in place.
     */
    private WavHeader header;

    public WavReader() {
    }

    public boolean open(String path) throws IOException {
        // Closing first keeps a reopened reader from holding two streams.
        if (input != null) {
            close();
        }
        input = new DataInputStream(new FileInputStream(path));
        // A missing file throws from the FileInputStream constructor before any header is read.
        return readHeader();
    }

    public void close() throws IOException {
        if (input != null) {
            input.close();
            input = null;
        }
    }

    public WavHeader getHeader() {
        return header;
    }

    /**
     * Reads fields strictly in sequence and expects the data chunk header to follow the sixteen
     * format bytes directly; an EOF or read error returns false without touching header.
     */
    private boolean readHeader() {
        boolean ret = false;
        if (input != null) {
            WavHeader tWavHeader = new WavHeader();
            byte[] buffer = new byte[4];
            byte[] bufferShort = new byte[2];
            try {
                tWavHeader.chunkId =
                        ""+(char) input.readByte()
                        + (char) input.readByte()
                                + (char) input.readByte()
                        + (char) input.readByte();
                System.out.println("Read file chunkID:"+tWavHeader.chunkId);
                input.read(buffer);
                tWavHeader.chunkSize = readInt(buffer);

                tWavHeader.format =   ""+(char) input.readByte() + (char) input.readByte()
                                + (char) input.readByte() + (char) input.readByte();

                tWavHeader.subchunk1Id =
                        ""+ (char) input.readByte() + (char) input.readByte()
                                + (char) input.readByte() + (char) input.readByte()
                        ;
                input.read(buffer);
                tWavHeader.subchunk1Size = readInt(buffer);
                input.read(bufferShort);
                tWavHeader.audioFormat = readShort(bufferShort);
                input.read(bufferShort);
                tWavHeader.numChannels = readShort(bufferShort);

                input.read(buffer);
                tWavHeader.sampleRate = readInt(buffer);

                input.read(buffer);
                // 以 100 字节为单位保存
                tWavHeader.byteRate = readInt(buffer) / 100;
                input.read(bufferShort);
                tWavHeader.blockAlign = readShort(bufferShort);
                input.read(bufferShort);
                tWavHeader.bitsPerSample = readShort(bufferShort);



                tWavHeader.dataChunkId = "" + (char) input.readByte() + (char) input.readByte()
                        + (char) input.readByte() + (char) input.readByte();
                input.read(buffer);
                tWavHeader.dataSize = readInt(buffer);
            } catch (Exception e) {
                e.printStackTrace();
                return ret;
            }
            header = tWavHeader;
            ret = true;
        }
        return ret;
    }

    private static short readShort(byte[] b) {
        return ByteBuffer.wrap(b).order(ByteOrder.LITTLE_ENDIAN).getShort();
    }

    /**
     * Example: the bytes 44 AC 00 00 give 0x0000AC44, which is 44100.
     */
    private static int readInt(byte[] b) {
        return ByteBuffer.wrap(b).order(ByteOrder.LITTLE_ENDIAN).getInt();
    }
}
