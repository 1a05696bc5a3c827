package com.tencent.liteav.generate;

import android.os.Handler;
import android.os.HandlerThread;

/**
 * A named worker thread that runs posted tasks in order. The thread starts with the first task
 * and ends with finalize().
 */
public class TaskThread {
    private final String name;
    private HandlerThread thread;
    private Handler handler;

    public TaskThread(String name) {
        this.name = name;
    }

    public void runTask(Runnable task) {
        getHandler().post(task);
    }

    public void runTaskDelayed(Runnable task, long delayMs) {
        getHandler().postDelayed(task, delayMs);
    }

    private synchronized Handler getHandler() {
        if (handler == null) {
            thread = new HandlerThread(name);
            thread.start();
            handler = new Handler(thread.getLooper());
        }
        return handler;
    }

    /**
     * Drops the tasks not yet run and lets the thread end after the current one.
     */
    @Override
    public synchronized void finalize() throws Throwable {
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
            thread.quitSafely();
            handler = null;
            thread = null;
        }
        super.finalize();
    }
}
