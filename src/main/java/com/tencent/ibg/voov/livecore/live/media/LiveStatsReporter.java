/*
 * Collects push quality samples between flushes: maximum and minimum send, video and audio
 * bitrates, maximum jitter, the latest frame size, the server IPs seen, and averages kept by
 * AverageTracker, plus lag, disconnect and reconnect counters. addSample flushes on its own once
 * the tracker reports it has expired. flushStats sends one monitor record only when the tracker
 * holds data, then resets everything.
 */
package com.tencent.ibg.voov.livecore.live.media;

import android.text.TextUtils;

import com.tencent.ibg.voov.livecore.qtx.monitor.MonitorEvent;
import com.tencent.ibg.voov.livecore.qtx.monitor.AverageTracker;

import java.util.ArrayList;

// 汇总推流质量采样，上报最大值、最小值和采样值
public class LiveStatsReporter {
    /**
     * Maxima start at 0 and after each reset, so they only ever rise through Math.max.
     */
    private int sendBitrateMax;
    private int videoBitrateMax;
    private int audioBitrateMax;

    /**
     * -1 marks a minimum that has no sample yet.
     */
    private int sendBitrateMin = -1;
    private int videoBitrateMin = -1;
    private int audioBitrateMin = -1;
    private int width;
    private int height;
    private int lagCount;
    private int jitterMax;
    private int reconnectCount;
    private int disconnectCount;

    private ArrayList<String> serverIps = new ArrayList<>();
    private String lastServerIp = "";

    AverageTracker sampleBuffer = new AverageTracker();

    public void addSample(int fps, int sendBitrate, int videoBitrate, int audioBitrate, int width, int height, String serverIp, int jitter) {

        // The first sample seeds all three minima. Example: send 800 then 600 gives a minimum of
        // 600 and a maximum of 800.
        if (sendBitrateMin == -1 || videoBitrateMin == -1 || audioBitrateMin == -1) {
            sendBitrateMin = sendBitrate;
            videoBitrateMin = videoBitrate;
            audioBitrateMin = audioBitrate;
        }

        audioBitrateMax = Math.max(audioBitrate, audioBitrateMax);
        videoBitrateMax = Math.max(videoBitrate, videoBitrateMax);
        sendBitrateMax = Math.max(sendBitrate, sendBitrateMax);
        jitterMax = Math.max(jitter, jitterMax);


        sendBitrateMin = Math.min(sendBitrate, sendBitrateMin);
        audioBitrateMin = Math.min(audioBitrate, audioBitrateMin);
        videoBitrateMin = Math.min(videoBitrate, videoBitrateMin);


        // Only the latest frame size is kept, not a range.
        this.width = width;
        this.height = height;

        // Only consecutive repeats are skipped, so the IPs A, A, B, A are stored as A, B, A; empty
        // IPs are ignored.
        if (!TextUtils.isEmpty(serverIp) && !serverIp.equals(lastServerIp)) {
            lastServerIp = serverIp;
            serverIps.add(serverIp);
        }

        sampleBuffer.addValue("fps", fps);
        sampleBuffer.addValue("send_bitrate", sendBitrate);
        sampleBuffer.addValue("audio_bitrate", audioBitrate);
        sampleBuffer.addValue("video_bitrate", videoBitrate);


        if (sampleBuffer.isExpired()) {
            flushStats();
        }
    }

    public void flushStats() {

        // When the tracker is idle nothing is sent, but the reset below still runs, so counters
        // recorded without samples are discarded.
        if (sampleBuffer != null && !sampleBuffer.isIdle()) {
            String serverIpText = "";
            // Joins the stored IPs with commas in the order they were seen.
            for (String serverIp : serverIps) {
                if (!TextUtils.isEmpty(serverIpText)) {
                    serverIpText += ",";
                    serverIpText += serverIp;
                } else {
                    serverIpText = serverIp;
                }
            }

            new MonitorEvent("monitor_live_up_video_rtmp")
                    .putAttr("audio_bitrate_max", audioBitrateMax).putAttr("audio_bitrate_min", audioBitrateMin)
                    .putAttr("send_bitrate_max", sendBitrateMax).putAttr("send_bitrate_min", sendBitrateMin)
                    .putAttr("video_bitrate_max", videoBitrateMax).putAttr("video_bitrate_min", videoBitrateMin)
                    .putAttr("jitter_max", jitterMax).putAttr("height", height).putAttr("width", width)
                    .putAttr("fps", sampleBuffer.getAverage("fps")).putAttr("send_bitrate", sampleBuffer.getAverage("send_bitrate"))
                    .putAttr("audio_bitrate", sampleBuffer.getAverage("audio_bitrate")).putAttr("video_bitrate", sampleBuffer.getAverage("video_bitrate"))
                    .putAttr("lag_count", lagCount).putAttr("sdk_disconnect_count", disconnectCount)
                    .putAttr("sdk_reconnect_count", reconnectCount).putAttr("server_ip_list", serverIpText).sendNow();
        }

        resetStats();
    }

    public void recordLag() {
        lagCount++;
    }

    public void recordDisconnect() {
        disconnectCount++;
    }

    public void recordReconnect() {
        reconnectCount++;
    }

    /**
     * Restores the starting state, with -1 minima and zeroed maxima and counters, so the next
     * addSample seeds new minima.
     */
    public void resetStats() {

        sendBitrateMin = -1;
        sendBitrateMax = 0;
        videoBitrateMax = 0;
        videoBitrateMin = -1;
        audioBitrateMax = 0;
        audioBitrateMin = -1;

        width = 0;
        height = 0;

        lastServerIp = "";
        serverIps.clear();

        lagCount = 0;
        jitterMax = 0;
        reconnectCount = 0;
        disconnectCount = 0;

        if (sampleBuffer != null) {
            sampleBuffer.clear();
        }
    }
}
