package com.tencent.midas.oversea.comm;

import java.util.HashMap;
import java.util.Map;

/**
 * Stand-in for the Midas overseas payment SDK (not published): named stopwatches.
 */
public class MTimer {
    private static final Map<String, Long> starts = new HashMap<String, Long>();
    private static final Map<String, Long> durations = new HashMap<String, Long>();

    public static synchronized void start(String name) {
        starts.put(name, System.currentTimeMillis());
    }

    public static synchronized void stop(String name) {
        Long start = starts.get(name);
        if (start != null) {
            durations.put(name, System.currentTimeMillis() - start);
        }
    }

    public static synchronized long duration(String name) {
        Long d = durations.get(name);
        return d == null ? 0 : d;
    }
}
