package com.tencent.qgame.component.supergiftplayer.utils;

/**
 * Paces decoded frames. With a frame rate set, frame n is due n / fps seconds after the first
 * frame; without one, each frame is due at its presentation time measured from the first frame.
 * reset() starts a new timeline with the next frame.
 */
public class FpsController {
    private volatile int fps = -1;
    private long startNanos = -1;
    private long firstPtsUs;
    private long frameIndex;

    public void setFps(int fps) {
        this.fps = fps;
    }

    public synchronized void reset() {
        startNanos = -1;
        frameIndex = 0;
    }

    /**
     * Blocks the calling thread until the next frame is due.
     */
    public void waitForPresentationTime(long presentationTimeUs) {
        long waitUs;
        synchronized (this) {
            long now = System.nanoTime();
            if (startNanos < 0) {
                startNanos = now;
                firstPtsUs = presentationTimeUs;
                frameIndex = 0;
            }
            int rate = fps;
            long dueUs = rate > 0 ? frameIndex * 1000000L / rate : presentationTimeUs - firstPtsUs;
            frameIndex++;
            waitUs = dueUs - (now - startNanos) / 1000;
        }
        if (waitUs > 0) {
            try {
                Thread.sleep(waitUs / 1000, (int) (waitUs % 1000) * 1000);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
        }
    }
}
