// Stand-in for Tencent's LiteAV SDK playback defaults (com.tencent.liteav.basic.audio), not published.
package com.tencent.liteav.basic.audio;

public class AudioDefaults {
    public static final int DEFAULT_SAMPLE_RATE = 48000;
    public static final int DEFAULT_CHANNELS = 1;
}
