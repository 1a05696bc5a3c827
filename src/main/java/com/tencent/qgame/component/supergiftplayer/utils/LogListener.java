package com.tencent.qgame.component.supergiftplayer.utils;

/**
 * Receives the gift player's log lines in place of android.util.Log.
 */
public interface LogListener {
    void d(String tag, String msg);

    void i(String tag, String msg);

    void e(String tag, String msg);
}
