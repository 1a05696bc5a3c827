/*
 * Event types for watch time: Trigger asks for an immediate report, and Result carries the outcome
 * status and, on success, the returned total.
 */
package com.tencent.livemaster.business.live.plugin.watchtime;

public interface WatchTimeEvents {

    public static class Trigger {}

    public static class Result {
        public int status;
        public int value;
        public static final int SUCCESS = 0;
        public static final int FAILURE = 1;
        public static final int FINISH = 2;
        public static final int FAILURE_TIME_TOO_SHORT = 2001;
    }
}
