// Stand-in for Tencent's LiteAV SDK audio constants (com.tencent.liteav.audio), not published.
package com.tencent.liteav.audio;

public class TXEAudioDef {
    public static final int TXE_AUDIO_TYPE_AAC = 10;
}
