// Stand-in for Tencent's LiteAV SDK audio encoder settings (com.tencent.liteav.encoder), not published.
package com.tencent.liteav.encoder;

public class AudioEncoderParam {
    public int channelCount = 1;
    public int sampleRate = 44100;
    public int audioBitrate = 128 * 1024;
}
