// Stand-in for Tencent's LiteAV SDK audio constants, under the SDK's shrunk names
// (com.tencent.liteav.basic.a.a); the SDK is not published. e: sample rate, f: channels,
// h: bits per sample.
package com.tencent.liteav.basic.a;

public class a {
    public static int e = 48000;
    public static int f = 1;
    public static int h = 16;
}
