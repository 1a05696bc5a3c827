/*
 * Measures elapsed wall-clock time per topic and writes it to the log under the "LOG_TIME" tag.
 * start records the current millis in a shared static map keyed by topic. end logs the difference
 * and then removes the entry, so each end pairs with the most recent start for the same topic. Any
 * optional strings are joined and appended to each log line.
 */
package com.tencent.ibg.voov.livecore.shortvideo.log;

import com.tencent.ibg.tcbusiness.log.Logger;
import com.tencent.ibg.tcutils.util.StringUtil;

import java.util.HashMap;

public class TimeLogger {

    /**
     * Calling start again for a topic overwrites its earlier time, so the next end measures from
     * the latest start only.
     */
    private static HashMap<String, Long> startTimes = new HashMap<>();

    public static void start(String topic, String... optionalInfos) {
        long time = System.currentTimeMillis();
        startTimes.put(topic, time);
        logTime(new StringBuilder(topic).append(" start time is : ").append(time), joinInfo(optionalInfos));
    }

    public static void end(String topic, String... optionalInfos) {
        // With no recorded start, end logs nothing and returns.
        if (startTimes.get(topic) == null || startTimes.get(topic) == 0) {
            return;
        }
        long time = System.currentTimeMillis();
        logTime(new StringBuilder(topic).append(" end time is : ").append(time).append(" ,and total time is : ")
            .append(time - startTimes.get(topic)), joinInfo(optionalInfos));
        startTimes.remove(topic);
    }

    private static String joinInfo(String... optionalInfo) {
        String optionalString;
        // No strings give "", one string is used as is, and several are joined with a trailing
        // space, e.g. ("a", "b") gives "a b ".
        if (optionalInfo.length == 0) {
            optionalString = "";
        } else if (optionalInfo.length == 1) {
            optionalString = optionalInfo[0];
        } else {
            StringBuilder builder = new StringBuilder();
            for (String info : optionalInfo) {
                builder.append(info).append(" ");
            }
            optionalString = builder.toString();
        }
        return optionalString;
    }

    private static void logTime(StringBuilder time, String optionalInfo) {
        // An empty joined string leaves out the " ,optional info : " suffix entirely.
        if (StringUtil.isEmpty(optionalInfo)) {
            Logger.info("LOG_TIME", time.toString());
        } else {
            Logger.info("LOG_TIME", time.toString() + " ,optional info : " + optionalInfo);
        }
    }
}
