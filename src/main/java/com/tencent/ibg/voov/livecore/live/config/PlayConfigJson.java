/*
 * Converts a PlayConfig to and from a flat JSON object with five snake_case keys. Both directions
 * use the same key names, so toJson output read back by fromJson restores every setting.
 */
package com.tencent.ibg.voov.livecore.live.config;

import org.json.JSONException;
import org.json.JSONObject;

public class PlayConfigJson {

    /**
     * A null argument yields a PlayConfig with its field defaults. Otherwise every setter runs,
     * and optBoolean or optInt without a fallback turns a missing key into false or 0. An empty
     * object therefore gives a retry count of 0 and auto-adjust off.
     */
    public static PlayConfig fromJson(JSONObject jsonObject) {
        PlayConfig playConfigJson = new PlayConfig();
        if (jsonObject != null) {
            playConfigJson.setEnableHardwareDecode(jsonObject.optBoolean("enable_hardware_decode"));
            playConfigJson.setConnectRetryCount(jsonObject.optInt("connect_retry_count"));
            playConfigJson.setAutoAdjustCacheTime(jsonObject.optBoolean("auto_adjust_cache_time"));
            playConfigJson.setMaxAutoAdjustCacheTime(jsonObject.optInt("max_auto_adjust_cache_time"));
            playConfigJson.setMinAutoAdjustCacheTime(jsonObject.optInt("min_auto_adjust_cache_time"));
        }
        return playConfigJson;
    }

    /**
     * A null config gives an empty object.
     */
    public static JSONObject toJson(PlayConfig playConfig) {
        JSONObject jsonObject = new JSONObject();
        if (playConfig != null) {
            try {
                jsonObject.put("enable_hardware_decode", playConfig.isEnableHardwareDecode());
                jsonObject.put("connect_retry_count", playConfig.getConnectRetryCount());
                jsonObject.put("auto_adjust_cache_time", playConfig.isAutoAdjustCacheTime());
                jsonObject.put("max_auto_adjust_cache_time", playConfig.getMaxAutoAdjustCacheTime());
                jsonObject.put("min_auto_adjust_cache_time", playConfig.getMinAutoAdjustCacheTime());
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return jsonObject;
    }


}
