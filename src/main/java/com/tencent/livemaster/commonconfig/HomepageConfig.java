/*
 * Holds the home page refresh interval, read from "refresh_time_interval", as a ConfigItem.
 */
package com.tencent.livemaster.commonconfig;

import org.json.JSONObject;

import com.tencent.ibg.tcutils.util.JsonUtil;
import com.tencent.ibg.voov.livecore.configcenter.base.ConfigItem;

/**
 * @brief 首页配置项
 */
public class HomepageConfig extends ConfigItem {

    protected int refreshInterval;

    public HomepageConfig() {
        refreshInterval = 600;
    }

    public HomepageConfig(JSONObject json){
        if(json == null){
            refreshInterval = 600;
        }
        else{
            // 600 is used for no-argument construction, null JSON and a missing key alike.
            refreshInterval = JsonUtil.getInt(json, "refresh_time_interval", 600);
        }
    }

}
