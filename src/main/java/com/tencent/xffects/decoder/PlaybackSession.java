package com.tencent.xffects.decoder;

import android.os.SystemClock;

import com.tencent.xffects.base.Logger;

/**
 * One playback of a file, from prepare to release: logs what was played, from where and for how
 * long.
 */
public class PlaybackSession {
    private static final String TAG = PlaybackSession.class.getSimpleName();
    private final long startedAt = SystemClock.uptimeMillis();
    private long startPositionUs;
    private String path;

    public void setStartPositionUs(long startPositionUs) {
        this.startPositionUs = startPositionUs;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public void finish() {
        Logger.i(TAG, "played " + path + " from " + startPositionUs / 1000 + " ms for "
                + (SystemClock.uptimeMillis() - startedAt) + " ms");
    }
}
