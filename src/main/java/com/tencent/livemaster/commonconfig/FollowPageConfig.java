/*
 * Holds the follow page refresh interval, which is 600 unless the JSON sets
 * "refresh_time_interval".
 */
package com.tencent.livemaster.commonconfig;

import org.json.JSONObject;

import com.tencent.ibg.tcutils.util.JsonUtil;

/**
 * @brief 关注页配置项
 */
public class FollowPageConfig  {

    protected int refreshInterval;

    //---------init---------
    public FollowPageConfig() {
        refreshInterval = 600;
    }

    public FollowPageConfig(JSONObject json){
        if(json == null){
            refreshInterval = 600;
        }
        else{
            // The same 600 default covers no-argument construction, null JSON and a missing key.
            refreshInterval = JsonUtil.getInt(json, "refresh_time_interval", 600);
        }
    }

    public int getRefreshInterval() {
        return refreshInterval;
    }
}
