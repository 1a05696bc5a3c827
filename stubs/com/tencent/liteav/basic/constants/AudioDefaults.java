// Stand-in for Tencent's LiteAV SDK audio defaults (com.tencent.liteav.basic.constants), not published.
package com.tencent.liteav.basic.constants;

public class AudioDefaults {
    public static final int SAMPLE_RATE = 48000;
    public static final int CHANNELS = 1;
    public static final int BITS = 16;
}
