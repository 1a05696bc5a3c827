/*
 * Collects the short-video limits. These are five min/max time ranges, each read from its own
 * named sub-object, plus music limits and a watermark switch. The JSON constructor fills every
 * field. The no-arg constructor leaves the five ranges null but keeps the music defaults of 60 and
 * 10 and the watermark on. musicConfig is never null, so getMusicTimeoutSeconds can read it
 * directly.
 */
package com.tencent.livemaster.config.shortvideo;

import com.tencent.ibg.tcutils.util.JsonUtil;
import com.tencent.ibg.voov.livecore.configcenter.base.ConfigItem;

import org.json.JSONObject;

public class ShortVideoConfig extends ConfigItem {
    /**
     * These five range fields are null after the no-arg constructor; only the JSON constructor
     * sets them.
     */
    private CutTimeConfig cutTimeConfig;
    private RecordTimeConfig recordTimeConfig;
    private AlbumTimeConfig albumTimeConfig;
    private SelectedVideosTimeConfig selectedVideosTimeConfig;
    private SingleCutTimeConfig singleCutTimeConfig;
    /**
     * Stays on after the no-arg constructor; the JSON constructor sets it to true or false.
     */
    private boolean enableWatermark = true; // 水印
    /**
     * Built with null JSON, so it holds the defaults 60 and 10 until the JSON constructor replaces
     * it.
     */
    private MusicConfig musicConfig = new MusicConfig(null);

    public ShortVideoConfig() {
    }

    /**
     * json must be non-null because json.has is called on it below. Each range is built from its
     * own sub-object, looked up by name.
     */
    public ShortVideoConfig(JSONObject json) {
        this.cutTimeConfig = new CutTimeConfig(JsonUtil.getJsonObject(json, "shortvideo_cut_timeconfig"));
        this.recordTimeConfig = new RecordTimeConfig(JsonUtil.getJsonObject(json, "shortvideo_record_timeconfig"));
        this.albumTimeConfig = new AlbumTimeConfig(JsonUtil.getJsonObject(json, "shortvideo_album_timeconfig"));
        this.selectedVideosTimeConfig = new SelectedVideosTimeConfig(JsonUtil.getJsonObject(json, "shortvideo_selected_videos_timeconfig"));
        this.singleCutTimeConfig = new SingleCutTimeConfig(JsonUtil.getJsonObject(json, "shortvideo_single_cut_timeconfig"));
        // MusicConfig treats a null sub-object as "use defaults", so a missing music section still
        // yields 60 and 10.
        this.musicConfig = new MusicConfig(JsonUtil.getJsonObject(json, "shortvideo_music_config"));

        // Only the value 1 turns the watermark on when the key is present. For example, 0 or 2
        // give false, and an absent key gives true.
        if (json.has("enable_watermark")) {
            this.enableWatermark = JsonUtil.getInt(json, "enable_watermark") == 1;
        } else {
            this.enableWatermark = true;
        }
    }

    public CutTimeConfig getCutTimeConfig() {
        return cutTimeConfig;
    }

    public RecordTimeConfig getRecordTimeConfig() {
        return recordTimeConfig;
    }

    public AlbumTimeConfig getAlbumTimeConfig() {
        return albumTimeConfig;
    }

    public SelectedVideosTimeConfig getSelectedVideosTimeConfig() {
        return selectedVideosTimeConfig;
    }

    public SingleCutTimeConfig getSingleCutTimeConfig() {
        return singleCutTimeConfig;
    }

    public MusicConfig getMusicConfig() {
        return musicConfig;
    }

    public int getMusicTimeoutSeconds() {
        // Cannot throw on null, because musicConfig is set by its initializer and replaced only
        // with a new MusicConfig.
        return musicConfig.timeoutSeconds;
    }

    /**
     * Longest music clip a video may use and the music list request timeout, both in seconds.
     */
    public static class MusicConfig {
        public int maxDuration = 60;
        public int timeoutSeconds = 10;

        /**
         * A null json keeps both defaults. A present json uses the same defaults for any missing
         * key, so {"timeout":5} gives maxDuration 60 and timeoutSeconds 5.
         */
        public MusicConfig(JSONObject json) {
            if (json != null) {
                maxDuration = JsonUtil.getInt(json, "max_duration", 60);
                timeoutSeconds = JsonUtil.getInt(json, "timeout", 10);
            }
        }
    }

    /**
     * cut
     */
    public static class CutTimeConfig extends TimeRangeConfig {
        /**
         * Like the other four range types below, this adds nothing to TimeRangeConfig. It only
         * names its section and inherits the defaults 5 and 15.
         */
        public CutTimeConfig(JSONObject json) {
            super(json);
        }
    }

    /**
     * record
     */
    public static class RecordTimeConfig extends TimeRangeConfig {
        public RecordTimeConfig(JSONObject json) {
            super(json);
        }
    }

    /**
     * album
     */
    public static class AlbumTimeConfig extends TimeRangeConfig {
        public AlbumTimeConfig(JSONObject json) {
            super(json);
        }
    }


    /**
     * single cut
     */
    public static class SingleCutTimeConfig extends TimeRangeConfig {
        public SingleCutTimeConfig(JSONObject json) {
            super(json);
        }
    }

    /**
     * selected
     */
    public static class SelectedVideosTimeConfig extends TimeRangeConfig {
        public SelectedVideosTimeConfig(JSONObject json) {
            super(json);
        }
    }
}
