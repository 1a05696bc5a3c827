/*
 * Holds a min/max pair read from the keys "min" and "max", with defaults 5 and 15. Values are
 * stored as given, and min is not compared with max.
 */
package com.tencent.livemaster.config.shortvideo;

import com.tencent.ibg.tcutils.util.JsonUtil;

import org.json.JSONObject;

public class TimeRangeConfig {
    /**
     * Public fields whose initializers match the constructor defaults. Callers can also write them
     * directly, bypassing the setters.
     */
    public int minValue = 5;
    public int maxValue = 15;

    public TimeRangeConfig(JSONObject json) {
        this.setMinValue(JsonUtil.getInt(json, "min", 5));
        this.setMaxValue(JsonUtil.getInt(json, "max", 15));
    }

    public int getMinValue() {
        return minValue;
    }

    public void setMinValue(int minValue) {
        this.minValue = minValue;
    }

    public int getMaxValue() {
        return maxValue;
    }

    public void setMaxValue(int maxValue) {
        this.maxValue = maxValue;
    }
}
