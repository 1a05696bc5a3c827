/*
 * Measures rendering speed from recordFrame calls and steps a quality level down when it stays
 * low. Each fps sample covers five frames, and only the latest four samples are kept. On every
 * frame, checkDowngrade averages those four samples; below 8 fps, downgrade moves the level from
 * HIGH to MEDIUM to LOW, notifies the listener and clears all statistics so the next level is
 * judged on fresh samples. describe reports the level together with the min, max and average fps.
 */
package com.tencent.xffects.effects;

import com.tencent.xffects.base.Logger;

import java.util.concurrent.CopyOnWriteArrayList;

public class FpsWatcher {

    private final static String TAG = FpsWatcher.class.getSimpleName();

    private DowngradeListener listener;

    private float minFps = Float.MAX_VALUE;
    private float maxFps = 0.f;
    private int frameCount = 0;
    private long lastFrameTime = 0;
    private FpsLevel level = FpsLevel.LEVEL_HIGH;
    /**
     * Capped at four entries by LruList, which the fixed divisor in checkDowngrade relies on.
     */
    private LruList<Float> fpsHistory = new LruList<>();
    private boolean paused ;

    public void recordFrame() {
        if (paused) {
            return;
        }
        // The first call only stamps the time; when frameCount is 5 at entry, the five frames
        // since the stamp become one sample, e.g. 5 frames over 500 ms give 5 / 0.5 = 10 fps.
        if (frameCount == 0) {
            lastFrameTime = System.currentTimeMillis();
        } else if (frameCount >= 5) {
            long time = System.currentTimeMillis();
            long diff = time - lastFrameTime;
            lastFrameTime = time;
            // If every call lands in the same millisecond, diff is 0 and the float division yields
            // Infinity rather than throwing.
            float fps = frameCount / (diff / 1000.f);
            if (minFps > fps) {
                minFps = fps;
            }
            if (maxFps < fps) {
                maxFps = fps;
            }
            fpsHistory.add(fps);
            // Reset to 0 and then incremented below to 1, so each later sample again spans five
            // calls after its stamp.
            frameCount = 0;
        }
        frameCount ++;
        checkDowngrade();
    }



    private void reset() {
        fpsHistory.clear();
        frameCount = 0;
        lastFrameTime = 0;
        minFps = Float.MAX_VALUE;
        maxFps = 0.f;
    }

    public void checkDowngrade() {
        if (!level.equals(FpsLevel.LEVEL_LOW)) {
            boolean downgrade = false;
            // Only a full history is judged, e.g. samples 6, 7, 9 and 8 sum to 30, and 30 / 4 =
            // 7.5 < 8 triggers a downgrade.
            if (fpsHistory.size() >= 4) {
                float allFps = 0;
                for (float fps : fpsHistory) {
                    allFps += fps;
                }
                if (allFps / 4 < 8) {
                    downgrade = true;
                }
            }
            if (downgrade) {
                downgrade();
            }
        }
    }

    public void downgrade() {
        Logger.i(TAG, "downgrade called");
        // Without a listener, the level stays put and the history is not cleared, so every
        // following frame logs this error again while the average stays low.
        if (listener != null) {
            if (level.equals(FpsLevel.LEVEL_HIGH)) {
                level = FpsLevel.LEVEL_MEDIUM;
            } else if (level.equals(FpsLevel.LEVEL_MEDIUM)) {
                // A direct call at LOW keeps LOW but still notifies and resets; checkDowngrade
                // never calls it at that level.
                level = FpsLevel.LEVEL_LOW;
            }
            listener.onLevelChanged(level);
            // Clearing the history means four new samples (twenty frames) are needed before
            // another step can happen.
            reset();
        } else {
            Logger.e(TAG, "no downgrade listener");
        }
    }

    public interface DowngradeListener {
        void onLevelChanged(FpsLevel level);
    }

    public void setDowngradeListener(DowngradeListener listener) {
        this.listener = listener;
    }

    public enum FpsLevel {
        LEVEL_LOW(0.5f, true),
        LEVEL_MEDIUM(0.75f, true),
        LEVEL_HIGH(1.0f, false);

        public float scale;
        public boolean banAddSticker;

        FpsLevel(float scale, boolean banAddSticker) {
            this.scale = scale;
            this.banAddSticker = banAddSticker;
        }
    }

    /**
     * Drops the oldest entry before adding once four are held; CopyOnWriteArrayList lets the loops
     * in checkDowngrade and describe iterate over a snapshot while frames keep adding.
     */
    public class LruList <T> extends CopyOnWriteArrayList<T> {

        @Override
        public boolean add(T t) {
            if (size() >= 4) {
                this.remove(0);
            }
            return super.add(t);
        }
    }

    public String describe() {
        StringBuilder builder = new StringBuilder();
        builder.append("level: ").append(level)
                .append(" minFps: ").append(minFps)
                .append(" maxFps: ").append(maxFps);
        // Divides by the actual sample count, unlike checkDowngrade; before the first sample
        // minFps still reads Float.MAX_VALUE.
        if (!fpsHistory.isEmpty()) {
            int count = fpsHistory.size();
            float allFps = 0;
            for (float fps : fpsHistory) {
                allFps += fps;
            }
            builder.append(" aveFps: ").append(allFps / count);
        }

        return builder.toString();
    }
}
