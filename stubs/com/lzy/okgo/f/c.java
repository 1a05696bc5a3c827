package com.lzy.okgo.f;

import java.io.Closeable;

/**
 * Stand-in for OkGo's shrunk IO helper: {@code a} closes quietly.
 */
public class c {

    public static void a(Closeable closeable) {
        if (closeable != null) {
            try {
                closeable.close();
            } catch (Exception ignored) {
            }
        }
    }
}
