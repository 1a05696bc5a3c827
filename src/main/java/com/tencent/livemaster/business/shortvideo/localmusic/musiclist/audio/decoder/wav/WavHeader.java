package com.tencent.livemaster.business.shortvideo.localmusic.musiclist.audio.decoder.wav;

/**
 * The fields of a RIFF/WAVE header in file order, as WavReader parses them.
 */
public class WavHeader {
    public String chunkId;
    public int chunkSize;
    public String format;
    public String subchunk1Id;
    public int subchunk1Size;
    public short audioFormat;
    public short numChannels;
    public int sampleRate;
    public int byteRate;
    public short blockAlign;
    public short bitsPerSample;
    public String dataChunkId;
    public int dataSize;
}
