/*
 * Wraps the raw home page config JSON and reads values from it on each call, falling back to fixed
 * defaults when the JSON is absent. Tabs live in a "tabs" array whose entries carry a tab id and a
 * refresh interval. The top level also carries a default tab id and a fake red dot switch.
 */
package com.tencent.livemaster.homepageconfig;

import android.util.Log;

import com.tencent.ibg.tcutils.util.JsonUtil;
import com.tencent.ibg.voov.livecore.configcenter.base.ConfigItem;

import org.json.JSONArray;
import org.json.JSONObject;

public class HomePageConfig extends ConfigItem {

    private static final int DEFAULT_INTERVAL = 30;
    public JSONObject configJson;

    public HomePageConfig(JSONObject jsonObject) {
        this.configJson = jsonObject;
    }

    /**
     * Scans the tabs for the first entry whose tab_id matches. For example, tabs [{tab_id:1001,
     * refresh_time_interval:60}] give 60 for tab 1001, and give DEFAULT_INTERVAL for tab 1002 or
     * when the matching entry lacks the interval.
     */
    public int getRefreshInterval(int tabId) {
        if (configJson != null) {
            JSONArray jsonArray = JsonUtil.getJsonArray(configJson, "tabs");
            for (int i = 0; i < jsonArray.length(); i++) {
                JSONObject partObj = JsonUtil.getJsonObject(jsonArray, i);
                // A null entry ends the scan with the default, even if a later entry would match.
                if (partObj == null) {
                    return DEFAULT_INTERVAL;
                }
                // A missing tab_id reads as 0, so it matches only a request for tab 0.
                int iTabId = JsonUtil.getInt(partObj, "tab_id", 0);
                if (iTabId == tabId) {
                    return JsonUtil.getInt(partObj, "refresh_time_interval", DEFAULT_INTERVAL);
                }
            }
            return DEFAULT_INTERVAL;
        } else {
            return DEFAULT_INTERVAL;
        }
    }

    public int getDefaultTabId() {
        if (configJson != null) {
            return JsonUtil.getInt(configJson, "default", 1001);
        } else {
            return 1001;
        }
    }

    public boolean isFakeRedDotEnabled() {
        if (configJson != null) {
            // Only the value 1 turns the switch on; 0, 2 or a missing key all give false.
            return JsonUtil.getInt(configJson, "fake_red_dot", 0) == 1 ? true : false;
        } else {
            return false;
        }
    }

    /**
     * Returns null when no JSON is held, rather than an empty array.
     */
    public JSONArray getTabs(){
        if (configJson == null) {
            return  null;
        }
        return JsonUtil.getJsonArray(configJson, "tabs");
    }

    @Override
    public String toString() {
        JSONArray jsonArray = JsonUtil.getJsonArray(configJson, "tabs");
        for(int i=0;i<jsonArray.length();i++){
            JSONObject jsonObject = JsonUtil.getJsonObject(jsonArray,i);
            Log.d("homePage",(JsonUtil.getInt(jsonObject,"tab_id",0))+"  tab_id !");
        }
        return "getDefaultTabId : " + getDefaultTabId() + " isShowShortVideoRedDot : " + isFakeRedDotEnabled() +" getDefaultTabId : " + getDefaultTabId();
    }
}
