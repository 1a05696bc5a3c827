package com.tencent.ibg.voov.shortvideo.action;

import android.os.SystemClock;

import com.tencent.ibg.voov.shortvideo.filter.gl.Frame2;
import com.tencent.ibg.voov.shortvideo.log.TLog;

/**
 * Action used to resolve segments in video
 */
public abstract class Action {

    private boolean initialized;

    public final String TAG = Action.class.getSimpleName();

    public String name; // name of the Action
    public long begin; // begin time relative to the video
    public long endTime; // end time relative to the video
    public float startValue, endValue; // Start value, end value

    private boolean reversed;

    /**
     * Render one frame
     *
     * @param textureId current Texture id, the input Texture
     * @param time      current frame time
     * @param duration  total video duration
     * @return Frame, ready to be rendered, or null if not in action
     */
    public Frame2 evaluate(int textureId, long time, long duration) {
        // Returns a frame only while time lies inside the action's window, bounds inclusive.
        // Reversal mirrors the window inside the video: duration 10000, begin 2000, end 3000 gives
        // 7000..8000.
        long beginTime = this.begin;
        long endTime = this.endTime;
        if (reversed) {
            beginTime = duration - this.endTime;
            endTime = duration - this.begin;
        }

        // The end is clamped to the video length; the begin is not.
        if (endTime > duration) {
            endTime = duration;
        }

        if (time >= beginTime && time <= endTime) {
            return evaluateFrame(textureId, time, beginTime, endTime);
        } else {
            return null;
        }
    }

    /**
     * Called only with beginTime <= time <= endTime. If the two bounds are equal, subclasses that
     * divide by their difference get 0/0.
     */
    public abstract Frame2 evaluateFrame(int id, long time, long beginTime, long endTime);

    /**
     * Init
     */
    public final void init() {
        long time = SystemClock.uptimeMillis();
        TLog.d(TAG, "init enter");
        if (initialized) {
            TLog.e(TAG, "already inited");
            return;
        }

        onInit();
        initialized = true;
        TLog.d(TAG, "init exit, cost: " + (SystemClock.uptimeMillis() - time));
    }

    public void setReversed(boolean enabled) {
        this.reversed = enabled;
    }

    protected abstract void onInit();

    /**
     * Release
     */
    public final void release() {
        // onRelease() runs only after a successful init(), and at most once per init.
        if (initialized) {
            onRelease();
            initialized = false;
        }
    }

    protected abstract void onRelease();

    @Override
    public String toString() {
        return "XAction{"
                + "name='" + name + '\''
                + ", begin=" + begin
                + ", end=" + endTime
                + ", mIsInitialized=" + initialized
                + '}';
    }
}
