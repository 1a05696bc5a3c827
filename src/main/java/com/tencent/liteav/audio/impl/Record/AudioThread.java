package com.tencent.liteav.audio.impl.Record;

import android.os.Handler;
import android.os.HandlerThread;

/**
 * A named audio worker thread; runAsync queues a task on it.
 */
public class AudioThread {
    private final HandlerThread thread;
    private final Handler handler;

    public AudioThread(String name) {
        thread = new HandlerThread(name);
        thread.start();
        handler = new Handler(thread.getLooper());
    }

    public void runAsync(Runnable task) {
        handler.post(task);
    }

    public Handler getHandler() {
        return handler;
    }
}
