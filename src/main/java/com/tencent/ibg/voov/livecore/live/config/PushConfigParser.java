/*
 * Builds or updates a LiveConfig for pushing, either from a JSON string or from a
 * PushStreamConfig. mergeJson overwrites only the settings whose keys are present, so JSON can be
 * layered on an existing config. fromJson is that same merge applied to a new LiveConfig.
 */
package com.tencent.ibg.voov.livecore.live.config;

import com.tencent.ibg.tcutils.util.JsonUtil;

import org.json.JSONObject;

/**
 * 根据推流参数配置生成推流参数
 */
public class PushConfigParser {
    /**
     * 将JSON格式转化封装为{@link LiveConfig}
     * 格式为
     *      "video_max_bitrate": 推流的最大码率
     *      "video_min_bitrate": 推流的最小码率
     *      "video_bitrate": 推流的默认码率
     *      "is_adjust_bitrate": 推流的是否开启自适应
     *      "enable_hardware_codec": 推流是否启用硬编码
     *      "auto_adjust_strategy": 推流的调整策略
     *      "video_size": 推流的视频大小
     *      "video_fps": 推流的帧率
     */
    public static LiveConfig fromJson(String json) {
        return mergeJson(null, json);
    }
    
    /**
     * A non-null config is changed in place and returned. Each fallback applies only when the key
     * exists but its value cannot be read as the needed type. For example, "video_fps":"abc" sets
     * 15, while "video_fps":"30" sets 30.
     */
    public static LiveConfig mergeJson(LiveConfig config, String json) {
        if (null == config) {
            config = new LiveConfig();
        }
        JSONObject jsonObject = JsonUtil.parseJsonObject(json);
        // When parsing yields null, the config comes back unchanged, or fresh if none was given.
        if (null != jsonObject) {
            if (jsonObject.has("video_max_bitrate")) {
                config.setMaxVideoBitrate(jsonObject.optInt("video_max_bitrate", 1000));
            }
            if (jsonObject.has("video_min_bitrate")) {
                config.setMinVideoBitrate(jsonObject.optInt("video_min_bitrate", 150));
            }
            if (jsonObject.has("video_bitrate")) {
                config.setVideoBitrate(jsonObject.optInt("video_bitrate", 1000));
            }
            if (jsonObject.has("is_adjust_bitrate")) {
                config.setAutoAdjustBitrate(jsonObject.optBoolean("is_adjust_bitrate", true));
            }
            if (jsonObject.has("enable_hardware_codec")) {
                // The fallback here is the LiveConfig SDK-level constant rather than a fixed
                // value.
                config.setHardwareAcceleration(jsonObject.optBoolean("enable_hardware_codec", LiveConfig.IS_SDK_18_OR_LATER));
            }
            if (jsonObject.has("auto_adjust_strategy")) {
                config.setAutoAdjustStrategy(jsonObject.optInt("auto_adjust_strategy", 0));
            }
            if (jsonObject.has("video_size")) {
                config.setVideoResolution(jsonObject.optInt("video_size", 0));
            }
            if (jsonObject.has("video_fps")) {
                config.setVideoFps(jsonObject.optInt("video_fps", 15));
            }
        }
        return config;
    }

    /**
     * A null pushStreamConfig returns null and leaves any given config untouched. Seven settings
     * are copied; hardware acceleration is not, so it keeps whatever value config already had.
     */
    public static LiveConfig mergeConfig(LiveConfig config, PushStreamConfig pushStreamConfig) {
        if (null == pushStreamConfig) {
            return null;
        }
        if (null == config) {
            config = new LiveConfig();
        }
        config.setMinVideoBitrate(pushStreamConfig.getVideoMinBitrate());
        config.setMaxVideoBitrate(pushStreamConfig.getVideoMaxBitrate());
        config.setVideoBitrate(pushStreamConfig.getVideoBitrate());
        config.setAutoAdjustBitrate(pushStreamConfig.isAdjustBitrate());
        config.setAutoAdjustStrategy(pushStreamConfig.getAutoAdjustStrategy());
        config.setVideoResolution(pushStreamConfig.getVideoSize());
        config.setVideoFps(pushStreamConfig.getVideoFps());
        return config;
    }
}
