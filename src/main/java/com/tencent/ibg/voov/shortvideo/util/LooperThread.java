/*
 * Wraps a HandlerThread so callers can hand work to one dedicated looper thread. Work runs either
 * asynchronously through post, postDelayed and getHandler, or blocking until it finishes through
 * runSync, all on the single Handler made in the constructor.
 */
package com.tencent.ibg.voov.shortvideo.util;

import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;

public class LooperThread {

    private Handler handler;
    private Thread thread;
    private boolean shouldQuit;
    private Looper looper;

    public LooperThread(String name) {
        HandlerThread handlerThread = new HandlerThread(name);
        shouldQuit = true;
        handlerThread.start();
        // getLooper blocks until the started thread has prepared its looper, so the Handler is
        // bound before the constructor returns.
        this.looper = handlerThread.getLooper();
        this.handler = new Handler(looper);
        this.thread = handlerThread;
    }

    public Handler getHandler() {
        return handler;
    }

    public void runSync(final Runnable runnable) {
        final boolean[] finish = new boolean[1];
        // On the looper thread itself the task runs inline, since waiting for a posted message
        // there would never end.
        if (Thread.currentThread().equals(thread)) {
            runnable.run();
        } else {
            // wait() releases the handler monitor, so the posted task can take it to call
            // notifyAll. The loop on finish[0] covers spurious wakeups.
            synchronized (this.handler) {
                finish[0] = false;
                this.handler.post(new Runnable() {
                    @Override
                    public void run() {
                        runnable.run();
                        finish[0] = true;
                        synchronized (handler) {
                            handler.notifyAll();
                        }
                    }
                });
                while (!finish[0]) {
                    try {
                        handler.wait();
                    } catch (Exception exception) {
                        exception.printStackTrace();
                    }
                }
            }
        }
    }

    public void postDelayed(Runnable runnable, long delay) {
        this.handler.postDelayed(runnable, delay);
    }

    public void post(Runnable runnable) {
        this.handler.post(runnable);
    }

    @Override
    protected void finalize() throws Throwable {
        // shouldQuit is set true in the constructor, so finalizing the object quits the looper.
        if (shouldQuit) {
            this.handler.getLooper().quit();
        }
        super.finalize();
    }
}
