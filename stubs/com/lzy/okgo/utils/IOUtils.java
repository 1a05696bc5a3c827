package com.lzy.okgo.utils;

import java.io.Closeable;

/**
 * Stand-in for OkGo's IO helper: closeQuietly closes and swallows any failure.
 */
public class IOUtils {

    public static void closeQuietly(Closeable closeable) {
        if (closeable != null) {
            try {
                closeable.close();
            } catch (Exception ignored) {
            }
        }
    }
}
