/*
 * Process-wide holder of six AtomicLong values that callers overwrite through setters and clear
 * with resetAll. A static helper picks a playback source's time base from a ConfigManager flag. No
 * getters are shown, so the values are only written here.
 */
package com.tencent.liteav.utils;

import com.tencent.liteav.config.ConfigManager;
import com.tencent.liteav.data.PlaybackSource;

import java.util.concurrent.atomic.AtomicLong;

public class StatCounters {
    private static StatCounters instance;
    private AtomicLong first;
    private AtomicLong second;
    private AtomicLong third;
    private AtomicLong fourth;
    private AtomicLong fifth;
    private AtomicLong sixth;


    /**
     * Creates the instance on the first call and returns that same one afterward.
     */
    public static StatCounters getInstance() {
        if (instance == null) {
            instance = new StatCounters();
        }
        return instance;
    }

    /**
     * Every counter starts at 0, the same state resetAll restores.
     */
    private StatCounters() {
        this.first = new AtomicLong(0);
        this.second = new AtomicLong(0);
        this.third = new AtomicLong(0);
        this.fourth = new AtomicLong(0);
        this.fifth = new AtomicLong(0);
        this.sixth = new AtomicLong(0);
    }

    /**
     * Static and independent of the counters: returns the alternate time base when the config flag
     * is set, otherwise the normal one.
     */
    public static long selectTimeBase(PlaybackSource playbackSource) {
        if (ConfigManager.getInstance().useAlternateTimeBase()) {
            return playbackSource.getAlternateTimeBase();
        } else {
            return playbackSource.getTimeBase();
        }
    }

    /**
     * Each setter replaces the stored value rather than adding to it.
     */
    public void setFirst(long time) {
        this.first.set(time);
    }

    public void setSecond(long time) {
        this.second.set(time);
    }

    public void setThird(long time) {
        this.third.set(time);
    }

    public void setFourth(long time) {
        this.fourth.set(time);
    }

    public void setFifth(long time) {
        this.fifth.set(time);
    }

    public void setSixth(long time) {
        this.sixth.set(time);
    }

    // reset all the counters to 0
    public void resetAll() {
        this.first.set(0);
        this.second.set(0);
        this.third.set(0);
        this.fourth.set(0);
        this.fifth.set(0);
        this.sixth.set(0);
    }
}
