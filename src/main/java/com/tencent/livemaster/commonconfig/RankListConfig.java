/*
 * Holds whether the rank list entrance is shown, read from "entrance_visible".
 */
package com.tencent.livemaster.commonconfig;

import org.json.JSONObject;

import com.tencent.ibg.tcutils.util.JsonUtil;

/**
 * @brief 排行榜配置项
 */
public class RankListConfig  {

    protected boolean entranceVisible = false;


    public RankListConfig() {
        entranceVisible = false;
    }

    public RankListConfig(JSONObject json){
        if(json == null){
            entranceVisible = false;
        }
        else{
            // False covers no-argument construction, null JSON and a missing key, so the entrance
            // stays hidden unless the config turns it on.
            entranceVisible = JsonUtil.getBoolean(json, "entrance_visible", false);
        }
    }

    public boolean isEntranceVisible() {
        return entranceVisible;
    }
}
