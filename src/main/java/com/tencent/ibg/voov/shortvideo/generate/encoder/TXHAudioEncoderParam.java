package com.tencent.ibg.voov.shortvideo.generate.encoder;

/**
 * AAC encoder settings: channels, sample rate in Hz and bitrate in bit/s.
 */
public class TXHAudioEncoderParam {
    public int channelCount = 1;
    public int sampleRate = 44100;
    public int audioBitrate = 128 * 1024;
}
