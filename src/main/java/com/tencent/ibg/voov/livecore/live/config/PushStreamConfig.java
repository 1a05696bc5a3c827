/*
 * Describes one push quality preset: a name, a minimum, maximum and default bitrate, an
 * auto-adjust flag with its strategy, a frame rate and a video size. It is built either from a
 * server protobuf item or from the cached JSON form, and exposes values only through getters.
 * toJson writes the keys the JSON constructor reads, so numeric and flag values survive a store
 * round trip.
 */
package com.tencent.ibg.voov.livecore.live.config;

import com.tencent.ibg.livemaster.pb.PBStreamQuality;

import org.json.JSONException;
import org.json.JSONObject;

public class PushStreamConfig {

    private String configName;
    /**
     * These starting values apply only in the protobuf constructor, for fields the item leaves
     * out; the JSON constructor overwrites every field.
     */
    private int videoMinBitrate = 150;
    private int videoMaxBitrate = 1000;
    private int videoBitrate = 1000;
    private boolean adjustBitrate = true; // 默认开启码率动态调整功能
    private int autoAdjustStrategy = 0;// 码率调节策略
    private int videoFps = 15;
    private int videoSize = 0;

    public PushStreamConfig(PBStreamQuality.PushStreamQualityListItem item) {

        // The name is read unconditionally, while every other field is read only when has()
        // reports it present.
        configName = item.configName.get();

        if (item.videoBitrateMax.has()) {
            videoMaxBitrate = item.videoBitrateMax.get();
        }
        if (item.videoBitrateMin.has()) {
            videoMinBitrate = item.videoBitrateMin.get();
        }
        if (item.videoBitratePIN.has()) {
            videoBitrate = item.videoBitratePIN.get();
        }
        if (item.enableAutoBitrate.has()) {
            adjustBitrate = item.enableAutoBitrate.get();
        }
        if (item.autoAdjustStrategy.has()) {
            autoAdjustStrategy = item.autoAdjustStrategy.get();
        }
        if (item.videoResolution.has()) {
            videoSize = item.videoResolution.get();
        }
        if (item.videoFPS.has()) {
            videoFps = item.videoFPS.get();
        }
    }

    /**
     * Absent integer keys become 0, not the starting values, while is_adjust_bitrate falls back to
     * true and config_name to an empty string. An object holding only config_name therefore gives
     * bitrate 0 and fps 0, with adjusting on.
     */
    public PushStreamConfig(JSONObject jsonObject) {
        videoBitrate = jsonObject.optInt("video_bitrate");
        videoMaxBitrate = jsonObject.optInt("video_max_bitrate");
        videoMinBitrate = jsonObject.optInt("video_min_bitrate");
        adjustBitrate = jsonObject.optBoolean("is_adjust_bitrate", true);
        autoAdjustStrategy = jsonObject.optInt("auto_adjust_strategy");
        videoSize = jsonObject.optInt("video_size");
        configName = jsonObject.optString("config_name", "");
        videoFps = jsonObject.optInt("video_fps");
    }

    /**
     * With org.json, putting a null configName drops the key, and the JSON constructor then reads
     * the name back as an empty string.
     */
    public JSONObject toJson() {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("video_min_bitrate", getVideoMinBitrate());
            jsonObject.put("video_max_bitrate", getVideoMaxBitrate());
            jsonObject.put("video_bitrate", getVideoBitrate());
            jsonObject.put("video_size", getVideoSize());
            jsonObject.put("auto_adjust_strategy", getAutoAdjustStrategy());
            jsonObject.put("is_adjust_bitrate", isAdjustBitrate());
            jsonObject.put("config_name", getConfigName());
            jsonObject.put("video_fps", getVideoFps());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return jsonObject;
    }

    public String getConfigName() {
        return configName;
    }

    public int getVideoMinBitrate() {
        return videoMinBitrate;
    }

    public int getVideoMaxBitrate() {
        return videoMaxBitrate;
    }

    public int getVideoBitrate() {
        return videoBitrate;
    }

    public boolean isAdjustBitrate() {
        return adjustBitrate;
    }

    public int getAutoAdjustStrategy() {
        return autoAdjustStrategy;
    }

    public int getVideoFps() {
        return videoFps;
    }

    public int getVideoSize() {
        return videoSize;
    }

}
