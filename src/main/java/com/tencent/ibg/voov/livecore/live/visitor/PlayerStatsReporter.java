/*
 * Collects live-playback statistics into shared static state and pushes them to MonitorCenter
 * under a name the caller supplies. reportNetStatus takes each network-status bundle. It logs a
 * running average download speed every 10 samples, records the CDN IP, and adds cache size, speed,
 * jitter and fps to one AverageTracker. Once that tracker reports expiry, it flushes the averages.
 * reportStats flushes the same averages on demand without waiting for expiry, and reportPlayEvent
 * counts play events by name. The tracker and counters are static, so samples from every reporter
 * name end up in the same averages.
 */
package com.tencent.ibg.voov.livecore.live.visitor;

import android.os.Bundle;

import com.tencent.ibg.tcbusiness.log.Logger;
import com.tencent.ibg.voov.livecore.qtx.monitor.AverageTracker;
import com.tencent.ibg.voov.livecore.qtx.monitor.MonitorCenter;

import java.util.HashMap;
import java.util.Map;

public class PlayerStatsReporter {

    // 播放事件码 -> 上报用的事件名
    public static final Map<Integer, String> PLAY_EVENT_NAMES = new HashMap<Integer, String>() {
        {
            put(2004, "play_begin_count");
            put(2005, "play_progress");
            put(2007, "play_loading");
            put(2006, "play_end");
            put(-2301, "net_disconnect");
            put(2101, "video_decode_failed");
            put(2102, "audio_decode_failed");
            put(2103, "reconnect");
            put(2104, "recv_data_lag");
            put(2105, "video_play_lag");
            put(3001, "dns_fail");
            put(3002, "server_conn_fail");
            put(3003, "shak_fail");
            put(2001, "connct_succ");
            put(2002, "stream_begin");
            put(2003, "first_i_frame");
        }
    };

    /**
     * Each flush records the four averages, reports them and then clears this tracker, so the next
     * window starts empty.
     */
    private static AverageTracker statsCollector=new AverageTracker();

    /**
     * These counters feed only the logged speed average and are kept apart from statsCollector;
     * both are reset together every 10 samples.
     */
    private static int cdnSampleCount = 0;
    private static int speedSum = 0;

    /**
     * Flushes whatever the tracker holds now, whether or not it has expired, then clears it so the
     * same samples are not sent twice.
     */
    public static void reportStats(String reporterName) {
        if (!statsCollector.isIdle()) {
            MonitorCenter.recordAttr(reporterName, "cache_size", (Object) statsCollector.getAverage("cache_size"));
            MonitorCenter.recordAttr(reporterName, "speed", (Object) statsCollector.getAverage("speed"));
            MonitorCenter.recordAttr(reporterName, "jitter", (Object) statsCollector.getAverage("jitter"));
            MonitorCenter.recordAttr(reporterName, "fps", (Object) statsCollector.getAverage("fps"));
            MonitorCenter.reportNow(reporterName);
            statsCollector.clear();
        }
    }

    public static void reportPlayEvent(int event, Bundle paramBundle, String reporterName) {
        MonitorCenter.getInstance().getReporter(reporterName).increment(PLAY_EVENT_NAMES.get(event));
    }

    /**
     * A null bundle is ignored; a missing key reads as 0 or null through Bundle's defaults.
     */
    public static void reportNetStatus(Bundle param, String reporterName) {
        if (param != null) {
            int speed = param.getInt("NET_SPEED");
            int cacheSize = param.getInt("CACHE_SIZE");
            int jitter = param.getInt("NET_JITTER");
            int fps = param.getInt("VIDEO_FPS");
            String cpuUsage = param.getString("CPU_USAGE");
            String serverIp = param.getString("SERVER_IP");

            Logger.verbose("CDN_MODULE","CDN Cache Size is " + cacheSize);
            cdnSampleCount++;
            speedSum += speed;
            // Example: ten samples whose speeds add up to 8000 log 8000 / 8 / 10 = 100.0 KB/S.
            if(cdnSampleCount >= 10)
            {
                Logger.info("CDN_MODULE",String.format("CDN Average Downloading Speed = %.1fKB/S ,IP = %s , cpuUsage = %s",(float)speedSum / 8 / cdnSampleCount ,serverIp,cpuUsage));
                speedSum = 0;
                cdnSampleCount = 0;
            }
            MonitorCenter.recordAttr(reporterName, "cdn_ip", serverIp);
            statsCollector.addValue("cache_size", cacheSize);
            // The division by 8 is done in float, so a speed of 100 is tracked as 12.5.
            statsCollector.addValue("speed", (float)speed / 8);
            statsCollector.addValue("jitter", jitter);
            statsCollector.addValue("fps", fps);
            if (statsCollector.isExpired() && !statsCollector.isIdle()) {
                MonitorCenter.recordAttr(reporterName, "cache_size", (Object) statsCollector.getAverage("cache_size"));
                MonitorCenter.recordAttr(reporterName, "speed", (Object) statsCollector.getAverage("speed"));
                MonitorCenter.recordAttr(reporterName, "jitter", (Object) statsCollector.getAverage("jitter"));
                MonitorCenter.recordAttr(reporterName, "fps", (Object) statsCollector.getAverage("fps"));
                MonitorCenter.reportNow(reporterName);
                statsCollector.clear();
            }
        }
    }

}
