package com.tencent.ibg.voov.livecore.qtx.thread;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;

/**
 * Process-wide task runner. post, schedule and their delayed forms run on the main thread;
 * runInBackground and submit on a worker pool; execute and runSerial on one worker thread in order.
 */
public class TaskExecutor {

    private static final TaskExecutor INSTANCE = new TaskExecutor();

    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private final ExecutorService background = Executors.newCachedThreadPool();
    private final ExecutorService serial = Executors.newSingleThreadExecutor();

    protected TaskExecutor() {
    }

    public static TaskExecutor getInstance() {
        return INSTANCE;
    }

    public Handler getMainHandler() {
        return mainHandler;
    }

    public void post(Runnable task) {
        mainHandler.post(task);
    }

    /**
     * Queued in order off the main thread: the report store's writers rely on both.
     */
    public void execute(Runnable task) {
        serial.execute(task);
    }

    public void postDelayed(Runnable task, long delayMs) {
        mainHandler.postDelayed(task, delayMs);
    }

    public void schedule(Runnable task) {
        mainHandler.post(task);
    }

    public void schedule(Runnable task, long delayMs) {
        mainHandler.postDelayed(task, delayMs);
    }

    public void cancel(Runnable task) {
        mainHandler.removeCallbacks(task);
    }

    /**
     * Runs at once when called on the main thread, otherwise posts to it.
     */
    public void runOnUiThread(Runnable task) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            task.run();
        } else {
            mainHandler.post(task);
        }
    }

    public void runInBackground(Runnable task) {
        background.execute(task);
    }

    public Future<?> submit(Runnable task) {
        return background.submit(task);
    }

    public void runSerial(Runnable task) {
        serial.execute(task);
    }
}
