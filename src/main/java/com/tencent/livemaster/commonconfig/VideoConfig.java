/*
 * Holds integer switches from the "android_video" section: hardware decode for replay, hardware
 * decode for live playback, and anchor quality restart.
 */
package com.tencent.livemaster.commonconfig;

import org.json.JSONObject;

import com.tencent.ibg.tcutils.util.JsonUtil;
import com.tencent.ibg.voov.livecore.configcenter.base.ConfigItem;

/**
 * @brief 视频配置项
 */
public class VideoConfig extends ConfigItem {
    private int replayHardwareDecode;
    private int liveHardwareDecode;
    private int anchorQualityRestart;

    /**
     * Defaults are 0 for both decode switches and 1 for restart, and the JSON constructor uses the
     * same values for null input or missing keys.
     */
    public VideoConfig(){
        replayHardwareDecode = 0;
        liveHardwareDecode = 0;
        anchorQualityRestart = 1;
    }

    public VideoConfig(JSONObject json){
        if(json != null) {
            replayHardwareDecode = JsonUtil.getInt(json, "replay_enable_hardware_decode", 0);
            liveHardwareDecode = JsonUtil.getInt(json, "live_enable_hardware_decode", 0);
            anchorQualityRestart = JsonUtil.getInt(json, "anchor_quality_change_restart", 1);
        }
        else{
            replayHardwareDecode = 0;
            liveHardwareDecode = 0;
            anchorQualityRestart = 1;
        }
    }

    public boolean isAnchorQualityRestart(){
        // Any non-zero value counts as true; for example, 2 gives true, and so does the default 1.
        return anchorQualityRestart != 0;
    }
}
