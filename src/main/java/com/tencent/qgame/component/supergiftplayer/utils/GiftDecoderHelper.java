package com.tencent.qgame.component.supergiftplayer.utils;

import java.nio.ByteBuffer;

/**
 * Software H.264 decoding through the native openh264 wrapper. The decoder is created on the first
 * frame and kept until release(). Without the native library every frame fails with
 * ERROR_NO_LIBRARY, which the soft player logs and skips.
 */
public class GiftDecoderHelper {
    public static final int ERROR_NO_LIBRARY = 0x7fff0001;

    private static boolean libraryLoaded;
    private static long handle;

    static {
        try {
            System.loadLibrary("openh264");
            libraryLoaded = true;
        } catch (Throwable t) {
            Logger.error("SuperGiftPlayer.GiftDecoderHelper", "load openh264 fail " + t);
        }
    }

    /**
     * Decodes one frame of frameSize bytes from src into out (YUV 4:2:0). Returns 0 on success.
     */
    public static synchronized int decodeFrame(ByteBuffer src, int frameSize, ByteBuffer out, int outSize) {
        if (!libraryLoaded) {
            return ERROR_NO_LIBRARY;
        }
        if (handle == 0) {
            handle = nativeCreate();
        }
        return nativeDecode(handle, src, frameSize, out, outSize);
    }

    public static synchronized void release() {
        if (handle != 0) {
            nativeDestroy(handle);
            handle = 0;
        }
    }

    private static native long nativeCreate();

    private static native int nativeDecode(long handle, ByteBuffer src, int frameSize, ByteBuffer out, int outSize);

    private static native void nativeDestroy(long handle);
}
