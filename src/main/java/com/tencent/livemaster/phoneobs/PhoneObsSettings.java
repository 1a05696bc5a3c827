/*
 * Holds the phone OBS video size, frame rate and the video and audio bit rates. The constructor
 * reads them as ints from top-level keys of one JSON object through JsonUtil.getInt. Public
 * setters let callers replace any value after loading.
 */
package com.tencent.livemaster.phoneobs;

import com.tencent.ibg.tcutils.util.JsonUtil;

import org.json.JSONObject;

public class PhoneObsSettings {
    private int videoWidth;
    private int videoHeight;

    private int fps;
    private int videoBitRate;
    private int audioBitRate;


    /**
     * Maps keys to fields: "video_width", "video_height", "fps", "video_bit_rate" and
     * "audio_bit_rate". The values are read only from the root object.
     */
    public PhoneObsSettings(JSONObject root) {
        setVideoWidth(JsonUtil.getInt(root, "video_width"));
        setVideoHeight(JsonUtil.getInt(root, "video_height"));

        setFps(JsonUtil.getInt(root, "fps"));

        setVideoBitRate(JsonUtil.getInt(root, "video_bit_rate"));
        setAudioBitRate(JsonUtil.getInt(root, "audio_bit_rate"));
    }

    public int getVideoWidth() {
        return videoWidth;
    }

    public void setVideoWidth(int videoWidth) {
        this.videoWidth = videoWidth;
    }

    public int getVideoHeight() {
        return videoHeight;
    }

    public void setVideoHeight(int videoHeight) {
        this.videoHeight = videoHeight;
    }

    public int getFps() {
        return fps;
    }

    public void setFps(int fps) {
        this.fps = fps;
    }

    public int getVideoBitRate() {
        return videoBitRate;
    }

    public void setVideoBitRate(int videoBitRate) {
        this.videoBitRate = videoBitRate;
    }

    public int getAudioBitRate() {
        return audioBitRate;
    }

    public void setAudioBitRate(int audioBitRate) {
        this.audioBitRate = audioBitRate;
    }
}
