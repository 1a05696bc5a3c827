/*
 * Builds a single comma-separated log line of streaming quality statistics read from an Android
 * Bundle, prefixed by a caller-given tag.
 */
package com.tencent.ibg.voov.livecore.live;

import android.os.Bundle;

public class LiveStatsFormatter {
    /**
     * Bundle.getInt returns 0 for a missing key and getString returns null, so absent stats print
     * as "0" or "null" instead of failing.
     */
    public static String formatQualityInfo(String logTag, Bundle bundle) {
        String logs = "";
        if (bundle != null) {
            // 加入音视频基本信息
            String cpuStr = "CPU : " + bundle.getString("CPU_USAGE");
            int width = bundle.getInt("VIDEO_WIDTH");
            int height = bundle.getInt("VIDEO_HEIGHT");
            String sizeStr = "分辨率 : " + width + "*" + height;
            int netSpeed = bundle.getInt("NET_SPEED");
            String netStr = "上行速度 : " + netSpeed + "Kbps";
            int audioBitrate = bundle.getInt("AUDIO_BITRATE");
            String audioStr = "音频码率 : " + audioBitrate + "Kbps";
            int videoBitrate = bundle.getInt("VIDEO_BITRATE");
            String bitrateStr = "视频码率 : " + videoBitrate + "Kbps";
            int fps = bundle.getInt("VIDEO_FPS");
            String fpsStr = "帧率 : " + fps;
            int jitter = bundle.getInt("NET_JITTER");
            String jitterStr = "抖动 : " + jitter;
            // 加入状态异常帧信息
            int encodeCache = bundle.getInt("CODEC_CACHE");
            int encodeSize = bundle.getInt("CACHE_SIZE");
            String encodeStr = "编码队列 : " + encodeCache + "|" + encodeSize;
            int encodeDropCount = bundle.getInt("CODEC_DROP_CNT");
            int encodeDropSize = bundle.getInt("DROP_SIZE");
            String encodeDropStr = "编码丢帧 : " + encodeDropCount + "|" + encodeDropSize;
            // 加入 Ip
            String serverIp = bundle.getString("SERVER_IP");
            String netIp = "服务器IP : " + serverIp;
            String desc = "";
            // The eleven parts fill %1$s to %11$s in order. Because desc is empty, every non-null
            // result ends with a trailing comma, e.g. "[tag],CPU : 5,...,服务器IP : null,".
            logs = "[" + logTag + "]" + String.format(",%1$s,%2$s,%3$s,%4$s,%5$s,%6$s,%7$s,%8$s,%9$s,%10$s,%11$s"
                    , cpuStr
                    , sizeStr
                    , netStr
                    , audioStr
                    , bitrateStr
                    , fpsStr
                    , jitterStr
                    , encodeStr
                    , encodeDropStr
                    , netIp
                    , desc);
        } else {
            // A null bundle yields this fixed text without the tag, so such lines cannot be
            // matched by logTag.
            logs = "Info Is Null";
        }
        return logs;
    }
}
