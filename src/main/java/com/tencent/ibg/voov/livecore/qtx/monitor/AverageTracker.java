/*
 * Keeps running float averages per key over a 60-second window, which opens when a value is added
 * to an empty tracker. Callers poll isExpired, read formatted averages and call clear, so the next
 * addValue restarts the window.
 */
package com.tencent.ibg.voov.livecore.qtx.monitor;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

public class AverageTracker
{
    private long startTime;
    private long windowSeconds;
    private Map<String, FloatAverage> values;

    public AverageTracker() {
        this.windowSeconds = 60L;
        this.values = new HashMap<String, FloatAverage>();
    }

    public void addValue(final String key, final float value) {
        if (this.values.isEmpty()) {
            this.startTime = System.currentTimeMillis();
        }
        if (this.values.containsKey(key)) {
            final FloatAverage average = this.values.get(key);
            average.add(value);
        }
        else {
            final FloatAverage average = new FloatAverage();
            average.add(value);
            this.values.put(key, average);
        }
    }

    public boolean isExpired() {
        // Example: a window opened at time t expires from t + 60000 ms onward. Before any value is
        // added, startTime is 0 and this stays false.
        return this.startTime > 0L && System.currentTimeMillis() - this.startTime >= this.windowSeconds * 1000L;
    }

    /**
     * clear keeps startTime, so a cleared tracker stays idle until a value arrives.
     */
    public boolean isIdle() {
        return this.startTime <= 0L || this.values.isEmpty();
    }

    public String getAverage(final String key) {
        if (this.values.containsKey(key)) {
            // Two decimals in US locale, e.g. 3.456 gives "3.46"; an unknown key gives "0".
            return String.format(Locale.US, "%.2f", this.values.get(key).average());
        }
        return "0";
    }

    public void clear() {
        this.values.clear();
    }
}
