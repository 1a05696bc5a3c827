/*
 * Holds the dynamic cover on/off flag, along with bitrate and frame rate values scaled by device
 * level. The flag comes from the "enable_dynamic_cover" JSON key and is persisted through
 * StoreManager on a background task. It is read back from the store whenever no JSON is given.
 * isEnabled and each static method query DeviceLevelDetector again on every call.
 */
package com.tencent.livemaster.commonconfig;

import org.json.JSONObject;

import com.tencent.ibg.tcutils.util.JsonUtil;
import com.tencent.ibg.voov.livecore.qtx.thread.TaskExecutor;
import com.tencent.ibg.voov.livecore.qtx.utils.StoreManager;
import com.tencent.livemaster.live.uikit.plugin.shortvideo.util.DeviceLevelDetector;

/**
 * @brief 动态封面配置项
 */
public class DynamicCoverConfig {

    private boolean enabled;

    public DynamicCoverConfig(JSONObject json){
        if(json == null){
            this.enabled = loadEnabled();
        }
        else{
            // Defaults to true when the key is absent, and the store read also defaults to true.
            this.enabled = JsonUtil.getBoolean(json, "enable_dynamic_cover", true);
            saveEnabled(this.enabled);
        }
    }

    public DynamicCoverConfig() {
        this.enabled = loadEnabled();
    }

    private boolean loadEnabled(){
        return StoreManager.getBoolean(ENABLE_DYNAMIC_COVER_KEY, true);
    }

    private void saveEnabled(final boolean enabled){
        TaskExecutor.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                StoreManager.putBoolean(ENABLE_DYNAMIC_COVER_KEY, enabled);
            }
        });
    }

    public boolean isEnabled() {
        boolean bRealEnabled = enabled;
        // Low and middle level devices always report false, whatever the config says; for example,
        // a config of true on a LEVEL_MOBILE_MIDDLE device gives false.
        switch (DeviceLevelDetector.detectDeviceLevel()){
            case LEVEL_MOBILE_LOW:
            case LEVEL_MOBILE_MIDDLE:
                bRealEnabled = false;
                break;
            default:
                break;
        }
        return bRealEnabled;
    }

    public static int getMaxBitrate(){
        int bitrate ;
        // Maps LEVEL_MOBILE_LOW to 6500, LEVEL_MOBILE_MIDDLE to 12000 and any other level to
        // 25000, and getCoverBitrate uses the same table.
        switch (DeviceLevelDetector.detectDeviceLevel()){
            case LEVEL_MOBILE_LOW:
                bitrate = 6500;
                break;
            case LEVEL_MOBILE_MIDDLE:
                bitrate = 12000;
                break;
            default:
                bitrate = 25000;
                break;
        }
        return bitrate;
    }

    public static int getCoverBitrate(){
        int bitrate ;
        switch (DeviceLevelDetector.detectDeviceLevel()){
            case LEVEL_MOBILE_LOW:
                bitrate = 6500;
                break;
            case LEVEL_MOBILE_MIDDLE:
                bitrate = 12000;
                break;
            default:
                bitrate = 25000;
                break;
        }
        return bitrate;
    }

    public static int getFrameRate(){
        int frameRate ;
        // Low and middle levels get 20, and any other level gets 30.
        switch (DeviceLevelDetector.detectDeviceLevel()){
            case LEVEL_MOBILE_LOW:
            case LEVEL_MOBILE_MIDDLE:
                frameRate = 20;
                break;
            default:
                frameRate = 30;
                break;
        }
        return frameRate;
    }

    private static final String ENABLE_DYNAMIC_COVER_KEY = "enable_dynamic_cover";
}
