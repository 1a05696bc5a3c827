/*
 * Runs a BlendVideoDecoder on its own looper thread and turns each public call into a message for
 * it: 0 adds a video, 1 decodes a mask frame at a time, 2 swaps the output surface, and 3 releases
 * the decoder and quits. The constructor starts the thread and blocks until onLooperPrepared has
 * built the handler, so the public methods can post right away. Calls return without waiting,
 * except the stop methods, which wait on a semaphore that message 3 signals.
 */
package com.tencent.xffects.effects.actions.blend.decode;

import android.annotation.TargetApi;
import android.graphics.SurfaceTexture;
import android.os.Build;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;

import com.tencent.xffects.base.Logger;

import java.util.concurrent.Semaphore;

public class BlendVideoDecodeThread extends HandlerThread {

    private static final String TAG = BlendVideoDecodeThread.class.getSimpleName();

    private Handler handler;
    private final Object lock = new Object();
    private boolean ready = false;
    private Semaphore releaseSignal = new Semaphore(0);
    private boolean quitting = false;

    /**
     * Built on the constructing thread, then used only from handler messages.
     */
    BlendVideoDecoder decoder;

    public BlendVideoDecodeThread(SurfaceTexture surfaceTexture) {
        super("BlendVideoDecodeHandlerThread");
        start();
        decoder = new BlendVideoDecoder(surfaceTexture);
        awaitReady();
    }

    /**
     * An interrupt does not end the wait; the loop checks ready again.
     */
    private void awaitReady() {
        synchronized (lock) {
            while (!ready) {
                try {
                    lock.wait();
                } catch (InterruptedException e) {

                }
            }
        }
    }

    @Override
    @TargetApi(Build.VERSION_CODES.JELLY_BEAN_MR2)
    protected void onLooperPrepared() {
        super.onLooperPrepared();
        handler = new Handler(getLooper()) {
            @Override
            public void handleMessage(Message msg) {
                switch (msg.what) {
                    case 0:
                        decoder.addVideo((String) msg.obj);
                        break;
                    case 1: {
                        decoder.refreshMask((String) msg.obj, msg.arg1);
                        break;
                    }
                    case 2: {
                        decoder.setSurface((SurfaceTexture) msg.obj);
                        break;
                    }
                    case 3:
                        try {
                            decoder.release();
                        } catch (Exception e) {
                            Logger.logError(TAG, "clear blend video decoder error: ", e);
                        }
                        // The semaphore is signalled whether or not decoder.release throws.
                        releaseSignal.release();
                        // quitSafely lets messages already due run, then ends the looper, after
                        // which sends to handler fail.
                        quitSafely();
                        break;
                    default:
                        throw new RuntimeException("unknown message " + msg.what);
                }
            }
        };
        synchronized (lock) {
            ready = true;
            lock.notify();
        }
    }

    public void addVideo(String path) {
        handler.sendMessage(Message.obtain(handler, 0, path));
    }

    public void refreshMaskAt(String path, long pts) {
        // pts travels in arg1, so it is cast to int and wraps past the int range.
        handler.sendMessage(Message.obtain(handler, 1, (int) pts, 0, path));
    }

    public void setSurface(SurfaceTexture surfaceTexture) {
        handler.sendMessage(Message.obtain(handler, 2, surfaceTexture));
    }

    /**
     * quitting turns repeat calls into no-ops. If the looper has already quit, sendMessage returns
     * false and the method returns instead of waiting on a semaphore that nothing would release.
     */
    public void stopDecoding() {
        if (!quitting) {
            quitting = true;
            if (!handler.sendMessage(Message.obtain(handler, 3))) {
                return;
            }
            try {
                releaseSignal.acquire();
            } catch (InterruptedException e) {
            }
        }
    }

    /**
     * Like stopDecoding without the quitting guard, so each call posts another release message.
     */
    public void forceStop() {
        if (!handler.sendMessage(Message.obtain(handler, 3))) {
            return;
        }
        try {
            releaseSignal.acquire();
        } catch (InterruptedException e) {
        }
    }

}
